/*
 * Provides a screen for typing into a focused text field, with buttons to copy, paste, cut, delete
 * the last character, or share the text. A hasClipboardText flag, raised only by copyText and
 * cutText, gates the paste button. pasteText then reads the first item of the clipboard fetched in
 * onCreate. onCreate also starts an asynchronous native ad load whose listener renders the ad
 * through showNativeAd, onDestroy releases it, and the options menu opens help, policy, store
 * listing or app sharing.
 */
package com.bribevio.afghankeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

/**
 * Silences deprecation warnings, among them those for the older clipboard setText calls in cutText
 * and copyText.
 */
@SuppressWarnings("deprecation")
public class TestKeyboard extends AppCompatActivity {

    AutoCompleteTextView inputText;
    ImageButton pasteButton;
    ImageButton copyButton;
    /**
     * Fetched once in onCreate and read only by pasteText.
     */
    ClipboardManager clipboard;
    ImageButton shareButton;
    ImageButton removeButton;
    ImageButton clearButton;
    // Set to 1 once this screen has put text on the clipboard
    int hasClipboardText = 0;
    /**
     * The ad being loaded; the listener checks incoming ads against it by reference, and onDestroy
     * destroys it.
     */
    NativeAd nativeAd;
    LinearLayout nativeAdView;
    NativeAdLayout adContainer;

    /**
     * Inflates the ad layout without attaching it, adds it to the container, and puts a fresh
     * AdOptionsView into the ad choices slot. It fills the text views from the ad and registers
     * the view so that only the title and call-to-action button take clicks.
     */
    private void showNativeAd(NativeAd ad) {
        // Drops any earlier binding of this ad before it is registered with the new view below.
        ad.unregisterView();
        this.adContainer = findViewById(R.id.native_banner_ad_container);
        this.nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_layout, this.adContainer, false);
        this.adContainer.addView(this.nativeAdView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, this.adContainer);
        // Cleared first so the slot holds exactly one options view at index 0.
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
        // INVISIBLE, not GONE, so the layout keeps the button's space when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(this.nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Creates the ad from the native_placementID string and starts an asynchronous load. Only a
     * successful load reaches showNativeAd; the other callbacks do nothing.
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
                // Ignores any loaded ad that is not the object still stored in the field.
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
     * Opens the market URI for the id; if no app handles it, the caught exception leads to the web
     * listing instead.
     */
    private void openMarket(String id) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /**
     * The rate_app string doubles as the store id for the shared link, as it does in openMarket.
     */
    private void shareApp() {
        String shareUrl = "https://play.google.com/store/apps/details?id=" + getResources().getText(R.string.rate_app);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getText(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Bound to the clear button: it copies the field to the clipboard via the older setText call,
     * then empties the field, showing two toasts. An empty field returns early, leaving the flag
     * and the clipboard untouched.
     */
    public void cutText() {
        if (this.inputText.getText().toString().equals("")) {
            Toast.makeText(this, "There is No Text to Cut", Toast.LENGTH_SHORT).show();
            return;
        }
        // Raised before the copy so that the paste button accepts clipboard contents afterwards.
        this.hasClipboardText = 1;
        ((ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE)).setText(this.inputText.getText());
        Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
        this.inputText.setText("");
        Toast.makeText(this, "Text Cleared", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint({"NewApi"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copyText() {
        if (this.inputText.getText().toString().equals("")) {
            Toast.makeText(this, "There is No Text to Copy", Toast.LENGTH_SHORT).show();
            return;
        }
        // Raised only past the empty check, so an empty field never enables paste.
        this.hasClipboardText = 1;
        // Below Honeycomb (API 11) it uses the older text clipboard; from API 11 on it uses a
        // plain-text ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ((android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(this.inputText.getText().toString());
        } else {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Text Label", this.inputText.getText().toString()));
        }
        Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the first clip item. A missing clip, a clip with no items, or an item without text
     * returns silently with no toast. Otherwise the text replaces the whole field rather than
     * being inserted at the cursor.
     */
    public void pasteText() {
        ClipData primaryClip = this.clipboard.getPrimaryClip();
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            CharSequence clipText = primaryClip.getItemAt(0).getText();
            if (clipText == null) {
                return;
            }
            this.inputText.setText(clipText.toString());
            Toast.makeText(this, "Text Pasted", Toast.LENGTH_SHORT).show();
        }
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
     * Binds the views before anything uses them, starts the ad load, gives the text field focus,
     * and fetches the clipboard service that pasteText needs. It then wires the buttons;
     * clearButton runs cutText, so clearing also copies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_keyboard);
        setTitle("Test " + getResources().getText(R.string.app_name));
        this.copyButton = findViewById(R.id.btn_copy);
        this.pasteButton = findViewById(R.id.btn_paste);
        this.clearButton = findViewById(R.id.btn_clear);
        this.shareButton = findViewById(R.id.btn_share);
        this.removeButton = findViewById(R.id.btn_remove);
        this.inputText = findViewById(R.id.autotext);

        AudienceNetworkAds.initialize(this);
        loadNativeAd();

        this.inputText.requestFocus();
        AudienceNetworkAds.initialize(this);
        this.clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        this.inputText.setOnClickListener(view -> {

        });
        this.copyButton.setOnClickListener(view -> copyText());
        // Trims one character from the end, not at the cursor; for "hi", length 2 gives delete(1,
        // 2), leaving "h". An empty field is untouched.
        this.removeButton.setOnClickListener(v -> {
            int length = inputText.getText().length();
            if (length > 0) {
                inputText.getText().delete(length - 1, length);
            }
        });
        this.clearButton.setOnClickListener(view -> cutText());
        this.shareButton.setOnClickListener(view -> shareText());
        // Paste is refused with a toast until this screen has copied or cut something, even if the
        // system clipboard already holds text from another app.
        this.pasteButton.setOnClickListener(view -> {
            if (hasClipboardText == 0) {
                Toast.makeText(this, "There is no text in Clipboard to Paste", Toast.LENGTH_SHORT).show();
            } else {
                pasteText();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_mm entries visible.
        getMenuInflater().inflate(R.menu.menu_mm, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad before the superclass teardown.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Compares the id with four entries; rate and share show a toast before opening the listing or
     * chooser. Every path returns the superclass result.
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
}
