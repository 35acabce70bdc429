/*
 * EditText that loads a typeface from assets/fonts, named by the first attribute of the
 * CustomEditText styleable, and restricts long-click for password input. Every instance loads its
 * font anew, with no cache.
 */
package com.lorlarel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.lorlarel.R;

public class CustomEditText extends EditText {
    /**
     * Built without attributes, it gets no custom font.
     */
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        // A missing attribute gives null, and the string concatenation below then builds the path
        // fonts/null.
        String customFont = a.getString(0);

        setCustomFont(context, customFont);
        a.recycle();
    }

    /**
     * If loading fonts/<asset> throws, it logs under the CustomTextView tag, keeps the current
     * typeface and returns false; otherwise it applies the font and returns true.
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
     * The argument is ignored. Long-click is turned off only when the whole input type equals
     * TYPE_TEXT_VARIATION_PASSWORD, so a value that also carries TYPE_CLASS_TEXT does not match
     * and long-click stays on.
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        if (getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD)
            super.setLongClickable(false);
        else
            super.setLongClickable(true);
    }
}
