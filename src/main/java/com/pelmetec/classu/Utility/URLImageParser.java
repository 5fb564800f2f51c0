package com.pelmetec.classu.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Html.ImageGetter for the chat bubbles: each <img> gets an empty drawable at once, the image is
 * downloaded on a background thread, and when it arrives the drawable takes it and the TextView
 * lays its text out again.
 */
public class URLImageParser implements Html.ImageGetter {

    private final TextView container;
    private final Context context;

    public URLImageParser(TextView container, Context context) {
        this.container = container;
        this.context = context;
    }

    /**
     * Html calls this during parsing. It returns at once, so the text shows before any image
     * arrives.
     */
    @Override
    public Drawable getDrawable(final String source) {
        // The placeholder starts with empty bounds, so the image takes no room until it is loaded.
        final URLDrawable urlDrawable = new URLDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed or relative source throws MalformedURLException, which is an
                    // IOException and is only logged.
                    InputStream is = new URL(source).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    // Something that is not an image leaves the empty drawable in place.
                    if (bitmap == null) {
                        return;
                    }
                    // The drawable and the TextView must be touched on the main thread, so the
                    // result is posted there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            // Bounds go on the placeholder before setText, so the new layout
                            // reserves the image's size.
                            urlDrawable.setBounds(drawable.getBounds());
                            // getText returns the already-built Spanned, whose span holds this
                            // placeholder. Setting it again therefore does not start another
                            // download.
                            urlDrawable.drawable = drawable;
                            // Setting the same text again makes the TextView measure the new size.
                            container.setText(container.getText());
                        }
                    });
                } catch (IOException e) {
                    Log.e("URLImageParser", source + ": " + e.getMessage());
                }
            }
        }).start();
        return urlDrawable;
    }

    /**
     * Stand-in returned to Html until the downloaded image is ready; it draws nothing before that.
     */
    public static class URLDrawable extends Drawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        /**
         * Alpha and color filters are ignored and never reach the loaded image.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT, because the placeholder may be empty or may hold an image with
            // transparency.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
