/*
 * Gives VideoWindowView a SurfaceTexture and checks that it builds a valid Surface. It then checks
 * that the destroy callback returns true, invalidates that Surface and leaves getSurface null.
 */
package com.torrotec.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoWindowViewTest {

    @Test
    public void aDestroyedTextureReleasesItsSurfaceAndTheTexture() {
        VideoWindowView view = new VideoWindowView(RuntimeEnvironment.getApplication(), null);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.onSurfaceTextureAvailable(texture, 100, 100);
        Surface surface = view.getSurface();
        assertTrue(surface.isValid());

        // Returning true tells TextureView to release the texture itself; the Surface the view
        // built from it must be released as well.
        assertTrue(view.onSurfaceTextureDestroyed(texture));
        assertFalse(surface.isValid());
        assertNull(view.getSurface());
    }
}
