/*
 * RelativeLayout that keeps itself square by letting its width constraint decide its height as
 * well.
 */
package com.syvinor.applock.customizedlibraries.galleryphotopicker.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context ) {
        super(context );
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs ) {
        super(context, attrs );
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr );
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes ) {
        super(context, attrs, defStyleAttr, defStyleRes );
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec ) {
        // The width spec is passed in both slots, so height is measured under the same constraint
        // as width. For example, an exact 300 px width gives an exact 300 px height, and the
        // parent's height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec );
    }
}
