/*
 * Shows a help screen for enabling the keyboard and fills its five text views with the app's name
 * and sublabel strings. It then starts the Google Mobile Ads SDK and requests a banner for the ads
 * view in the layout.
 */
package com.bribevio.afghankeyboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

public class Help extends AppCompatActivity {
    AdView adView;
    TextView doneText;
    TextView sublabelText;
    TextView appNameText;
    TextView appNameHintText;
    TextView sublabelHintText;
    @SuppressLint("SetTextI18n")
    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // The title is built at runtime from the app_name string resource, so it follows that
        // resource's localized value.
        setTitle("How to Enable " +  getResources().getText(R.string.app_name));
        doneText = findViewById(R.id.happy_keyboard);
        sublabelText = findViewById(R.id.textview1);
        appNameText = findViewById(R.id.textview2);
        appNameHintText = findViewById(R.id.textview3);
        sublabelHintText = findViewById(R.id.textview4);
        // The run of spaces is part of the literal and pads the sublabel away from the sentence in
        // the view.
        doneText.setText("Now You are Done and Ready to Type on              "+ getResources().getText(R.string.sublabel));
        sublabelText.setText(String.valueOf(getResources().getText(R.string.sublabel)));
        appNameText.setText(String.valueOf(getResources().getText(R.string.app_name)));
        appNameHintText.setText(String.valueOf(getResources().getText(R.string.app_name)));
        sublabelHintText.setText(String.valueOf(getResources().getText(R.string.sublabel)));

        // The completion listener is empty, so nothing waits for initialization; the banner
        // request below is made straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // The banner's ad unit and size come from the layout, since only an empty request is built
        // here.
        adView = findViewById(R.id.ads);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }
}
