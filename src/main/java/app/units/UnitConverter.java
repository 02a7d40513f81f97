/*
 * Converts screen units, and metric and imperial height and weight, rounding to two decimals; the
 * set* methods call the get* ones and write the result into a view, optionally with a unit suffix.
 * Every method is static synchronized, so all calls lock on the class and run one at a time.
 */
package app.units;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.applock.appbase.view.AutoSetText;

public class UnitConverter {
    /**
     * Scales dp by the display density and rounds to the nearest integer, e.g. 10 dp at density
     * 2.75 gives 27.5, rounded to 28; a null context yields the fixed value 50.
     */
    public synchronized static int DpToPx(float dp, Context context) {
        if (context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return Math.round(dp * displayMetrics.density);
        }
        return 50;
    }

    /**
     * Reverses DpToPx: 100 px at density 3 gives 33.33, rounded to 33; a null context again yields
     * 50.
     */
    public synchronized static int PxToDp(float px, Context context) {
        if (context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return Math.round(px / displayMetrics.density);
        }
        return 50;
    }

    // Converts centimetres into {feet, inches}, each rounded to two decimals
    public synchronized static float[] getCmFromFeetInch(float heightCm) {
        float heightCM = heightCm;
        // Feet are rounded to two decimals before being split, so inches come from the rounded
        // value: 170 cm gives 5.576, rounded to 5.58 feet.
        float heightFeet_input = (float)(Math.round(0.0328 * heightCM * 100.0) / 100.0);
        float tempHeightFeet = heightFeet_input;
        // The int cast truncates toward zero to keep whole feet; the fraction, 0.58 here, becomes
        // 0.58 × 12 = 6.96 inches, so 170 cm returns {5, 6.96}.
        float heightFeet = (int)tempHeightFeet;
        tempHeightFeet = tempHeightFeet - heightFeet;
        float heightInch = (float)(Math.round(tempHeightFeet * 12 * 100.0) / 100.0);
        float[] height = {heightFeet, heightInch};
        return height;
    }

    // Converts feet and inches into centimetres, rounded to two decimals
    public synchronized static float getFeetInchFromCm(float feet, float inch) {
        float heightFeet = feet;
        float heightInch = inch;
        // Sums feet at 30.48 and inches at 2.54 before rounding: 5 ft 7 in gives 152.4 + 17.78 =
        // 170.18.
        return (float)(Math.round(((heightFeet * 30.48) + (heightInch * 2.54)) * 100.0) / 100.0);
    }

    // Converts kilograms into pounds, rounded to two decimals
    public synchronized static float getKgFromPound(float pound) {
        float weightPound = pound;
        // Multiplies by 2.2 and rounds, so 70 becomes 154.0; Math.round on the double returns a
        // long, which is divided back by 100.
        return (float)(Math.round(weightPound * 2.2 * 100.0) / 100.0);
    }

    // Converts pounds into kilograms, rounded to two decimals
    public synchronized static float getPoundFromKg(float kg) {
        float weightKg = kg;
        // Divides by 2.2, so 100 gives 45.4545…, scaled to 4545.45, rounded to 4545 and returned
        // as 45.45.
        return (float)(Math.round(weightKg / 2.2 * 100.0) / 100.0);
    }

    /**
     * These overloads write the bare number with no unit suffix.
     */
    public synchronized static float setFeetInchToCm(float feet, float inch, View v) {
        return setFeetInchToCm(feet, inch, v, false);
    }

    public synchronized static float setKgToPound(float kg, View v) {
        return setKgToPound(kg, v, false);
    }

    public synchronized static float setPoundToKg(float pound, View v) {
        return setPoundToKg(pound, v, false);
    }

    public synchronized static float setFeetInchToCm(float feet, float inch, View v, boolean withUnit) {
        float selectedHeight = UnitConverter.getFeetInchFromCm(feet, inch);

        // A null view skips the text update but the value is still returned; views matching none
        // of the types are left untouched.
        if (v != null) {
            if (withUnit) {
                // EditText is a TextView subclass, so an EditText passes this check and the next
                // one and gets the same text twice.
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    // The float's string form is used unchanged, e.g. 170.18 shows as "170.18cm".
                    tv.setText(selectedHeight + "cm");
                }
                if (v instanceof EditText) {
                    EditText tv = (EditText) v;
                    tv.setText(selectedHeight + "cm");
                }
                if (v instanceof AutoSetText) {
                    AutoSetText tv = (AutoSetText) v;
                    tv.setText(selectedHeight + "cm");
                }
            } else {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setText(String.valueOf(selectedHeight));
                }
                if (v instanceof EditText) {
                    EditText tv = (EditText) v;
                    tv.setText(String.valueOf(selectedHeight));
                }
                if (v instanceof AutoSetText) {
                    AutoSetText tv = (AutoSetText) v;
                    tv.setText(String.valueOf(selectedHeight));
                }
            }
        }
        return selectedHeight;
    }

    public synchronized static float setKgToPound(float kg, View v, boolean withUnit) {
        // Uses the 2.2 multiplier and an lbs suffix, so 70 shows as "154.0lbs".
        float selectedKg = UnitConverter.getKgFromPound(kg);

        if (v != null) {
            if (withUnit) {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setText(selectedKg + "lbs");
                }
                if (v instanceof EditText) {
                    EditText tv = (EditText) v;
                    tv.setText(selectedKg + "lbs");
                }
                if (v instanceof AutoSetText) {
                    AutoSetText tv = (AutoSetText) v;
                    tv.setText(selectedKg + "lbs");
                }
            } else {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setText(String.valueOf(selectedKg));
                }
                if (v instanceof EditText) {
                    EditText tv = (EditText) v;
                    tv.setText(String.valueOf(selectedKg));
                }
                if (v instanceof AutoSetText) {
                    AutoSetText tv = (AutoSetText) v;
                    tv.setText(String.valueOf(selectedKg));
                }
            }
        }
        return selectedKg;
    }

    public synchronized static float setPoundToKg(float pound, View v, boolean withUnit) {
        // Uses the 2.2 divisor and a kg suffix, so 100 shows as "45.45kg".
        float selectedPound = UnitConverter.getPoundFromKg(pound);

        if (v != null) {
            if (withUnit) {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setText(selectedPound + "kg");
                }
                if (v instanceof EditText) {
                    EditText tv = (EditText) v;
                    tv.setText(selectedPound + "kg");
                }
                if (v instanceof AutoSetText) {
                    AutoSetText tv = (AutoSetText) v;
                    tv.setText(selectedPound + "kg");
                }
            } else {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    tv.setText(String.valueOf(selectedPound));
                }
                if (v instanceof EditText) {
                    EditText tv = (EditText) v;
                    tv.setText(String.valueOf(selectedPound));
                }
                if (v instanceof AutoSetText) {
                    AutoSetText tv = (AutoSetText) v;
                    tv.setText(String.valueOf(selectedPound));
                }
            }
        }
        return selectedPound;
    }
}
