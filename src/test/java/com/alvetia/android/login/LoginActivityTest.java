/*
 * Exercises the login screen against the web API served by WebApiRule, whose server holds
 * accounts, subscriptions and a request count. Each test types credentials and presses login, then
 * polls with waitFor until the asynchronous result appears. Results are read from started intents,
 * toasts, saved preferences and the application's customer. A valid login opens the album screen
 * only when the subscription is active, while the other cases toast and start nothing. Local
 * checks on the input must stop a request before any reaches the server.
 */
package com.alvetia.android.login;

import static com.alvetia.android.WebApiRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.WebApiRule;
import com.alvetia.android.album.AlbumActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public WebApiRule webApi = new WebApiRule();

    @Before
    public void addAccount() {
        // Runs before every test, so each one starts with a known account and leaves the
        // subscription state to the test.
        webApi.server.addAccount("ann@example.com", "secret1");
    }

    /**
     * Shared steps for most tests: open a fresh activity, fill both fields and press login, then
     * return the activity so the caller can check intents.
     */
    LoginActivity typeAndLogIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailAddressEdit)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEdit)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void paidLoginOpensAlbumsAndSavesCredentials() {
        webApi.server.setSubscription("ann@example.com", "Active", Instant.now().plus(30, ChronoUnit.DAYS));
        LoginActivity activity = typeAndLogIn("ann@example.com", "secret1");
        // peek leaves the intent queued, so the getNextStartedActivity call that follows still
        // returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AlveTiaApplication app = (AlveTiaApplication) activity.getApplication();
        SharedPreferences preferences = app.getSharedPreferences();
        assertEquals("ann@example.com", preferences.getString(activity.getString(R.string.LOGIN_NAME), null));
        assertEquals("secret1", preferences.getString(activity.getString(R.string.PASSWORD), null));
        // The customer may be set after navigation has started, so it is awaited on its own.
        waitFor(() -> app.getCustomer() != null);
        assertEquals("ann@example.com", app.getCustomer().getEmail());
    }

    @Test
    public void unpaidLoginToastsStatusAndOpensNothing() {
        // No subscription is set here, and the server is expected to report the account as
        // Canceled, which the screen toasts word for word.
        LoginActivity activity = typeAndLogIn("ann@example.com", "secret1");
        waitFor(() -> "Account is currently Canceled".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deletedCustomerIsToldSo() {
        webApi.server.setDeleted("ann@example.com", true);
        typeAndLogIn("ann@example.com", "secret1");
        waitFor(() -> ShadowToast.showedToast("Sorry - this user is deleted"));
    }

    @Test
    public void wrongPasswordToastsServerMessage() {
        LoginActivity activity = typeAndLogIn("ann@example.com", "wrong");
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void badEmailOrBlankPasswordSendsNothing() {
        typeAndLogIn("ann.example.com", "secret1");
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        typeAndLogIn("ann@example.com", "  ");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        // Both attempts fail the local checks, so the server must have seen no request at all.
        assertEquals(0, webApi.server.getRequestCount());
    }

    @Test
    public void savedCredentialsLogInOnOpen() {
        webApi.server.setSubscription("ann@example.com", "Active", Instant.now().plus(30, ChronoUnit.DAYS));
        AlveTiaApplication app = (AlveTiaApplication) org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the saved credentials exist before the activity is
        // created and reads them.
        app.getSharedPreferences().edit().putString(app.getString(R.string.LOGIN_NAME), "ann@example.com")
                .putString(app.getString(R.string.PASSWORD), "secret1").commit();
        // Nothing is typed and nothing is clicked: opening the screen alone is expected to log in
        // with the stored values.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signupButtonOpensSignup() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.signupButton).performClick();
        assertEquals(com.alvetia.android.signup.SignupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
