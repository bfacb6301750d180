/*
 * Passes the input through u.a at the requested output size, then redraws that bitmap with rounded
 * corners. The copy goes into an ARGB_8888 bitmap taken from the pool, or newly created if the
 * pool has none. The corner radius is fixed once, at construction, from a dp value and the system
 * display density.
 */
package com.callatro.lib.common.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.c.d.a.u;

import java.security.MessageDigest;

/**
 * 描述：支持圆角的转换
 */
public class RoundedCornersTransformation extends com.bumptech.glide.c.d.a.e {

    private float radius;

    public RoundedCornersTransformation(Context context, int dp) {
        // For example, 8 dp on a device with density 2.0 gives a 16 px radius.
        this.radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap a(com.bumptech.glide.c.b.a.e pool,
                       Bitmap toTransform,
                       int outWidth, int outHeight) {
        Bitmap bitmap = u.a(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    private Bitmap roundBitmap(com.bumptech.glide.c.b.a.e pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Reuses a pooled bitmap of the same size when one is available; a null from the pool
        // falls back to a new allocation.
        Bitmap result = pool.a(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Only the area inside the rounded rectangle is painted from the source, so pixels outside
        // the corners stay as they were in result.
        paint.setShader(new BitmapShader(bitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Using the same radius for x and y gives circular rather than elliptical corners.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);

        return result;
    }

    @Override
    public void a(MessageDigest messageDigest) {

    }
}
