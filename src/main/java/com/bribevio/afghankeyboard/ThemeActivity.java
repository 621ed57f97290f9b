/*
 * Shows a grid of 25 keyboard theme buttons, saves the tapped theme's index in the default shared
 * preferences under "theme_key", and highlights the saved button green while the rest stay white.
 * Each selection shows a progress bar for half a second, then refreshes the highlight, shows a
 * toast and advances a counter kept in this activity's own preferences; that counter shows a
 * loaded interstitial ad on every third selection. In parallel, onCreate loads an Audience Network
 * native ad into five containers and a Mobile Ads unified native ad into five template views. The
 * template views are hidden when the Audience Network ad loads and shown again when it fails.
 */
package com.bribevio.afghankeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the click listener of every theme button, so all theme taps go through the single
 * onClick switch.
 */
public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Five template views that display the unified native ad; the Audience Network listener
     * toggles their visibility, so they must be found in onCreate before that ad can report back.
     */
    TemplateView templateView, templateView1, templateView2, templateView3, templateView4;
    AdLoader nativeAdLoader;
    private static final String TAG = "NativeAdActivity";
    NativeAd nativeAd;
    LinearLayout adLayout;
    ImageButton themeButton1,themeButton2,themeButton3,themeButton4,themeButton5,themeButton6,themeButton7,
            themeButton8,themeButton9,themeButton10,themeButton11,themeButton12,themeButton13,themeButton14,
            themeButton15,themeButton16,themeButton17,themeButton18,themeButton19,themeButton20,themeButton21,
            themeButton22,themeButton23,themeButton24,themeButton25;

    /**
     * Selection counter as last written to the activity-private preferences; it cycles 1, 2, 0.
     */
    int count;
    SharedPreferences prefs;
    /**
     * Used as the fallback when "count_key" is absent, then overwritten with the value just
     * stored, so it always mirrors the last saved counter.
     */
    int savedCount = 0;
    /**
     * Loop index for updateThemeButtons, held as a field rather than a local.
     */
    int j;
    InterstitialAd interstitialAd;
    /**
     * Index 0 to 24 of the chosen theme, matching both the switch values in onClick and the
     * position in themeButtonIds.
     */
    int selectedTheme;
  private ProgressBar progressBar;
    /**
     * Order matters: position i here must be the index that onClick stores for that button, or the
     * highlight lands on the wrong button.
     */
    int[] themeButtonIds = {
            R.id.theme1_imageButton,
            R.id.theme2_imageButton,
            R.id.theme3_imageButton,
            R.id.theme4_imageButton,
            R.id.theme5_imageButton,
            R.id.theme6_imageButton,
            R.id.theme7_imageButton,
            R.id.theme8_imageButton,
            R.id.theme9_imageButton,
            R.id.theme10_imageButton,
            R.id.theme11_imageButton,
            R.id.theme12_imageButton,
            R.id.theme13_imageButton,
            R.id.theme14_imageButton,
            R.id.theme15_imageButton,
            R.id.theme16_imageButton,
            R.id.theme17_imageButton,
            R.id.theme18_imageButton,
            R.id.theme19_imageButton,
            R.id.theme20_imageButton,
            R.id.theme21_imageButton,
            R.id.theme22_imageButton,
            R.id.theme23_imageButton,
            R.id.theme24_imageButton,
            R.id.theme25_imageButton

    };
    /**
     * One container per copy of the Audience Network native ad; populateNativeAds fills each one
     * in this order.
     */
    int[] adContainerIds = {
            R.id.native_banner_ad_container,
            R.id.native_banner_ad_container2,
            R.id.native_banner_ad_container3,
            R.id.native_banner_ad_container4,
            R.id.native_banner_ad_container5

    };

    /**
     * Sized from the id arrays above so each array slot lines up with the id at the same position.
     */
    ImageButton[] themeButtons = new ImageButton[themeButtonIds.length];
    NativeAdLayout[] nativeAdLayouts = new NativeAdLayout[adContainerIds.length];

    /**
     * Static accessor so the anonymous ad listener can tag its log lines.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * Detaches the ad from any earlier views, then, for each of the five containers, inflates a
     * fresh native_ad_layout, adds it, installs an AdOptionsView and binds the ad's text and
     * call-to-action. Only the title and the call-to-action button are passed as clickable views.
     */
    private void populateNativeAds(NativeAd ad){
        ad.unregisterView();
        for (int i = 0; i < adContainerIds.length; i++) {
            nativeAdLayouts[i] = findViewById(adContainerIds[i]);
            // Inflated with attachToRoot false so the layout is added explicitly on the next line;
            // the adLayout field then points at the copy for the current container.
            adLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_layout, nativeAdLayouts[i], false);
            nativeAdLayouts[i].addView(adLayout);
        // Looked up on the whole activity rather than inside adLayout; its old children are
        // cleared before the new options view is added at position 0.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdLayouts[i]);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        MediaView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registers the just-filled copy for clicks and impressions, with the media and icon views
        // handed to the ad for rendering.
        ad.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    /**
     * Creates the Audience Network native ad for the native_placementID string and starts an
     * asynchronous load; results come back through the listener built below.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getString(R.string.native_placementID));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(getTag(), "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(getTag(), "Native ad failed to load: " + adError.getErrorMessage());
                // On failure the unified native ad templates become visible as the fallback.
                templateView.setVisibility(View.VISIBLE);
                templateView1.setVisibility(View.VISIBLE);
                templateView2.setVisibility(View.VISIBLE);
                templateView3.setVisibility(View.VISIBLE);
                templateView4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(getTag(), "Native ad is loaded and ready to be displayed!");
                // Templates are hidden before the identity check below, so they disappear even
                // when the callback is for a different ad object.
                templateView.setVisibility(View.GONE);
                templateView1.setVisibility(View.GONE);
                templateView2.setVisibility(View.GONE);
                templateView3.setVisibility(View.GONE);
                templateView4.setVisibility(View.GONE);
                // Ignores callbacks for any ad other than the current nativeAd, and the case where
                // nativeAd has been cleared.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeAds(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(getTag(), "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(getTag(), "Native ad impression logged!");
            }
        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }
    /**
     * Creates the interstitial for the interstitial_unitID string and loads it right away; closing
     * a shown ad starts the next load, so one is usually ready by the third selection.
     */
    public void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_unitID));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
    }

    protected void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Reads "count_key" from getPreferences, which is separate from the default preferences
     * holding "theme_key". Worked trace from an empty store: first selection reads 0 and saves 1;
     * second reads 1 and saves 2, which triggers showInterstitialAd; third reads 2 and wraps to 0;
     * fourth saves 1 again. The ad is therefore attempted on selections 2, 5, 8 and so on.
     */
    public void updateInterstitialCounter() {
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        count = getPreferences(MODE_PRIVATE).getInt("count_key", savedCount);

        if (count < 2) {
            count++;
        } else {
            count = 0;
        }

        getPreferences(MODE_PRIVATE).edit().putInt("count_key", count).apply();
        // Read back after apply; the value is already in memory, so the check below sees the count
        // just written.
        savedCount = getPreferences(MODE_PRIVATE).getInt("count_key", savedCount);
        if (savedCount == 2) {
            showInterstitialAd();
        }
    }
    /**
     * Looks up every theme button again and paints the one whose index equals selectedTheme green
     * and all others white. If selectedTheme is outside 0 to 24, every button ends up white.
     */
    public void updateThemeButtons() {
        for (j = 0; j < themeButtonIds.length; j++) {
            themeButtons[j] = findViewById(themeButtonIds[j]);
            if (j == selectedTheme) {
                themeButtons[j].setBackgroundResource(R.color.gnt_green);
            } else {
                themeButtons[j].setBackgroundResource(R.color.white);
            }
        }
    }
    /**
     * Does nothing when no interstitial has finished loading, so a selection never waits on the
     * network.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // nativeAd can be null only if loadNativeAd has not run; otherwise its resources are
        // released before the activity finishes.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onBackPressed();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
            SharedPreferences.Editor editor = prefs.edit();
            switch (v.getId()) {
                case R.id.theme1_imageButton:
                    // apply writes to disk asynchronously but updates the in-memory preferences at
                    // once, which is why the getInt after the switch already returns the new
                    // index.
                    editor.putInt("theme_key", 0).apply();
                    break;
                case R.id.theme2_imageButton:
                    editor.putInt("theme_key", 1).apply();
                    break;
                case R.id.theme3_imageButton:
                    editor.putInt("theme_key", 2).apply();
                    break;
                case R.id.theme4_imageButton:
                    editor.putInt("theme_key", 3).apply();
                    break;
                case R.id.theme5_imageButton:
                    editor.putInt("theme_key", 4).apply();
                    break;
                case R.id.theme6_imageButton:
                    editor.putInt("theme_key", 5).apply();
                    break;
                case R.id.theme7_imageButton:
                    editor.putInt("theme_key", 6).apply();
                    break;
                case R.id.theme8_imageButton:
                    editor.putInt("theme_key", 7).apply();
                    break;
                case R.id.theme9_imageButton:
                    editor.putInt("theme_key", 8).apply();
                    break;
                case R.id.theme10_imageButton:
                    editor.putInt("theme_key", 9).apply();
                    break;
                case R.id.theme11_imageButton:
                    editor.putInt("theme_key", 10).apply();
                    break;
                case R.id.theme12_imageButton:
                    editor.putInt("theme_key", 11).apply();
                    break;
                case R.id.theme13_imageButton:
                    editor.putInt("theme_key", 12).apply();
                    break;
                case R.id.theme14_imageButton:
                    editor.putInt("theme_key", 13).apply();
                    break;
                case R.id.theme15_imageButton:
                    editor.putInt("theme_key", 14).apply();
                    break;
                case R.id.theme16_imageButton:
                    editor.putInt("theme_key", 15).apply();
                    break;
                case R.id.theme17_imageButton:
                    editor.putInt("theme_key", 16).apply();
                    break;
                case R.id.theme18_imageButton:
                    editor.putInt("theme_key", 17).apply();
                    break;
                case R.id.theme19_imageButton:
                    editor.putInt("theme_key", 18).apply();
                    break;
                case R.id.theme20_imageButton:
                    editor.putInt("theme_key", 19).apply();
                    break;
                case R.id.theme21_imageButton:
                    editor.putInt("theme_key", 20).apply();
                    break;
                case R.id.theme22_imageButton:
                    editor.putInt("theme_key", 21).apply();
                    break;
                case R.id.theme23_imageButton:
                    editor.putInt("theme_key", 22).apply();
                    break;
                case R.id.theme24_imageButton:
                    editor.putInt("theme_key", 23).apply();
                    break;
                case R.id.theme25_imageButton:
                    editor.putInt("theme_key", 24).apply();
                    break;
            }
            // A view not listed in the switch writes nothing, so this re-read keeps the previously
            // saved theme.
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            selectedTheme =  prefs.getInt("theme_key", 0);
        progressBar.setVisibility(View.VISIBLE);
        // The Handler binds to the calling thread's looper, the main thread here, so the delayed
        // runnable may touch views directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            updateThemeButtons();
            Toast.makeText(getApplicationContext(), "Theme is Successfully selected", Toast.LENGTH_SHORT).show();
            // Counted only after the delay, so each tap shows its toast before any interstitial
            // appears.
            updateInterstitialCounter();
            }
        }, 500);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise the
        // request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        selectedTheme = prefs.getInt("theme_key", 0);
        templateView = findViewById(R.id.my_template);
        templateView1 = findViewById(R.id.my_template1);
        templateView3 = findViewById(R.id.my_template3);
        templateView2 =  findViewById(R.id.my_template2);
        templateView4 = findViewById(R.id.my_template4);
        // The Audience Network SDK is initialized before the first native ad is created and
        // loaded.
        AudienceNetworkAds.initialize(this);
        // The template views found above must exist before this call, because the load listener
        // changes their visibility.
        loadNativeAd();



        // Initialize ImageButtons
        themeButton1 = findViewById(R.id.theme1_imageButton);
        themeButton2 = findViewById(R.id.theme2_imageButton);
        themeButton3 = findViewById(R.id.theme3_imageButton);
        themeButton4 = findViewById(R.id.theme4_imageButton);
        themeButton5 = findViewById(R.id.theme5_imageButton);
        themeButton6 = findViewById(R.id.theme6_imageButton);
        themeButton7 = findViewById(R.id.theme7_imageButton);
        themeButton8 = findViewById(R.id.theme8_imageButton);
        themeButton9 = findViewById(R.id.theme9_imageButton);
        themeButton10 = findViewById(R.id.theme10_imageButton);
        themeButton11 = findViewById(R.id.theme11_imageButton);
        themeButton12 = findViewById(R.id.theme12_imageButton);
        themeButton13 = findViewById(R.id.theme13_imageButton);
        themeButton14 = findViewById(R.id.theme14_imageButton);
        themeButton15 = findViewById(R.id.theme15_imageButton);
        themeButton16 = findViewById(R.id.theme16_imageButton);
        themeButton17 = findViewById(R.id.theme17_imageButton);
        themeButton18 = findViewById(R.id.theme18_imageButton);
        themeButton19 = findViewById(R.id.theme19_imageButton);
        themeButton20 = findViewById(R.id.theme20_imageButton);
        themeButton21 = findViewById(R.id.theme21_imageButton);
        themeButton22 = findViewById(R.id.theme22_imageButton);
        themeButton23 = findViewById(R.id.theme23_imageButton);
        themeButton24 = findViewById(R.id.theme24_imageButton);
        themeButton25 = findViewById(R.id.theme25_imageButton);
        // Set click listener for each ImageButton
        themeButton1.setOnClickListener(this);
        themeButton2.setOnClickListener(this);
        themeButton3.setOnClickListener(this);
        themeButton4.setOnClickListener(this);
        themeButton5.setOnClickListener(this);
        themeButton6.setOnClickListener(this);
        themeButton7.setOnClickListener(this);
        themeButton8.setOnClickListener(this);
        themeButton9.setOnClickListener(this);
        themeButton10.setOnClickListener(this);
        themeButton11.setOnClickListener(this);

        themeButton11.setOnClickListener(this);
        themeButton12.setOnClickListener(this);
        themeButton13.setOnClickListener(this);
        themeButton14.setOnClickListener(this);
        themeButton15.setOnClickListener(this);
        themeButton16.setOnClickListener(this);
        themeButton17.setOnClickListener(this);
        themeButton18.setOnClickListener(this);
        themeButton19.setOnClickListener(this);
        themeButton20.setOnClickListener(this);
        themeButton21.setOnClickListener(this);
        themeButton22.setOnClickListener(this);
        themeButton23.setOnClickListener(this);
        themeButton24.setOnClickListener(this);
        themeButton25.setOnClickListener(this);
        // The progress bar must be assigned here before any click, since onClick shows it
        // unconditionally.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        selectedTheme = prefs.getInt("theme_key", 0);
        // Paints the saved selection on first display; defaults to theme index 0 when nothing has
        // been saved yet.
        updateThemeButtons();
        // Must run before any theme click, since the counter calls showInterstitialAd on the
        // interstitialAd field.
        setupInterstitialAd();

        // Both style resources are created once here and captured by the load listener below.
        ColorDrawable background = new ColorDrawable(ContextCompat.getColor(this, R.color.white));
        Drawable icon = getResources().getDrawable(R.drawable.ic_crop_16_9_black_24dp);
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_unitID));
        // The same unified native ad fills all five templates; templates 0, 1 and 3 get a white
        // main background, while 2 and 4 get a style carrying only the crop icon.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                NativeTemplateStyle.Builder stylesBuilder = new NativeTemplateStyle.Builder();
                stylesBuilder.withMainBackgroundColor(background);
                NativeTemplateStyle styles = stylesBuilder.build();
                NativeTemplateStyle.Builder stylesBuilder1 = new NativeTemplateStyle.Builder();
                stylesBuilder1.withIcon(icon);
                NativeTemplateStyle styles1 = stylesBuilder1.build();
                templateView.setStyles(styles);
                templateView1.setStyles(styles);
                templateView2.setStyles(styles1);
                templateView3.setStyles(styles);
                templateView4.setStyles(styles1);
                templateView.setNativeAd(unifiedNativeAd);
                templateView1.setNativeAd(unifiedNativeAd);
                templateView2.setNativeAd(unifiedNativeAd);
                templateView3.setNativeAd(unifiedNativeAd);
                templateView4.setNativeAd(unifiedNativeAd);


            }
        });

       nativeAdLoader =builder.build();
        // Starts the unified native ad request; its templates stay hidden or visible according to
        // the Audience Network listener's latest callback.
        nativeAdLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow goes through onBackPressed so the native ad is destroyed just
        // as on a hardware back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
