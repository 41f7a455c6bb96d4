/*
 * Checks the launcher through Robolectric. It builds MainActivity with setup(), which runs create,
 * start and resume. It then reads the next started intent from the activity's shadow and checks
 * the finishing flag. Robolectric records the intent rather than opening IntroActivity, so only
 * the target class name can be compared.
 */
package com.alvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvetia.android.intro.IntroActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher, with the web API stand-in serving, opens the intro screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public WebApiRule webApi = new WebApiRule();

    @Test
    public void launcherOpensIntro() {
        // WebApiRule casts the test application to AlveTiaApplication, so the test checks the
        // manifest's application class first.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AlveTiaApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true because onCreate calls finish right after startActivity, in the same
        // call.
        assertTrue(activity.isFinishing());
    }
}
