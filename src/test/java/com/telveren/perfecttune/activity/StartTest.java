package com.telveren.perfecttune.activity;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashGoesHome() {
        HomeActivity home = AppRun.startHome();
        assertNotNull(home.findViewById(R.id.dial_slider));
    }
}
