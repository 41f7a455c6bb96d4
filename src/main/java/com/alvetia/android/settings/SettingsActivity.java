/*
 * Settings screen that shows the app version, the account email and the plan type, with terms and
 * privacy links, a close button and sign-out. Sign-out removes the saved login name and password
 * from shared preferences and clears the customer, login response and subscription profile on the
 * application. It then starts IntroActivity in a fresh task. Because WebapiController reads the
 * login response for each request, later calls go out without the token.
 */
package com.alvetia.android.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvetia.android.AlveTiaApplication;
import com.alvetia.android.BuildConfig;
import com.alvetia.android.R;
import com.alvetia.android.intro.IntroActivity;

public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        ((TextView) findViewById(R.id.version)).setText(BuildConfig.VERSION_NAME);
        ((TextView) findViewById(R.id.accountEmail)).setText(((AlveTiaApplication) getApplication()).getCustomer().getEmail());
        // The profile may not have arrived yet; in that case the account type view keeps its
        // layout text.
        if (((AlveTiaApplication) getApplication()).getSubscriptionProfile() != null) {
            ((TextView) findViewById(R.id.accountType)).setText(((AlveTiaApplication) getApplication()).getSubscriptionProfile().getSubscriptionProfileType());
        }
        findViewById(R.id.termsOfServiceGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page in whatever app handles a view intent.
                Uri webpage = Uri.parse("https://www.examplecorp.example/terms");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });
        findViewById(R.id.privacyPolicyGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://www.examplecorp.example/privacy");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept for use in the listener below, where this means the listener itself.
        final SettingsActivity activity = this;
        findViewById(R.id.signoutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = ((AlveTiaApplication) getApplication()).getSharedPreferences().edit();
                editor.remove(getString(R.string.LOGIN_NAME));
                editor.remove(getString(R.string.PASSWORD));
                // commit writes at once, so the saved credentials are gone before the next screen
                // starts.
                editor.commit();
                ((AlveTiaApplication) activity.getApplication()).setCustomer(null);
                ((AlveTiaApplication) activity.getApplication()).setLoginResponse(null);
                ((AlveTiaApplication) activity.getApplication()).setSubscriptionProfile(null);
                // CLEAR_TASK together with NEW_TASK removes this and earlier activities, so Back
                // cannot return to a signed-in screen.
                Intent intent = new Intent(activity, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
