/*
 * Converts height and weight values between metric and imperial units, rounds each result to two
 * decimals, and can write that result into a view as text. It also scales between dp and px using
 * the display density. Each set* method computes its value through a get* helper, then writes it
 * into whichever of TextView, EditText or AutoSetText the view is. Every method is static
 * synchronized, so all calls take turns on the class lock.
 */
package app.units;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinor.applock.appbase.view.AutoSetText;

public class DimensionUtil {

    /**
     * These shorter overloads pass contain_units as false, so only the bare number is written to
     * the view.
     */
    public static synchronized float setFeetInchToCm(float f_feet , float f_inch , View view) {
        return setFeetInchToCm(f_feet , f_inch , view , false);
    }

    public static synchronized float setKgToPound(float f_kg , View view) {
        return setKgToPound(f_kg , view , false);
    }

    public static synchronized float setPoundToKg(float f_pound , View view) {
        return setPoundToKg(f_pound , view , false);
    }

    /**
     * For 5 ft 10 in, the helper gives 152.4 + 25.4 = 177.8. With contain_units the view shows
     * "177.8cm", otherwise "177.8".
     */
    public static synchronized float setFeetInchToCm(float f_feet , float f_inch , View view , boolean contain_units) {
        float f_cm = DimensionUtil.getFeetInchFromCm(f_feet , f_inch);
        // A null view only skips the text update; the computed value is still returned.
        if (view != null) {
            if (contain_units) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(f_cm + "cm");
                }
                if (view instanceof EditText) {
                    ((EditText) view).setText(f_cm + "cm");
                }
                if (view instanceof AutoSetText) {
                    ((AutoSetText) view).setText(f_cm + "cm");
                }
            } else {
                if (view instanceof TextView) {
                    ((TextView) view).setText(String.valueOf(f_cm));
                }
                if (view instanceof EditText) {
                    ((EditText) view).setText(String.valueOf(f_cm));
                }
                if (view instanceof AutoSetText) {
                    ((AutoSetText) view).setText(String.valueOf(f_cm));
                }
            }
        }
        return f_cm;
    }

    public static synchronized float setKgToPound(float f_kg , View view , boolean contain_units) {
        // getKgFromPound multiplies its argument by 2.2, so kilograms become pounds here. For
        // example, 70 kg gives 154.0, shown as "154.0lbs" when units are wanted.
        float f_pound = DimensionUtil.getKgFromPound(f_kg);
        if (view != null) {
            if (contain_units) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(f_pound + "lbs");
                }
                if (view instanceof EditText) {
                    ((EditText) view).setText(f_pound + "lbs");
                }
                if (view instanceof AutoSetText) {
                    ((AutoSetText) view).setText(f_pound + "lbs");
                }
            } else {
                if (view instanceof TextView) {
                    ((TextView) view).setText(String.valueOf(f_pound));
                }
                if (view instanceof EditText) {
                    ((EditText) view).setText(String.valueOf(f_pound));
                }
                if (view instanceof AutoSetText) {
                    ((AutoSetText) view).setText(String.valueOf(f_pound));
                }
            }
        }
        return f_pound;
    }

    public static synchronized float setPoundToKg(float f_pound , View view , boolean contain_units) {
        // getPoundFromKg divides by 2.2, so pounds become kilograms here. For example, 154 lb
        // gives 70.0, shown as "70.0kg" when units are wanted.
        float f_kg = DimensionUtil.getPoundFromKg(f_pound);
        if (view != null) {
            if (contain_units) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(f_kg + "kg");
                }
                if (view instanceof EditText) {
                    ((EditText) view).setText(f_kg + "kg");
                }
                if (view instanceof AutoSetText) {
                    ((AutoSetText) view).setText(f_kg + "kg");
                }
            } else {
                if (view instanceof TextView) {
                    ((TextView) view).setText(String.valueOf(f_kg));
                }
                if (view instanceof EditText) {
                    ((EditText) view).setText(String.valueOf(f_kg));
                }
                if (view instanceof AutoSetText) {
                    ((AutoSetText) view).setText(String.valueOf(f_kg));
                }
            }
        }
        return f_kg;
    }

    /**
     * Multiplies dp by the screen density and rounds to the nearest int, so 24 dp at density 2.0
     * gives 48 px. Without a context it returns 50, whatever the input.
     */
    public static synchronized int DpToPx(float dp , Context context){
        if(context != null){
            return Math.round(((float) dp) * context.getResources().getDisplayMetrics().density);
        }
        return 50;
    }

    /**
     * Does the reverse of DpToPx: 48 px at density 2.0 gives 24 dp. It returns the same 50 when
     * the context is null.
     */
    public static synchronized int PxToDp(float px , Context context){
        if(context != null){
            return Math.round((float) px / context.getResources().getDisplayMetrics().density);
        }
        return 50;
    }

    // Converts centimetres to { whole feet, remaining inches }, both rounded to two decimals.
    public static synchronized float[] getCmFromFeetInch(float cm) {
        float[] feet_inch = new float[2];
        // The feet value is rounded to two decimals before the inch part is taken from it. For 180
        // cm: 180 × 0.0328 = 5.904, which rounds to 5.9 ft, then 0.9 × 12 = 10.8 in.
        float feet = (float) (Math.round((cm * 0.0328) * 100.0) / 100.0);
        // The (int) cast truncates toward zero and keeps only the whole feet.
        feet_inch[0] = (int) feet;
        feet_inch[1] = (float) (Math.round(((feet - ((int) feet)) * 12f) * 100.0) / 100.0);
        return feet_inch;
    }

    // Converts feet and inches to centimetres, rounded to two decimals.
    public static synchronized float getFeetInchFromCm(float feet, float inch) {
        // Adds feet × 30.48 and inch × 2.54, then keeps two decimals by scaling by 100, rounding
        // to a long and dividing back. For example, 1 ft 0.5 in gives 31.75.
        return (float) ((Math.round(((feet * 30.48) + (inch * 2.54)) * 100.0)) / 100.0);
    }

    public static synchronized float getKgFromPound(float kg) {
        // Multiplies the argument by 2.2 and keeps two decimals, so 1.5 gives 3.3.
        return (float) (Math.round((kg * 2.2) * 100.0) / 100.0);
    }

    public static synchronized float getPoundFromKg(float pound) {
        // Divides the argument by 2.2 and keeps two decimals, so 10 gives 4.5454… and rounds to
        // 4.55.
        return (float) (Math.round((pound / 2.2) * 100.0) / 100.0);
    }
}
