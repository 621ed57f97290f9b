/*
 * Hosts a speech-to-text screen: the mic button launches the system speech recognizer, and
 * onActivityResult writes the recognized phrase into the text field. The remove, copy, clear and
 * share buttons then edit that field or hand its text to other apps. onCreate binds the views,
 * starts an asynchronous native ad load whose listener renders the ad through showNativeAd, and
 * creates a TextToSpeech engine that onPause stops and shuts down. The options menu opens help and
 * policy screens, the store listing, or a share sheet for the app.
 */
package com.bribevio.afghankeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Silences deprecation warnings, among them the one for the older android.text.ClipboardManager
 * used in copyText.
 */
@SuppressWarnings("deprecation")
public class SpeachToText extends AppCompatActivity {

    ImageButton removeButton;
    ImageButton copyButton;
    ImageButton clearButton;
    ImageButton shareButton;
    ImageButton micButton;
    /**
     * The one field every button reads or edits; a recognition result replaces its whole content.
     */
    AutoCompleteTextView inputText;

    private TextToSpeech tts;
    /**
     * Holds the ad being loaded; onAdLoaded compares incoming ads against it by reference, and
     * onDestroy destroys it.
     */
    NativeAd nativeAd;
    LinearLayout nativeAdView;
    /**
     * Looked up only inside showNativeAd, so it stays null until an ad has loaded.
     */
    NativeAdLayout adContainer;

    /**
     * Inflates native_ad_layout without attaching it and then adds it to the container explicitly.
     * It swaps in a fresh AdOptionsView and fills the text views from the ad. Finally it registers
     * the view so that only the title and the call-to-action button act as click targets, with the
     * media and icon views passed in for the SDK to render.
     */
    private void showNativeAd(NativeAd ad) {
        // Clears any earlier registration of this ad before it is bound to the newly inflated view
        // at the end.
        ad.unregisterView();
        this.adContainer = findViewById(R.id.native_banner_ad_container);
        this.nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_layout, this.adContainer, false);
        this.adContainer.addView(this.nativeAdView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, this.adContainer);
        // Emptied first, so the slot ends up holding a single options view at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = this.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = this.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = this.nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = this.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = this.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = this.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = this.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(this.nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Creates the ad from the native_placementID string and starts an asynchronous load. The
     * result arrives only through the listener, so showNativeAd runs later and only on success;
     * errors, clicks, impressions and media downloads are ignored.
     */
    private void loadNativeAd() {
        this.nativeAd = new NativeAd(this, getString(R.string.native_placementID));
        this.nativeAd.loadAd(this.nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders only if the loaded ad is the very object still held in the field.
                if (nativeAd != null && nativeAd == ad) {
                    showNativeAd(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /**
     * Tries the market URI first; if no installed app handles it, the ActivityNotFoundException
     * leads to the web listing for the same id.
     */
    private void openMarket(String id) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /**
     * Builds a store link from the rate_app string, which also serves as the id in openMarket, and
     * offers it through a chooser.
     */
    private void shareApp() {
        String shareUrl = "https://play.google.com/store/apps/details?id=" + getResources().getText(R.string.rate_app);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Concatenating with an empty string turns the CharSequence resource into a String extra.
        intent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getText(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Empties the field without checking it, so the toast shows even if it was already empty.
     */
    public void clearText() {
        this.inputText.setText("");
        Toast.makeText(this, "Text Cleared", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rejects an empty field with a toast. Otherwise it copies the text using the older clipboard
     * API below Honeycomb (API 11) and a plain-text ClipData from API 11 on. The annotations let
     * lint accept the API 11 calls in the version-guarded branch.
     */
    @SuppressLint({"NewApi"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copyText() {
        if (this.inputText.getText().toString().equals("")) {
            Toast.makeText(this, "There is No Text to Copy", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(this.inputText.getText().toString());
        } else {
            ((android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text Label", this.inputText.getText().toString()));
        }
        Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty field stops with a toast; otherwise the text goes out as plain text through a
     * chooser.
     */
    public void shareText() {
        if (this.inputText.getText().toString().equals("")) {
            Toast.makeText(this, "There is No Text to Share", Toast.LENGTH_SHORT).show();
            return;
        }
        String text = this.inputText.getText().toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getText(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Requests free-form recognition in the device's default locale, passed as a language tag such
     * as en-US. Request code 100 must match the check in onActivityResult.
     */
    public void startSpeech() {
        // If no recognizer is installed, a message says so.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hi speak something");
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, "Speech recognition is not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled recognition leaves the field as it was. The first match replaces the whole
        // field; it is not appended.
        if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            // Index 0 is the first candidate in the recognizer's result list.
            this.inputText.setText(intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    /**
     * setContentView must run before the findViewById calls, and AudienceNetworkAds.initialize
     * before loadNativeAd. Both the ad and the speech engine report back through callbacks after
     * this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speach_to_text);
        setTitle("Speech to Text of " + getResources().getText(R.string.app_name));
        this.removeButton = findViewById(R.id.btn_remove);
        this.copyButton = findViewById(R.id.btn_copy);
        this.clearButton = findViewById(R.id.btn_clear);
        this.shareButton = findViewById(R.id.btn_share);
        this.micButton = findViewById(R.id.btn_mic);
        this.inputText = findViewById(R.id.autotext);

        AudienceNetworkAds.initialize(this);
        loadNativeAd();

        // The language is set only after the engine has started. The callback can arrive after
        // onCreate returns and reaches the engine through the field.
        this.tts = new TextToSpeech(getApplicationContext(), status -> {
            // Any status other than ERROR is treated as a started engine.
            if (status != TextToSpeech.ERROR) {
                tts.setLanguage(Locale.ENGLISH);
            }
        });
        this.micButton.setOnClickListener(v -> startSpeech());
        // Deletes one character from the end of the text, not at the cursor, and leaves an empty
        // field alone. Example: "abc" has length 3, so delete(2, 3) leaves "ab".
        this.removeButton.setOnClickListener(v -> {
            int length = inputText.getText().length();
            if (length > 0) {
                inputText.getText().delete(length - 1, length);
            }
        });
        this.copyButton.setOnClickListener(v -> copyText());
        this.clearButton.setOnClickListener(v -> clearText());
        this.shareButton.setOnClickListener(v -> shareText());
    }

    /**
     * Returning true makes the inflated menu_mm entries visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mm, menu);
        return true;
    }

    /**
     * Releases the native ad before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Matches the item id against four entries; rate and share show a toast first, then open the
     * store listing or the share chooser. Every path, matched or not, returns the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_help) {
            startActivity(new Intent(this, Help.class));
        } else if (id == R.id.menu_policy) {
            startActivity(new Intent(this, Private.class));
        } else if (id == R.id.rate) {
            Toast.makeText(this, "Rate " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            openMarket(String.valueOf(getResources().getText(R.string.rate_app)));
        } else if (id == R.id.share) {
            Toast.makeText(this, "Share " + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            shareApp();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops any utterance, then releases the engine, each time the activity pauses, before the
     * superclass pause runs.
     */
    @Override
    public void onPause() {
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
        super.onPause();
    }
}
