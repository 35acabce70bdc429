/*
 * TextView that loads a typeface from assets/fonts, named by the first attribute of the
 * CustomTextView styleable, with no cache, and never allows long-click.
 */
package com.lorlarel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lorlarel.R;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        // A missing attribute gives null, and the path built below becomes fonts/null.
        String customFont = a.getString(0);

        setCustomFont(context, customFont);
        a.recycle();
    }

    /**
     * Returns false and leaves the typeface unchanged if fonts/<asset> cannot be loaded; otherwise
     * it applies the font and returns true.
     */
    public boolean setCustomFont(Context context, String asset) {
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + asset);
        } catch (Exception e) {
            Log.e("CustomTextView", "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }

    /**
     * Whatever value is passed, long-click stays off.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(false);
    }
}
