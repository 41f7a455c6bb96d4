/*
 * Checks that the monthly and yearly subscription buttons both open the same storage plan web page
 * through a view intent.
 */
package com.alvetia.android.signup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvetia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    @Test
    public void bothPlansOpenTheStoragePlanPage() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        for (int button : new int[] {R.id.buttonSubscribeMonth, R.id.buttonSubscribeYear}) {
            activity.findViewById(button).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own button.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://my.examplecorp.example/my/account/storage-plan", page.getDataString());
        }
    }
}
