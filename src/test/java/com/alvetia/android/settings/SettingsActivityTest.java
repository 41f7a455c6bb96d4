/*
 * Checks the settings screen against state placed directly in the application: stored credentials,
 * a login response, a customer and a VIP subscription profile. The screen must show the build
 * version, the account email and the account type. Signing out must wipe all of that state and
 * restart at the intro screen in a new task. The terms row must open a web page and the close
 * button must finish the activity.
 */
package com.alvetia.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.intro.IntroActivity;
import com.alvetia.android.model.response.LoginResponse;
import com.alvetia.android.model.webapi.Customer;
import com.alvetia.android.model.webapi.SubscriptionProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsTheAccountAndSignOutForgetsIt() {
        AlveTiaApplication app = (AlveTiaApplication) RuntimeEnvironment.getApplication();
        // commit is synchronous, so the preferences are in place before the activity reads them,
        // and the later contains checks start from a known state.
        app.getSharedPreferences().edit().putString(app.getString(R.string.LOGIN_NAME), "ann@example.com")
                .putString(app.getString(R.string.PASSWORD), "secret1").commit();
        LoginResponse login = new LoginResponse();
        login.setToken("token");
        app.setLoginResponse(login);
        Customer customer = new Customer();
        customer.setEmail("ann@example.com");
        app.setCustomer(customer);
        SubscriptionProfile profile = new SubscriptionProfile();
        profile.setSubscriptionProfileType(SubscriptionProfile.TYPE_VIP);
        app.setSubscriptionProfile(profile);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("3.2.5 20240115203643", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.accountEmail)).getText().toString());
        // The VIP profile type is expected to show as the plain text VIP.
        assertEquals("VIP", ((TextView) activity.findViewById(R.id.accountType)).getText().toString());

        activity.findViewById(R.id.signoutButton).performClick();
        assertFalse(app.getSharedPreferences().contains(app.getString(R.string.LOGIN_NAME)));
        assertFalse(app.getSharedPreferences().contains(app.getString(R.string.PASSWORD)));
        assertNull(app.getLoginResponse());
        assertNull(app.getCustomer());
        assertNull(app.getSubscriptionProfile());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so Back cannot return
        // to a signed-out screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());

        // getNextStartedActivity already took the sign-out intent off the queue, so this call
        // reads the terms page intent.
        activity.findViewById(R.id.termsOfServiceGroup).performClick();
        assertEquals("https://www.examplecorp.example/terms", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
