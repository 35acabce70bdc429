/*
 * Button that takes its typeface from the app's assets/fonts folder, named by the first attribute
 * of the CustomButton styleable. Fonts are loaded through getFontCache and kept in a static map
 * that all instances share, so each font file is read once per process after a successful load.
 * The static helpers accept any TextView, not only this button.
 */
package com.lorlarel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.lorlarel.R;

import java.util.Hashtable;

public class CustomButton extends Button
{
    /**
     * Keyed by font file name. Hashtable is synchronized, so concurrent lookups do not corrupt it.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable();

    /**
     * Built without attributes, the button gets no custom font.
     */
    public CustomButton(Context context)
    {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setCustomFont(this, context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        setCustomFont(this, context, attrs);
    }


    public static void setCustomFont(TextView textView, Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        // Index 0 is the first attribute declared in the CustomButton styleable. If it is absent,
        // the value is null and the typeface is left unchanged.
        String fontName = a.getString(0);
        setCustomFont(textView, fontName, context);
        a.recycle();
    }

    public static void setCustomFont(TextView textView, String fontName, Context context)
    {
        if (fontName == null)
        {
            return;
        }

        Typeface typeface = getFontCache(fontName, context);
        if (typeface != null)
        {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Returns the cached typeface, or loads fonts/<name> from assets. A failed load returns null
     * and caches nothing, so the next call tries again.
     */
    public static Typeface getFontCache(String fontName, Context context)
    {
        Typeface typeface = fontCache.get(fontName);

        if (typeface == null)
        {
            try
            {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            }
            catch (Exception e)
            {
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
