/*
 * Plan selection screen. The monthly and yearly buttons both open the same storage-plan web page
 * in an outside viewer. No purchase happens inside the app, and the chosen period is not passed to
 * the page.
 */
package com.alvetia.android.signup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alvetia.android.R;

public class SubscriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_plans);


        findViewById(R.id.buttonSubscribeMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://my.examplecorp.example/my/account/storage-plan");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // Both buttons send the same address, so the plan is chosen on the web page.
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonSubscribeYear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://my.examplecorp.example/my/account/storage-plan");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });


    }
}
