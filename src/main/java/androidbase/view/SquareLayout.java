/*
 * A RelativeLayout that measures itself against the width spec in both directions, so its height
 * follows its width.
 */
package androidbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    // Uses the width spec for both dimensions to keep the layout square.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact width spec of 300 px is also passed as the height spec, so the
        // layout resolves to 300 by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
