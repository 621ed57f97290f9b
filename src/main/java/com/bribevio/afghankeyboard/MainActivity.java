/*
 * Acts as the app's main menu, sending taps on seven layout rows to one click handler that opens
 * other screens, system input-method settings or the keyboard picker. Several rows first show an
 * interstitial from one of two ad networks: the handler stores the wanted action as a number in
 * nextAction or pendingAdAction, shows the ad, and the matching close or dismiss callback set up
 * in onCreate reads that number and opens the screen. The interstitials must be created in
 * onCreate before any row is tapped, because onClick calls them directly. Pressing back opens a
 * non-cancelable exit dialog that embeds a rectangle banner when mobile data or Wi-Fi is
 * connected.
 */
package com.bribevio.afghankeyboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bribevio.afghankeyboard.android.ImePreferences;
import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Reassigned on every back press so the banner listener hides the spinner of the dialog
     * currently shown.
     */
    private ProgressBar adProgressBar;
    InterstitialAd interstitialAd;
    TextView adLoadingText;
    /**
     * Action code for the Google interstitial: onClick stores 1, 2 or 4 before showing it, and
     * onAdClosed opens the matching screen.
     */
    public int nextAction = 0;
    /**
     * Action code for the Audience Network interstitial: onClick stores 2, 3 or 5, onAdLoaded
     * stores 1, and onInterstitialDismissed picks the screen from it; 1 matches no case, so
     * nothing opens.
     */
    public int pendingAdAction = 0;

    private void openSpeechToText() {
        startActivity(new Intent(this, SpeachToText.class));
    }

    private void openTestKeyboard() {
        startActivity(new Intent(this, TestKeyboard.class));
    }
    private void openTextToSpeech() {
        startActivity(new Intent(this, TextToSpeach.class));
    }

    private void showInputMethodPicker() {
        // requireNonNull throws a NullPointerException at once if the input method service is
        // missing, instead of failing on the call.
        Objects.requireNonNull((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity can handle that scheme.
     */
    private void openStoreListing(String id) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    com.google.android.gms.ads.InterstitialAd gmsInterstitialAd;

    /**
     * Builds a plain request without test devices, and is used both for the second startup load
     * and for each reload after an ad closes.
     */
    private void loadInterstitialAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        gmsInterstitialAd.loadAd(adRequest);
    }

    private void shareApp() {
        // The rate_app string is used as the package id in the store link, the same value passed
        // to openStoreListing.
        String shareUrl = "https://play.google.com/store/apps/details?id=" + getResources().getText(R.string.rate_app);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.app_name) + "");
        i.putExtra(Intent.EXTRA_TEXT, shareUrl);
        // The chooser lists every app that accepts plain text, and the link is the shared text.
        startActivity(Intent.createChooser(i, "Share via"));
    }

    private void openThemeChooser() {
        startActivity(new Intent(this, ThemeActivity.class));
    }

    /**
     * Scans the enabled input methods and returns true if any id contains this app's package name;
     * an empty list gives false. Each id is logged on the way.
     */
    public boolean isKeyboardEnabled() {
        List<InputMethodInfo> mInputMethodProperties = ((InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList();

        final int N = mInputMethodProperties.size();
        boolean enabled = false;
        for (int i = 0; i < N; i++) {
            InputMethodInfo imp = mInputMethodProperties.get(i);
            Log.d("INPUT ID", String.valueOf(imp.getId()));
            if (imp.getId().contains(getPackageName())) {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * Opens the keyboard preferences only when isKeyboardEnabled finds the keyboard enabled, and
     * shows a toast otherwise.
     */
    public void openImePreferences() {
        if (isKeyboardEnabled()) {
            startActivity(new Intent(this, ImePreferences.class));
        } else {
            Toast.makeText(this, "Please enable keyboard first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Showing is guarded by isAdLoaded, so a call made before a load finishes does nothing and no
     * dismiss callback follows.
     */
    public void showInterstitialIfLoaded() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater layoutInflater = MainActivity.this.getLayoutInflater();

        // This is how to set the title bar.
        alertDialogBuilder.setTitle(R.string.app_name);

        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);

        alertDialogBuilder.setMessage("Do you want to exit?");

        // The dialog content depends on connectivity, so it is checked each time back is pressed.
        ConnectivityManager cm =
                (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The ad block is built when mobile data or Wi-Fi reports CONNECTED, and only a toast is
        // shown when both are down. A type the device lacks is down.
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        String str;

        // Mobile is checked first; Wi-Fi is looked at only when mobile is down, so the banner
        // block is built once even when both are up.
        if (mobileInfo == null || mobileInfo.getState() != NetworkInfo.State.CONNECTED)
        {
            if(wifiInfo == null || wifiInfo.getState() != NetworkInfo.State.CONNECTED) {
                str = "not connected";
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }else {
                str = "connected";

                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();


                // Inflated with no parent because the dialog builder takes the view and attaches
                // it itself.
                View adLayout = layoutInflater.inflate(R.layout.abz, null);

                // A new Audience Network rectangle banner, 250 dp high, is made for each dialog,
                // using the placement id from resources.
                AdView adView = new AdView(this, getString(R.string.retangle_placementID), AdSize.RECTANGLE_HEIGHT_250);


                LinearLayout adContainer = adLayout.findViewById(R.id.banner_container);

                // The spinner and loading text are assigned to fields so the listener below can
                // reach the views of this dialog.
                adProgressBar = adLayout.findViewById(R.id.pBar);

                adLoadingText = adLayout.findViewById(R.id.adsTxt);

                // The spinner stays visible until the listener reports success or error; both
                // paths hide it along with the loading text.
                adProgressBar.setVisibility(View.VISIBLE);

                // Only onError and onAdLoaded change the UI; the other overrides just call the
                // base methods.
                AbstractAdListener adListener = new AbstractAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        super.onLoggingImpression(ad);
                    }


                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        super.onInterstitialDisplayed(ad);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        adProgressBar.setVisibility(View.GONE);
                        adLoadingText.setVisibility(View.GONE);
                        super.onError(ad, adError);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        adProgressBar.setVisibility(View.GONE);
                        adLoadingText.setVisibility(View.GONE);
                        super.onAdLoaded(ad);
                        // Ad loaded callback
                    }
                };

                // The listener is attached through the load config, so its callbacks apply to this
                // banner instance.
                adView.loadAd(adView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());

                adContainer.addView(adView);

                adView.loadAd();

                // The inflated layout becomes the body of the dialog under the exit message.
                alertDialogBuilder.setView(adLayout);

            }

        }else {
            // Mobile data is connected here; the banner block repeats the Wi-Fi branch above.
            str = "connected";

            Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();


            // Inflated with no parent, as in the Wi-Fi branch, because the dialog attaches it.
            View adLayout = layoutInflater.inflate(R.layout.abz, null);

            // A separate banner is made for this branch, with the same placement id and size as
            // above.
            AdView adView = new AdView(this, getString(R.string.retangle_placementID), AdSize.RECTANGLE_HEIGHT_250);


            LinearLayout adContainer = adLayout.findViewById(R.id.banner_container);

            // Fields point at this dialog's views, so the listener hides the right spinner and
            // text.
            adProgressBar = adLayout.findViewById(R.id.pBar);

            adLoadingText = adLayout.findViewById(R.id.adsTxt);

            adProgressBar.setVisibility(View.VISIBLE);

            // As above, only onError and onAdLoaded act, each hiding the spinner and loading text.
            AbstractAdListener adListener = new AbstractAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    super.onLoggingImpression(ad);
                }


                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    super.onInterstitialDismissed(ad);
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    adProgressBar.setVisibility(View.GONE);
                    adLoadingText.setVisibility(View.GONE);
                    super.onError(ad, adError);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adProgressBar.setVisibility(View.GONE);
                    adLoadingText.setVisibility(View.GONE);
                    super.onAdLoaded(ad);
                    // Ad loaded callback
                }
            };

            // The listener goes in through the load config, as in the Wi-Fi branch.
            adView.loadAd(adView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build());

            adContainer.addView(adView);

            adView.loadAd();

            alertDialogBuilder.setView(adLayout);

        }
        // With cancel disabled, back or an outside tap does not close the dialog; only its three
        // buttons do.
        alertDialogBuilder.setCancelable(false);


        // Yes finishes this activity, which closes the main menu screen.
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // if this button is clicked, just close
                // the dialog box and do nothing
                dialog.cancel();
            }
        });
        // Rate App opens the store listing for the rate_app id; the store's own screen is then
        // shown over this one.
        alertDialogBuilder.setNeutralButton("Rate App", (dialogInterface, i1) -> openStoreListing(String.valueOf(getResources().getText(R.string.rate_app))));


        // The banner keeps loading after the dialog is shown, so the spinner is visible until the
        // listener fires.
        alertDialogBuilder.create().show();
    }

    @Override
    public void onClick(View v) {

        // Rows using the Google interstitial check isLoaded and set nextAction; rows using the
        // Audience Network one check isAdLoaded and set pendingAdAction. When no ad is ready, the
        // screen opens directly.
        switch (v.getId()) {
            case R.id.layout_ChooseTheme:
                // For example, with an ad loaded, nextAction becomes 1, the ad shows, and
                // onAdClosed then calls openThemeChooser.
                if (gmsInterstitialAd.isLoaded()) {
                    nextAction = 1;
                    gmsInterstitialAd.show();
                } else {
                    openThemeChooser();
                }

                break;

            case R.id.txt_speach:
                if (!interstitialAd.isAdLoaded()){
                    openTextToSpeech();
                }else {
                    // 2 makes onInterstitialDismissed open text-to-speech after the user closes
                    // the ad.
                    pendingAdAction = 2;
                    showInterstitialIfLoaded();
                }

                break;

            case R.id.speach_txt:
                if (!interstitialAd.isAdLoaded()){
                    openSpeechToText();
                }else {
                    // 3 makes onInterstitialDismissed open speech-to-text.
                    pendingAdAction = 3;
                    showInterstitialIfLoaded();
                }
                break;

            case R.id.test_Keyboard:





                if (!gmsInterstitialAd.isLoaded()) {
                    openTestKeyboard();
                } else {
                    // 4 makes onAdClosed call openTestKeyboard once the ad closes.
                    nextAction = 4;
                    gmsInterstitialAd.show();
                }

                break;

            case R.id.layout_AddLanguages:
                if (gmsInterstitialAd.isLoaded()) {
                    // 2 makes onAdClosed call openImePreferences, which still checks that the
                    // keyboard is enabled.
                    nextAction = 2;
                    gmsInterstitialAd.show();
                } else {
                    openImePreferences();
                }
                break;
            case R.id.layout_ChooseInput:
                // The enabled check comes before any ad, so a disabled keyboard gets only the
                // toast and no interstitial.
                if (isKeyboardEnabled()) {
                    if (!interstitialAd.isAdLoaded()){
                        showInputMethodPicker();
                    }else{
                        // 5 makes onInterstitialDismissed show the input method picker.
                        pendingAdAction = 5;
                        showInterstitialIfLoaded();
                    }

                } else {
                    Toast.makeText(this, "Please enable keyboard first.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.layout_EnableSetting:
                Intent inputMethodSettings = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // Opens the system input method settings where the keyboard can be turned on;
                // request code 0.
                startActivityForResult(inputMethodSettings, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Run on the shared thread pool rather than the default serial executor, so it does not
        // queue behind other AsyncTasks.
        new StartupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The Audience Network SDK is started before the Audience Network interstitial is created
        // below.
        AudienceNetworkAds.initialize(this);

        LinearLayout enableSettingLayout = findViewById(R.id.layout_EnableSetting);
        LinearLayout addLanguagesLayout = findViewById(R.id.layout_AddLanguages);
        LinearLayout chooseInputLayout = findViewById(R.id.layout_ChooseInput);
        LinearLayout chooseThemeLayout = findViewById(R.id.layout_ChooseTheme);
        LinearLayout textToSpeechLayout = findViewById(R.id.txt_speach);
        LinearLayout speechToTextLayout = findViewById(R.id.speach_txt);
        LinearLayout testKeyboardLayout = findViewById(R.id.test_Keyboard);
        Button cta =  findViewById(R.id.cta);


        cta.setBackgroundResource(R.drawable.ic_crop_16_9_black_24dp);
        // All seven rows share this activity as listener and are told apart by view id in onClick;
        // the cta button gets no listener here.
        enableSettingLayout.setOnClickListener(this);
        addLanguagesLayout.setOnClickListener(this);
        chooseInputLayout.setOnClickListener(this);
        testKeyboardLayout.setOnClickListener(this);
        textToSpeechLayout.setOnClickListener(this);
        speechToTextLayout.setOnClickListener(this);
        chooseThemeLayout.setOnClickListener(this);

        // White background for the native ad template, built once and captured by the loader
        // callback.
        ColorDrawable whiteColor = new ColorDrawable(ContextCompat.getColor(this, R.color.white));

        AdLoader.Builder builder;


        builder = new AdLoader.Builder(this, getString(R.string.native_unitID));

        // When a native ad arrives, the template view in this layout is styled and given the ad;
        // it stays empty if none loads.
        builder.forUnifiedNativeAd((UnifiedNativeAd unifiedNativeAd) -> {
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(whiteColor).build();
            TemplateView template = MainActivity.this.findViewById(R.id.my_template);
            template.setStyles(styles);
            template.setNativeAd(unifiedNativeAd);

        });



        AdLoader adLoader;

        adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());

        // The Audience Network interstitial used by the text-to-speech, speech-to-text and input
        // picker rows.
        interstitialAd = new InterstitialAd(this, getString(R.string.Interstitial_placementID));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Opens the screen chosen in onClick; unmatched values, including the 1 set on
                // load, open nothing.
                switch (pendingAdAction){
                    case 2:
                        openTextToSpeech();
                        break;
                    case 3:
                        openSpeechToText();
                        break;
                    case 4:
                        openImePreferences();
                        break;
                    case 5:
                        showInputMethodPicker();
                        break;
                    default:
                }
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // interstitial ad is loaded and ready to be displayed
                pendingAdAction = 1;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        // A single load at startup; this interstitial is not reloaded after it is dismissed.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());


        // Request with two registered test devices, used only for the first load of the Google
        // interstitial below.
        final AdRequest.Builder testDeviceRequestBuilder = new AdRequest.Builder();

        testDeviceRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB"); // An example device ID

        testDeviceRequestBuilder.addTestDevice("D1FEE83FBE2554FA005066BB02CF3F41"); // An example device ID

        final AdRequest testDeviceRequest = testDeviceRequestBuilder.build();
        gmsInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The ad unit id must be set before loadAd, or the request has no unit to fill.
        gmsInterstitialAd.setAdUnitId(getString(R.string.interstitial_unitID));
        gmsInterstitialAd.loadAd(testDeviceRequest);
        // The listener is set on the ad object after loadAd is called and is in place before the
        // ad can be shown and closed.
        gmsInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads before opening the chosen screen so a later tap may find a fresh ad
                // ready.
                loadInterstitialAd();

                // Values 1, 2 and 4 match what onClick stores for this interstitial; nextAction
                // keeps its value after this runs.
                if (nextAction == 1) {
                    openThemeChooser();
                } else if (nextAction == 2) {
                    openImePreferences();
                } else if (nextAction == 3) {
                    showInputMethodPicker();
                } else if (nextAction == 4) {
                    openTestKeyboard();
                } else if (nextAction == 5) {
                    openTextToSpeech();
                } else if (nextAction == 6) {
                    openSpeechToText();
                }
            }
        });

        // A second load right after the one using testDeviceRequest; from here on, loads use the
        // plain request without test devices.
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help and the privacy policy open activities; rate and share show a toast, then open the
        // store or a share chooser.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_help) {
            Intent myIntent1 = new Intent(MainActivity.this, Help.class);
            startActivity(myIntent1);
        }
        else if (id == R.id.menu_policy) {
            Intent myIntent2 = new Intent(MainActivity.this, Private.class);
            startActivity(myIntent2);
        }
        else if (id == R.id.rate) {
            Toast.makeText(this, "Rate " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            openStoreListing(String.valueOf(getResources().getText(R.string.rate_app)));
        }
        else if (id == R.id.share) {
            Toast.makeText(this, "Share " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            shareApp();
        }

        // The base method is still called for every item and its result is returned, whether or
        // not an item was handled above.
        return super.onOptionsItemSelected(item);
    }
}
