package mms.com.br.facecards.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops a bitmap to a circle taken from its centre; addBorder also draws a ring around it.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = addBorder(source, null, 0);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }

    /**
     * Returns the round bitmap; with a colour and a width above 0, the outer width pixels become
     * a ring of that colour, for example "#ffffff" and 7 give a 7 px white ring.
     */
    public Bitmap addBorder(Bitmap source, String cor, int largura) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float r = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawCircle(r, r, r, paint);

        if (cor != null && largura > 0) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(Color.parseColor(cor));
            ring.setStrokeWidth(largura);
            canvas.drawCircle(r, r, r - largura / 2f, ring);
        }
        if (squared != source) {
            squared.recycle();
        }
        return bitmap;
    }
}
