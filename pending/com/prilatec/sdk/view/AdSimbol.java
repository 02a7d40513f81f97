/*
 * Builds small overlay markers on an ad container: either an info icon or an "AD" text label. The
 * Builder collects a context, a parent ViewGroup, a size, one of nine placement codes, margins and
 * a corner radius, and build() copies them into a new instance. Each attach method creates a
 * full-size RelativeLayout and places one child inside it by the placement code through
 * setLayoutAlign. It then gives that child a translucent rounded background and adds the layout to
 * the parent. Neither attach method adds anything unless both the context and the parent were set.
 */
package com.prilatec.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilatec.sdk.R;

/**
 * 광고 정보 제공용 Simbol Object
 */
public class AdSimbol {
    private Context context;
    private ViewGroup parentView;
    /**
     * Edge length in dp for the icon; for the label it is turned into a font size instead.
     */
    private float size;
    /**
     * Placement code read by setLayoutAlign; values outside 0 to 8 add no rule, so the child stays
     * where RelativeLayout puts a child without rules.
     */
    private int position;
    private int marginLeft, marginTop, marginRight, marginBottom;
    /**
     * Passed straight to GradientDrawable, without the dp conversion the margins get, so it is in
     * pixels; the default 0 gives square corners.
     */
    private int cornerRadius;

    /**
     * Reachable only through Builder.build(), which copies every builder field here, so changing
     * the builder afterwards does not affect this instance.
     */
    private AdSimbol(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        size = builder.size;
        position = builder.position;
        marginLeft = builder.marginLeft;
        marginTop = builder.marginTop;
        marginRight = builder.marginRight;
        marginBottom = builder.marginBottom;
        cornerRadius = builder.cornerRadius;
    }

    /**
     * Codes map as follows: 0 centre, 1 top centre, 2 bottom centre, 3 start edge middle, 4 end
     * edge middle, 5 top start, 6 top end, 7 bottom start and 8 bottom end. START and END follow
     * the layout direction, so in a right-to-left layout code 3 sits on the right.
     */
    private void setLayoutAlign(RelativeLayout.LayoutParams params, int index) {
        switch (index) {
            case 0:
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            case 1:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 4:
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            case 5:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 6:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            case 7:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 8:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            default:
                break;
        }
    }

    /**
     * AASA Setting Button
     */
    public ImageView attachAdReport() {
        // Returns null rather than throwing when the builder had no context or parent, so callers
        // must check the result for null.
        if (context == null || parentView == null) { return null; }
        ImageView attachedImageView = new ImageView(context);

        // Each call adds a new full-size wrapper to parentView, so calling twice stacks two icons.
        RelativeLayout rlTop = new RelativeLayout(context);
        rlTop.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Makes a square of size dp, converted to pixels; for example, the default 10 gives a 10
        // dp by 10 dp icon.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                UITransfer.dpToPx(context, size),
                UITransfer.dpToPx(context, size));
        imageParams.setMargins(
                (int) UITransfer.dpToPx(context, marginLeft),
                (int) UITransfer.dpToPx(context, marginTop),
                (int) UITransfer.dpToPx(context, marginRight),
                (int) UITransfer.dpToPx(context, marginBottom));

        setLayoutAlign(imageParams,position);
        attachedImageView.setLayoutParams(imageParams);
        attachedImageView.setImageResource(R.drawable.info_outline_black_24dp);

        // Translucent white backing, with alpha 0x33 out of 0xff, drawn behind the icon with the
        // configured corner radius.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius);
        shape.setColor(Color.parseColor("#33ffffff"));
        attachedImageView.setBackground(shape);

        rlTop.addView(attachedImageView);
        parentView.addView(rlTop);

        // The returned view is the icon itself, not its wrapper, so a listener set on it reacts
        // only to taps on the icon.
        return attachedImageView;
    }

    public void attachAdSign() {
        if (context == null || parentView == null) { return; }
        // The (int) cast drops the fraction before the px-to-dp and dp-to-sp conversions, so a
        // size of 10.7 is treated as 10; setTextSize then reads the result as sp.
        float fontSize = UITransfer.getDpToSp(context, UITransfer.getPxToDp(context, (int) size));

        TextView setExcept = new TextView(context);
        setExcept.setText("AD");
        setExcept.setTextSize(fontSize);
        setExcept.setGravity(Gravity.CENTER);
        setExcept.setTextColor(Color.parseColor("#afafaf"));


        RelativeLayout rlTop = new RelativeLayout(context);
        rlTop.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Wraps content instead of using size, so the label's box follows its font size.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(
                (int) UITransfer.dpToPx(context, marginLeft),
                (int) UITransfer.dpToPx(context, marginTop),
                (int) UITransfer.dpToPx(context, marginRight),
                (int) UITransfer.dpToPx(context, marginBottom));
        setLayoutAlign(imageParams,position);

        FrameLayout fl = new FrameLayout(context);
        fl.addView(setExcept);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius);
        shape.setColor(Color.parseColor("#33ffffff"));
        fl.setBackground(shape);

        // Margins and placement go to the FrameLayout, which holds the label and carries the
        // rounded background.
        rlTop.addView(fl, imageParams);
        parentView.addView(rlTop);
    }

    /**
     * Defaults are size 10, position 0 (centred), 2 dp on every margin and corner radius 0.
     * Context and parent start null, which makes both attach methods return without adding views.
     */
    public static class Builder {
        private Context context = null;
        private ViewGroup parentView = null;
        private float size = 10;
        private int position = 0;
        private int marginLeft = 2, marginTop = 2, marginRight = 2, marginBottom = 2;
        private int cornerRadius;

        public Builder setContext(Context val) {
            context = val;
            return this;
        }

        public Builder setParentView(ViewGroup val) {
            parentView = val;
            return this;
        }

        public Builder setSize(float val) {
            size = val;
            return this;
        }

        public Builder setPosition(int val) {
            position = val;
            return this;
        }

        /**
         * Values are in dp; each one is converted to pixels only when a view is attached.
         */
        public Builder setMargin(int left, int top, int right, int bottom) {
            marginLeft = left;
            marginTop = top;
            marginRight = right;
            marginBottom = bottom;
            return this;
        }

        public Builder setCornerRadius(int val) {
            cornerRadius = val;
            return this;
        }

        public AdSimbol build() {
            return new AdSimbol(this);
        }
    }

}
