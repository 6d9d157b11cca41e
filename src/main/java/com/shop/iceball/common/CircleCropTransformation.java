/*
 * A Glide transformation that cuts the largest centered square out of a bitmap and paints it as a
 * circle on a transparent square. Glide calls transform with a pooled-bitmap source, and getId
 * gives the key Glide uses to cache the result.
 */
package com.shop.iceball.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    /**
     * Returns null for null input; otherwise a new size-by-size bitmap where only the inscribed
     * circle is drawn.
     */
    private static Bitmap cropToCircle(BitmapPool bitmapPool, Bitmap toCrop) {
        if (toCrop == null) {
            return null;
        }
        // The shorter side sets the square; for 400x300 size is 300 and the offsets are x=50, y=0,
        // keeping the middle.
        int size = Math.min(toCrop.getWidth(), toCrop.getHeight());
        int x = (toCrop.getWidth() - size) / 2;
        int y = (toCrop.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toCrop, x, y, size, size);
        // Reuses a pooled ARGB_8888 bitmap when one of the right size is free, else allocates;
        // ARGB keeps the corners transparent.
        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Radius and center are both half the side, so a 300 square gives a circle of radius 150
        // at (150, 150).
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }


    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropToCircle(bitmapPool, toTransform);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }

}
