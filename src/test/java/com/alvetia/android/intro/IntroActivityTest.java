/*
 * Drives the intro screen under Robolectric. The pager and its circle indicator must agree on four
 * pages, and the login button must start the login screen. The signup button hands a web page to
 * the system as a view intent, and the page it picks depends on the locale.
 */
package com.alvetia.android.intro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alvetia.android.R;
import com.alvetia.android.login.LoginActivity;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * setup() runs the whole lifecycle up to a resumed, visible activity, so each test finds its
     * views already inflated.
     */
    IntroActivity open() {
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    @Test
    public void fourPagesWithIndicatorAndLogin() {
        IntroActivity activity = open();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.introViewPager)).getAdapter().getCount());
        // The indicator is expected to hold one child per page, matching the adapter count.
        assertEquals(4, ((CircleIndicator) activity.findViewById(R.id.circle)).getChildCount());
        activity.findViewById(R.id.welcomeLoginButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signupOpensTheSignupPage() {
        IntroActivity activity = open();
        activity.findViewById(R.id.welcomeSignupButton).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://my.albumhost.example/signup", page.getDataString());
    }

    @Test
    @Config(qualifiers = "en-rCA")
    public void signupInCanadaOpensTheCanadianPage() {
        IntroActivity activity = open();
        activity.findViewById(R.id.welcomeSignupButton).performClick();
        assertEquals("https://my.albumhost.example/signup-ca", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
