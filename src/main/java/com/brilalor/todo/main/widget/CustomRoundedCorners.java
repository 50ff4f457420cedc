/*
 * Glide bitmap transformation that copies an image into a pooled ARGB_8888 bitmap of the same size
 * with its corners rounded to a fixed pixel radius. It draws the source through a BitmapShader
 * onto a rounded rectangle, so pixels outside the corners stay transparent.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

/**
 * A transformation that crops images with rounded corners.
 */
public class CustomRoundedCorners extends BitmapTransformation {
   
   /**
    * The radius of the corners in pixels.
    */
   private final float radius;
   
   
   public CustomRoundedCorners(int radius) {
      this.radius = radius;
   }
   
   @Override
   protected Bitmap transform(Context context, BitmapPool pool,
                              Bitmap toTransform, int outWidth, int outHeight) {
      // The output keeps the source's own size; outWidth and outHeight are not used.
      int width = toTransform.getWidth();
      int height = toTransform.getHeight();
      
      Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
      // Pooled bitmaps may be reused, so alpha is turned on to keep the cut-off corners
      // transparent.
      bitmap.setHasAlpha(true);
      
      Canvas canvas = new Canvas(bitmap);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      // CLAMP is enough because the rectangle equals the source bounds, so the shader is never
      // sampled outside the image.
      paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP,
              BitmapShader.TileMode.CLAMP));
      RectF rectF = new RectF(0f, 0f, width, height);
      canvas.drawRoundRect(rectF, radius, radius, paint);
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
      // The disk cache key includes the radius as a float string, e.g. radius 8 gives
      // "roundedCorners8.0", so different radii are cached apart.
      messageDigest.update(("roundedCorners" + radius).getBytes(Key.CHARSET));
   }
}
