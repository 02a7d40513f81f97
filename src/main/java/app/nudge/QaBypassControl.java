/*
 * Offers one shared instance whose every query returns false and whose every setter, enable and
 * reset has no effect. Callers therefore always see QA mode off and each bypass flag off, whatever
 * they set. No state is kept between calls.
 */
package app.nudge;

public final class QaBypassControl {
    /**
     * Holds no fields, so every reference observes the same fixed answers.
     */
    public static final QaBypassControl INSTANCE = new QaBypassControl();

    public final boolean isQaModeEnabled() {
        return false;
    }

    public final void enable() {
    }

    public final void reset() {
    }

    public final void setBypassCooldown(boolean bl) {
    }

    public final boolean getBypassCooldown() {
        return false;
    }

    public final void setBypassDailyMax(boolean bl) {
    }

    public final boolean getBypassDailyMax() {
        return false;
    }

    public final void setBypassHourGate(boolean bl) {
    }

    public final boolean getBypassHourGate() {
        return false;
    }

    public final void setBypassPermissionGate(boolean bl) {
    }

    public final boolean getBypassPermissionGate() {
        return false;
    }

    public final void setBypassCategoryDedup(boolean bl) {
    }

    public final boolean getBypassCategoryDedup() {
        return false;
    }
}
