/*
 * Shrinks an image file into JPEG bytes no larger than a byte limit, working on an AsyncTask
 * background thread. The listener gets either the compressed bytes with a Bitmap decoded back from
 * them, or a failure message. A null or empty path fails at once on the calling thread and starts
 * no task. Compression results arrive later, through onPostExecute.
 */
package com.lorlarel.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.lorlarel.resuable.Apphelper;

import java.io.ByteArrayOutputStream;

public class BitmapOptimizer
{
    public static void optimizeFile(String path, long maxsize, CompleteListener listener)
    {
        // A null path fails here, and the else branch makes a return unnecessary.
        if (path == null)
        {
            listener.onFail("File is null!");
        }
        else
        {
            if (path.isEmpty())
            {
                listener.onFail("File Path is Empty!");
                return;
            }

            new AsyncTask<Void, Void, Bitmap>() {
                // Written by the background pass and read in onPostExecute. It holds the last
                // encoding tried, which is the one under the limit when the loop breaks.
                private byte[] encodedImage;
                private Exception exception;

                @Override
                protected Bitmap doInBackground(Void... voids) {
                    try {
                        int compressQuality = 100;

                        Bitmap bitmap = BitmapFactory.decodeFile(path);

                        // Lower the JPEG quality until the encoded size fits maxsize
                        do {
                            ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, byteArrayBitmapStream);
                            encodedImage = byteArrayBitmapStream.toByteArray();
                            long lengthbmp = byteArrayBitmapStream.size();
                            Log.e("Compration", "Size :: " + lengthbmp + " Formatted : " + Apphelper.getSize(lengthbmp * 1) + " quality : " + compressQuality);
                            // Each pass lowers quality by 2, or by 22 when the output is at least
                            // twice the limit. Example: with a 400 KB limit, 900 KB at quality 100
                            // gives 450 >= 400, so the next pass uses 78; 500 KB there gives 250,
                            // so the pass after uses 76. If quality falls below zero, compress
                            // throws and onFail gets that exception's message.
                            compressQuality -= 2;
                            if ((lengthbmp / 2) >= maxsize) {
                                compressQuality -= 20;
                            }
                            if (lengthbmp <= maxsize) {
                                break;
                            }
                        } while (true);
                        return BitmapFactory.decodeByteArray(encodedImage, 0, encodedImage.length);
                    } catch (Exception ex) {
                        exception = ex;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    if (bitmap != null) {
                        listener.onComplete(bitmap, encodedImage);
                    } else {
                        if (exception != null)
                            listener.onFail(exception.getMessage());
                        else
                            listener.onFail("Image Compressing Failed!");
                    }
                }
            }.execute();
        }
    }

    public interface CompleteListener
    {
        void onComplete(Bitmap bmp, byte[] encodedImage);
        void onFail(String errorResult);
    }
}
