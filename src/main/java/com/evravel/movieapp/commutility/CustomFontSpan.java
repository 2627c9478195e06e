/*
 * Text span that draws its range in a font file loaded from the assets fonts folder.
 */
package com.evravel.movieapp.commutility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomFontSpan extends MetricAffectingSpan {

    /**
     * Shared by all spans and bounded to 12 typefaces keyed by font file name, so spans using the
     * same font reuse one Typeface instead of reading the asset again.
     */
    private static android.support.v4.util.LruCache<String, Typeface> fontCache = new android.support.v4.util.LruCache<String, Typeface>(12);
    private Typeface typeface;

    public CustomFontSpan(Context context, String FontName) {
        typeface = fontCache.get(FontName);
        if( typeface == null ) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("fonts/%s", FontName));
            // Cache the loaded Typeface
            fontCache.put(FontName, typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Measure and draw state get the same typeface, so the widths the layout measures match
        // what is drawn.
        p.setTypeface(typeface);

        // Note: also enables subpixel text rendering
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);

        // Note: also enables subpixel text rendering
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

}
