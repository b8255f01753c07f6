package com.torrotec.activity;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import com.torrotec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplashActivityTest {

    @Test
    public void splashAndGuideLayoutsInflate() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertNotNull(inflater.inflate(R.layout.splash, null));
        View guide = inflater.inflate(R.layout.activity_guide, null);
        assertNotNull(guide.findViewById(R.id.guide_vp));
    }
}
