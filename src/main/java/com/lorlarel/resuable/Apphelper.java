/*
 * Small helpers for screens: a blocking spinner dialog, a readable byte size, and the JPEG bytes
 * of a drawable for an upload. The methods share no state.
 */
package com.lorlarel.resuable;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

public class Apphelper {

    /**
     * @return a spinner dialog that the screen shows while a request runs
     */
    public static Dialog LoadingSpinner(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // A transparent window, so only the ProgressBar shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back cannot close it, so the caller must dismiss it when the request ends.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * @return the size as text, e.g. "1.5 MB"
     */
    public static String getSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB"};
        // The unit is the whole part of the size's log base 1024, capped at GB. For example,
        // 1572864 gives 2.06, so the result is "1.5 MB"; a terabyte stays in GB as "1,024 GB".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * @return the drawable as JPEG bytes, the body of an image upload
     */
    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are drawn at their intrinsic size. One with no intrinsic size
            // reports -1, which makes createBitmap throw.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 90; transparent pixels lose their alpha.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
