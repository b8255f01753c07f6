/*
 * Draws a RoundProgressBar in styles 0 and 1 onto a 100x100 bitmap with progress 50 and a maximum
 * of 0. The test passes as long as neither draw throws, since it asserts nothing.
 */
package com.torrotec.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundProgressBarTest {

    @Test
    public void aZeroMaximumDrawsInBothStyles() {
        for (int style = 0; style < 2; style++) {
            RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication(), style);
            bar.setProgress(50);
            // The maximum is set after the progress, so the draw must cope with a progress of 50
            // against a maximum of 0.
            bar.setMax(0);
            bar.layout(0, 0, 100, 100);
            bar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        }
    }
}
