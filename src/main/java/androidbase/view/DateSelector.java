/*
 * A date picker that restyles the platform's internal year, month and day number pickers by
 * reflection, right after construction. Every constructor first runs the matching DatePicker
 * constructor and then calls styleNumberPickers. That method sets each picker's selection divider
 * drawable and then calls setNumberPickerTextColor, which recolors the value text.
 */
package androidbase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.log.LogUtil;

import java.lang.reflect.Field;

public class DateSelector extends DatePicker {
    
    
    public DateSelector(Context context) {
        super(context);
        // This must run after the super call, because the internal pickers only exist once
        // DatePicker has built its layout.
        styleNumberPickers();
    }

    public DateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleNumberPickers();
    }

    public DateSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleNumberPickers();
    }
    
    public DateSelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        styleNumberPickers();
    }
    
    // Recolors the platform's internal year/month/day pickers through reflection.
    public final void styleNumberPickers() {
        try {
            // The internal id class is loaded by name. If it or any of its three fields is absent,
            // the exception reaches the catch below and no picker is restyled.
            Class<?> idClass = Class.forName("com.android.internal.R$id");
            Field yearField = idClass.getField("year");
            Field monthField = idClass.getField("month");
            Field dayField = idClass.getField("day");
            // getInt(null) reads the static id value. A picker that is not found comes back null,
            // and writing an instance field on null throws, which skips all remaining styling.
            NumberPicker yearNumberPicker = findViewById(yearField.getInt(null));
            NumberPicker monthNumberPicker = findViewById(monthField.getInt(null));
            NumberPicker dayNumberPicker = findViewById(dayField.getInt(null));
            Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");
            Field selectionDividerField = numberPickerClass.getDeclaredField("mSelectionDivider");
            // The divider field is private, so access checks are turned off before writing it.
            selectionDividerField.setAccessible(true);
            // One drawable instance is shared by all three pickers.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1665c1"));
            int textColor = Color.parseColor("#242424");
            selectionDividerField.set(yearNumberPicker, colorDrawable);
            selectionDividerField.set(monthNumberPicker, colorDrawable);
            selectionDividerField.set(dayNumberPicker, colorDrawable);
            setNumberPickerTextColor(yearNumberPicker, textColor);//change values text color
            setNumberPickerTextColor(monthNumberPicker, textColor);
            setNumberPickerTextColor(dayNumberPicker, textColor);
        } catch (Exception e) {
            // Failures are only printed, so the picker keeps its platform colors.
            e.printStackTrace();
        }
    }
    
    /**
     * Walks the picker's direct children and, for each EditText child, sets the private wheel
     * paint's color and the edit field's text color.
     */
    public void setNumberPickerTextColor(NumberPicker numberPicker, int color)
    {
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText){
                try{
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    // Invalidate so the picker redraws with the new paint color.
                    numberPicker.invalidate();
                }
                catch(Exception e){
                    // A failure is logged and the loop moves on to the next child.
                    LogUtil.w("Exception", e);
                }
            }
        }
    }
}
