package com.brilalor.todo.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.brilalor.todo.utils.Util;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * Glide bitmap transformation that scales and crops the source into the output size, then paints
 * it through a clamped shader into a rounded rectangle with the given corner radius. An optional
 * callback is told the source size before any scaling. When a fixed width is given, the output
 * height is derived from the source's aspect ratio instead of being taken from Glide's requested
 * size.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private int width = 0;

    private int height = 0;

    private final int radius;

    private RoundedCornersTransformationSizeCallback sizeCallback;

    public RoundedCornersTransformation(int radius) {
        super();
        this.radius = radius;
    }

    public RoundedCornersTransformation(int radius, RoundedCornersTransformationSizeCallback callback) {
        super();
        this.radius = radius;
        this.sizeCallback = callback;
    }

    public RoundedCornersTransformation(int radius, int width, RoundedCornersTransformationSizeCallback callback) {
        super();
        this.radius = radius;
        this.width = width;
        this.sizeCallback = callback;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Reports the original source dimensions, not the output size.
        if (sizeCallback != null) {
            sizeCallback.onBitmapSize(toTransform.getWidth(), toTransform.getHeight());
        }
        // Fixed-width mode keeps the source's proportions. For example, a 400×300 source with
        // width 200 has a ratio of 0.75, so the output is 200×150.
        if (this.width > 0 && this.height <= 0) {
            float aspectRatio = (float) toTransform.getHeight() / (float) toTransform.getWidth();
            outWidth = this.width;
            outHeight = (int) ((float) outWidth * aspectRatio);
        }
        Bitmap scaledBitmap = Util.scaleBitmapCrop(toTransform, outWidth, outHeight);
        // The rounded rectangle uses the scaled bitmap's own size, so its corners match the drawn
        // image even if that differs from the output size.
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight();
        // A new ARGB_8888 bitmap, which keeps transparency outside the rounded corners, rather
        // than one taken from the pool.
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Radius is in pixels and used for both x and y, so the corners are circular.
        canvas.drawRoundRect(new RectF(0, 0, width, height), this.radius, this.radius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key is built from the radius alone, not from the fixed width.
        messageDigest.update(("RoundedCorners(radius=" + radius).getBytes());
    }
}
