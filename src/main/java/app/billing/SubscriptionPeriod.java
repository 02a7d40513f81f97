/*
 * Names the billing periods a subscription can have: three fixed lengths and a trial.
 */
package app.billing;

public enum SubscriptionPeriod {
    Monthly,
    Quarterly,
    Yearly,
    Trial;
}
