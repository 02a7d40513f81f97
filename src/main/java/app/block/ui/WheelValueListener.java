/*
 * Callback interface for wheel value changes that receives the new integer value.
 */
package app.block.ui;

public interface WheelValueListener {
    void onValueChanged(int newValue);
}
