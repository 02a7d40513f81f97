/*
 * Collects the settings for a BillingChoiceParams through setters that return the builder for
 * chaining, and checks them only when build is called.
 */
package billing;

import java.util.Locale;

public final class BillingChoiceBuilder {
    public Locale userLocale;
    public int billingProgram;
    public String imageLayout;

    /**
     * The checks run in order: the program must equal 5, then the layout must be non-null. For
     * example, program 3 throws the program error even when a layout is set. The locale is never
     * checked.
     */
    public BillingChoiceParams build() {
        if (this.billingProgram != 5) {
            throw new IllegalArgumentException("Only billing choice is allowed for this API.");
        }
        if (this.imageLayout != null) {
            return new BillingChoiceParams(this);
        }
        throw new IllegalArgumentException("Play Billing choice image layout is required.");
    }

    public BillingChoiceBuilder setBillingProgram(int i) {
        this.billingProgram = i;
        return this;
    }

    public BillingChoiceBuilder setPlayBillingChoiceImageLayout(String str) {
        this.imageLayout = str;
        return this;
    }

    public BillingChoiceBuilder setUserLocale(Locale locale) {
        this.userLocale = locale;
        return this;
    }
}
