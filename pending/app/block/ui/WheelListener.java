/*
 * Notifies the owning dialog that a wheel changed and drops the new value itself.
 */
package app.block.ui;

public final class WheelListener implements WheelValueListener {
    public final BlockTimeRangeDialog owner;

    public WheelListener(BlockTimeRangeDialog owner) {
        this.owner = owner;
    }

    @Override public void onValueChanged(int v) { BlockTimeRangeDialog._access$onWheelChanged(owner); }
}
