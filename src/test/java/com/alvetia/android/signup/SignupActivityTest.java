/*
 * Exercises the signup screen against the WebApiRule server. A new email signs up, logs in and
 * opens the album screen with a token stored. An existing email is refused by the server. Short
 * passwords and malformed emails are stopped before any request is sent.
 */
package com.alvetia.android.signup;

import static com.alvetia.android.WebApiRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.R;
import com.alvetia.android.WebApiRule;
import com.alvetia.android.album.AlbumActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    @Rule
    public WebApiRule webApi = new WebApiRule();

    /**
     * Opens a fresh activity on each call, so two calls in one test run against separate screens.
     */
    SignupActivity signUp(String email, String password) {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailAddressEdit)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEdit)).setText(password);
        activity.findViewById(R.id.signupButton).performClick();
        return activity;
    }

    @Test
    public void newEmailSignsUpLogsInAndOpensAlbums() {
        SignupActivity activity = signUp("bob@example.com", "secret1");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Signing up is expected to leave a login response with a token in the application, which
        // shows that the login step ran.
        assertTrue(((AlveTiaApplication) activity.getApplication()).getLoginResponse().getToken() != null);
    }

    @Test
    public void existingEmailIsRefused() {
        webApi.server.addAccount("bob@example.com", "other12");
        SignupActivity activity = signUp("bob@example.com", "secret1");
        waitFor(() -> "Email address already exists.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shortPasswordOrBadEmailSendsNothing() {
        // Five characters is one short of the six-character minimum.
        signUp("bob@example.com", "abc12");
        assertEquals("Minimum length for password is 6 characters", ShadowToast.getTextOfLatestToast());
        signUp("bob.example.com", "secret1");
        assertEquals("Please enter your email address", ShadowToast.getTextOfLatestToast());
        // Both failures are caught locally, so the server count stays at zero.
        assertEquals(0, webApi.server.getRequestCount());
    }

    @Test
    public void cancelCloses() {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        activity.findViewById(R.id.cancelButton).performClick();
        // isFinishing shows that the click called finish.
        assertTrue(activity.isFinishing());
    }
}
