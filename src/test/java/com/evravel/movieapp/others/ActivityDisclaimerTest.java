/*
 * Opens the disclaimer screen from home through AppRun.startOnline and AppRun.follow, then checks
 * that the four disclaimer views show their strings. It then lays out the first view at two widths
 * and draws it on a Robolectric canvas. The recorded text events are read back to check that the
 * paragraph is justified line by line and that no word is lost or reordered.
 */
package com.evravel.movieapp.others;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.text.TextUtils;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.TextViewEx;
import com.evravel.movieapp.main.ActivityHome;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityDisclaimerTest {

    @Test
    public void showsTheFourDisclaimersJustified() {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.textView_Disclaimer).performClick();
        ActivityDisclaimer disclaimer = AppRun.follow(home, ActivityDisclaimer.class);
        // ids and texts pair by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.textview_disclaimer1, R.id.textview_disclaimer2, R.id.textview_disclaimer3, R.id.textview_disclaimer4};
        int[] texts = {R.string.disclaimer1, R.string.disclaimer2, R.string.disclaimer3, R.string.disclaimer4};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(disclaimer.getString(texts[i]), ((TextViewEx) disclaimer.findViewById(ids[i])).getText().toString());
        }

        // Robolectric's legacy graphics measure each character as one unit wide.
        TextViewEx first = (TextViewEx) disclaimer.findViewById(R.id.textview_disclaimer1);
        String text = disclaimer.getString(R.string.disclaimer1);
        // Each width pairs with the expected last line at the same index: 40 units leave "and it
        // claims no connection with them." on the last line, and 9 units leave only "them.".
        int[] widths = {40, 9};
        String[] lastLines = {"and it claims no connection with them.", "them."};
        for (int n = 0; n < widths.length; n++) {
            int width = widths[n];
            // Only the width drives the wrapping; the height of 1000 just gives the text room.
            first.layout(0, 0, width, 1000);
            // A new canvas for each width, so the text history holds only this pass's draws.
            Canvas canvas = new Canvas();
            first.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            List<String> words = new ArrayList<>();
            // -1 matches no drawn y, so the first event always counts as the start of a line.
            float lastY = -1;
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
                ShadowCanvas.TextHistoryEvent word = drawn.getDrawnTextEvent(i);
                words.add(word.text);
                if (word.y != lastY) {
                    // A line starts at the left, and the line before it, when it had several words, ends at the right.
                    assertEquals(0, word.x, 0.001);
                    // When event i-2 was also on the previous line, that line had at least two
                    // words, and event i-1 is its last word. That word's right edge must then
                    // equal the width; at width 40, "them" (4 units) must start at x = 36.
                    if (i > 1 && drawn.getDrawnTextEvent(i - 2).y == lastY) {
                        ShadowCanvas.TextHistoryEvent end = drawn.getDrawnTextEvent(i - 1);
                        assertEquals(end.text, width, end.x + end.text.length(), 0.001);
                    }
                    lastY = word.y;
                }
            }
            // The paragraph's last line is drawn as it is, in one piece.
            assertEquals(lastLines[n], words.get(words.size() - 1));
            // Joining every drawn piece with single spaces must rebuild the string exactly, so
            // justified lines must be drawn one word per event.
            assertEquals(text, TextUtils.join(" ", words));
        }
    }
}
