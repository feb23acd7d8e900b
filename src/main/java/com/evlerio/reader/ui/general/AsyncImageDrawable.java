/*
 * Draws a bitmap that Glide loads from a url. load starts the request with the drawable's context;
 * the target stores the bitmap and invalidates, and draw scales it into the bounds or draws
 * nothing before it arrives. Alpha and the color filter go to the paint used for drawing.
 */
package com.evlerio.reader.ui.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A drawable that shows the image of a url once Glide has loaded it, and nothing until then.
 */
public class AsyncImageDrawable extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public AsyncImageDrawable(Context context) {
        this.context = context;
    }

    public void load(String url) {
        // Each load starts a new request, and whichever request finishes last sets the bitmap.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                bitmap = resource;
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect draws the whole bitmap, stretched to the bounds.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the bitmap may have alpha and the drawable shows nothing
        // until it loads.
        return PixelFormat.TRANSLUCENT;
    }
}
