/*
 * Shows the intro screen: a four-page image pager with a dot indicator, a button that opens the
 * login screen, and a signup button that opens a web page chosen by the device's country.
 */
package com.alvetia.android.intro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alvetia.android.R;
import com.alvetia.android.login.LoginActivity;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity extends AppCompatActivity {

    IntroPagerAdapter introPagerAdapter;
    ViewPager viewPager;
    CircleIndicator circleIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        introPagerAdapter = new IntroPagerAdapter(this);

        viewPager = findViewById(R.id.introViewPager);
        viewPager.setAdapter(introPagerAdapter);

        circleIndicator = findViewById(R.id.circle);
        circleIndicator.setViewPager(viewPager);
        // The indicator's observer is registered on the adapter so the dots are told when the
        // adapter's data changes.
        introPagerAdapter.registerDataSetObserver(circleIndicator.getDataSetObserver());

        Button button = findViewById(R.id.welcomeLoginButton);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        Button signupButton = findViewById(R.id.welcomeSignupButton);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://my.albumhost.example/signup";

                // Only the current locale's country code matters: a device set to Canada, code CA,
                // gets the alternate signup page, while any other country or an empty code keeps
                // the default.
                String region = v.getContext().getResources().getConfiguration().locale.getCountry();

                if("CA".equals(region)){
                    url = "https://my.albumhost.example/signup-ca";
                }



                // ACTION_VIEW hands the address to another app that can view the link, so the
                // signup page opens outside this app.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

    }


}
