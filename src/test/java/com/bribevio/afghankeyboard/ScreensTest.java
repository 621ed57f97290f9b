/*
 * Robolectric tests for the secondary screens: theme picking, help, privacy policy,
 * speech-to-text, the keyboard test pad, text-to-speech and the keyboard settings. Each test
 * drives a screen through clicks or menu items and checks what can be seen: saved preferences,
 * toasts, clipboard contents, field text, spoken text or started intents. Started intents are read
 * through MainActivityTest.next, so each one is consumed once.
 */
package com.bribevio.afghankeyboard;

import static com.bribevio.afghankeyboard.MainActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.bribevio.afghankeyboard.android.ImePreferences;
import com.bribevio.afghankeyboard.android.SoftKeyboard;
import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static <T extends Activity> T start(Class<T> c) {
        // setup() runs create, start and resume, so the returned activity is already showing.
        return Robolectric.buildActivity(c).setup().get();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String field(Activity a) {
        // The speech, test-pad and text-to-speech screens all use the autotext id for their field.
        return text(a, R.id.autotext).getText().toString();
    }

    private static String clip(Activity a) {
        // First item of the primary clip; throws if the clipboard is empty.
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String shared(Activity a) {
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent; its text is what was shared.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void themePickSavesHighlightsAndConfirms() {
        ThemeActivity a = start(ThemeActivity.class);
        tap(a, R.id.theme5_imageButton);
        // theme5 is saved as index 4, and the toast is still absent until the looper moves on 500
        // ms.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(a).getInt("theme_key", 0));
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] colors = {R.color.white, R.color.gnt_green};
        // Of the 25 buttons only index 4, the one picked, turns green; all others are white.
        for (int i = 0; i < 25; i++) {
            ColorDrawable bg = (ColorDrawable) a.findViewById(a.themeButtonIds[i]).getBackground();
            assertEquals(a.getColor(colors[i == 4 ? 1 : 0]), bg.getColor());
        }
        assertEquals("Theme is Successfully selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpNamesTheKeyboard() {
        Help a = start(Help.class);
        String name = a.getString(R.string.app_name), sub = a.getString(R.string.sublabel);
        // Two views show the app name, two show the sublabel, and a fifth ends with the sublabel.
        assertEquals(name, text(a, R.id.textview2).getText().toString());
        assertEquals(name, text(a, R.id.textview3).getText().toString());
        assertEquals(sub, text(a, R.id.textview1).getText().toString());
        assertEquals(sub, text(a, R.id.textview4).getText().toString());
        assertTrue(text(a, R.id.happy_keyboard).getText().toString().endsWith(sub));
    }

    @Test
    public void privacyPolicyLoadsAndUpCloses() {
        Private a = start(Private.class);
        assertEquals("https://appmaker.example/privacy-policy/", shadowOf(a.webView).getLastLoadedUrl());
        assertFalse(a.isFinishing());
        // The up arrow, android.R.id.home, closes the screen.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void speechToTextFillsCopiesSharesAndEdits() {
        SpeachToText a = start(SpeachToText.class);
        ShadowActivity s = shadowOf(a);
        // Copy and share on an empty field only show a toast.
        tap(a, R.id.btn_copy);
        assertEquals("There is No Text to Copy", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.btn_share);
        assertEquals("There is No Text to Share", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.btn_mic);
        // The mic asks for a speech-recognition result, and the test answers that request
        // directly.
        ShadowActivity.IntentForResult asked = s.getNextStartedActivityForResult();
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", asked.intent.getAction());
        s.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("salam dost", "salam"))));
        // Of the two results, only the first fills the field.
        assertEquals("salam dost", field(a));
        tap(a, R.id.btn_copy);
        assertEquals("salam dost", clip(a));
        tap(a, R.id.btn_remove);
        // Remove drops the last character: "salam dost" becomes "salam dos".
        assertEquals("salam dos", field(a));
        tap(a, R.id.btn_share);
        assertEquals("salam dos", shared(a));
        tap(a, R.id.btn_clear);
        assertEquals("", field(a));
    }

    @Test
    public void testKeyboardCopyCutPasteShareRemove() {
        TestKeyboard a = start(TestKeyboard.class);
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        // A clip set from outside, before any copy, is refused by paste, which shows a toast and
        // leaves "kitab" in the field.
        cm.setPrimaryClip(ClipData.newPlainText("other", "elsewhere"));
        text(a, R.id.autotext).setText("kitab");
        tap(a, R.id.btn_paste);
        assertEquals("There is no text in Clipboard to Paste", ShadowToast.getTextOfLatestToast());
        assertEquals("kitab", field(a));
        tap(a, R.id.btn_copy);
        assertEquals("kitab", clip(a));
        tap(a, R.id.btn_remove);
        tap(a, R.id.btn_share);
        // Remove shortened "kitab" to "kita", and share sends the shortened field.
        assertEquals("kita", shared(a));
        tap(a, R.id.btn_clear);
        assertEquals("", field(a));
        // The clipboard holds "kita", not the "kitab" copied earlier, and clearing the field does
        // not empty it, so paste brings "kita" back.
        assertEquals("kita", clip(a));
        tap(a, R.id.btn_paste);
        assertEquals("kita", field(a));
    }

    @Test
    public void textToSpeechSpeaksTheField() {
        TextToSpeach a = start(TextToSpeach.class);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires the engine's init callback itself with SUCCESS, so the language is set
        // before anything is spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        tap(a, R.id.btn_speak);
        assertEquals("There is No Text to Speak", ShadowToast.getTextOfLatestToast());
        text(a, R.id.autotext).setText("salam");
        tap(a, R.id.btn_speak);
        assertEquals("salam", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void keyboardSettings() {
        ImePreferences a = start(ImePreferences.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        for (String key : new String[]{"suggestion", "sound"}) {
            // Both switches start checked and read as true from the default preferences.
            assertTrue(((CheckBoxPreference) a.findPreference(key)).isChecked());
            assertTrue(prefs.getBoolean(key, true));
        }
        // List item 0 is the suggestion switch, and clicking it turns the switch off; item 2 is
        // the language link.
        a.getListView().performItemClick(null, 0, 0);
        assertFalse(prefs.getBoolean("suggestion", true));
        a.getListView().performItemClick(null, 2, 0);
        Intent languages = next(a);
        assertEquals("android.settings.INPUT_METHOD_SUBTYPE_SETTINGS", languages.getAction());
        // The link names this keyboard by its short flattened component name.
        assertEquals(new ComponentName(a, SoftKeyboard.class).flattenToShortString(),
                languages.getStringExtra("input_method_id"));
    }
}
