/*
 * Fits the leading words of a string into a given pixel width so text can be split across lines.
 */
package com.evravel.movieapp.commutility;

import android.graphics.Paint;

public class TextLineBreaker {

    /**
     * Returns {text, Float width}. Words split on whitespace are added while the width left after
     * each stays above zero. For example, width 100, words of 40 and space 5: 100-40=60 is kept
     * and leaves 55; 55-40=15 is kept and leaves 10; 10-40=-30 stops, giving two words with 15
     * left. A source that fits whole comes back unchanged with Float.MIN_VALUE.
     */
    protected static Object[] wrapText(String source, Paint p, float wspace, float width) {
        float fullWidth = width;
        String modSource = "";
        String sourceArray[] = source.split("\\s");
        Object[] ret;
        for (String str:sourceArray)
        {
            float wordLen = p.measureText(str);
            width -= wordLen;
            if (width > 0) {
                modSource = modSource + str + " ";
                width -= wspace;
            } else {
                width += wordLen;
                width += wspace;
                ret = new Object[2];
                ret[0] = modSource;//modified source
                ret[1] = width;//remaining width
                return ret;
            }
        }
        if (p.measureText(source)<=fullWidth) {
            ret = new Object[2];
            ret[0] = source;//no modification needed
            ret[1] = Float.MIN_VALUE;
        } else {
            ret = new Object[2];
            ret[0] = modSource;//modified source
            ret[1] = width;//remaining width
        }
        return ret;
    }

    static final Paint paint = new Paint();
}
