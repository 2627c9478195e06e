/*
 * Picasso transformation that crops a bitmap to a circle and rings it with a border colour taken
 * from a colour resource. Picasso passes each loaded bitmap through transform and uses key to tell
 * transformations apart.
 */
package com.evravel.movieapp.commutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleBitmapTransform implements Transformation {

    Context context;
    int borderWidth;
    int borderColorRes;

    public CircleBitmapTransform(Context context, int borderWidth, int borderColorRes) {
        this.context = context;
        this.borderWidth = borderWidth;
        this.borderColorRes = borderColorRes;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = null;

        if(source != null && !source.isRecycled()) {
            // The output grows by borderWidth on each axis. A 100x100 source with border 4 gives a
            // 104x104 bitmap with radius 52, and the stroke centred at 50 with width 4 spans 48 to
            // 52, so it stays inside the canvas.
            int width = source.getWidth()+borderWidth;
            int height = source.getHeight()+borderWidth;
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            BitmapShader shader = new BitmapShader(source,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            Canvas canvas = new Canvas(output);

            // Draw normal circle
            float radius = width > height ? height / 2f : width / 2f;
            canvas.drawCircle(width / 2, height / 2, radius, paint);

            // Draw stroke circle
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(context.getResources().getColor(borderColorRes));
            paint.setStrokeWidth(borderWidth);
            canvas.drawCircle(width / 2, height / 2, radius - borderWidth / 2, paint);

            // output is always a new bitmap here, so the source is recycled, as Picasso requires
            // when a transformation returns a different bitmap. A null or recycled source yields
            // null.
            if (output != source) {
                source.recycle();
            }
        }

        return output;
    }

    @Override
    public String key() { return "circle"; }
}
