/*
 * Forwards each wheel value to the owning dialog's meridiem handler, passing the new value through
 * unchanged.
 */
package app.block.ui;

public final class MeridiemWheelListener implements WheelValueListener {
    public final BlockTimeRangeDialog owner;

    public MeridiemWheelListener(BlockTimeRangeDialog owner) {
        this.owner = owner;
    }

    @Override public void onValueChanged(int v) { BlockTimeRangeDialog._access$onMeridiemWheelChanged(owner, v); }
}
