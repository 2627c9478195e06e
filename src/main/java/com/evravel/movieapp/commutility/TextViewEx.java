/*
 * Justifies text by drawing it by hand. setText with a flag records the choice, and onDraw either
 * lets TextView draw or feeds each newline-separated paragraph to TextLineBreaker.wrapText one
 * line at a time, drawing each line word by word with its spare width shared between the gaps.
 */
package com.evravel.movieapp.commutility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can justify its text: each full line's spare width is spread between its words,
 * and the last line of a paragraph stays as it is.
 */
public class TextViewEx extends TextView {

    /**
     * Changed only by setText(String, boolean); the inherited setText methods leave it as it was.
     */
    private boolean justify = false;

    public TextViewEx(Context context) {
        super(context);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String text, boolean justify) {
        this.justify = justify;
        super.setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // With justification off, or before layout gives the view a width, TextView draws
        // normally.
        if (!justify || width <= 0) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float space = paint.measureText(" ");
        float left = getPaddingLeft();
        // ascent is negative, so subtracting it puts the first baseline one ascent below the top
        // padding.
        float y = getPaddingTop() - paint.ascent();
        for (String paragraph : getText().toString().split("\n", -1)) {
            String rest = paragraph;
            while (true) {
                Object[] wrapped = TextLineBreaker.wrapText(rest, paint, space, width);
                String line = (String) wrapped[0];
                float spare = (Float) wrapped[1];
                // A spare of Float.MIN_VALUE is taken as the paragraph's last line, which is drawn
                // unstretched.
                if (spare == Float.MIN_VALUE) {
                    canvas.drawText(line, left, y, paint);
                    y += getLineHeight();
                    break;
                }
                if (line.length() == 0) {
                    // A word wider than the line stands on a line of its own.
                    int end = rest.indexOf(' ');
                    line = end < 0 ? rest : rest.substring(0, end + 1);
                    spare = 0;
                }
                String[] words = line.trim().split(" ");
                // Spare width is shared evenly: a three-word line with spare 12 and space 4 gets
                // gaps of 4 + 12 / 2 = 10.
                float gap = words.length > 1 ? space + spare / (words.length - 1) : space;
                float x = left;
                for (String word : words) {
                    canvas.drawText(word, x, y, paint);
                    x += paint.measureText(word) + gap;
                }
                y += getLineHeight();
                rest = rest.substring(Math.min(line.length(), rest.length()));
                if (rest.length() == 0) {
                    break;
                }
            }
        }
    }
}
