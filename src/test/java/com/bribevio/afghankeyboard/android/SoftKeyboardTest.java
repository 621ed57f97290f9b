/*
 * Robolectric tests that drive the input method through an ImeHost, whose ime, field and keys
 * members give the service, the edited text and the key events it sent. They check the layout on
 * screen, the field's text and composing span, saved preferences, started activities and played
 * sounds. A layout is checked by reading the service's keyboard field of that name through
 * reflection and comparing it by identity with the keyboard view's current Keyboard. Preferences
 * live in the application's default SharedPreferences, and host.start begins a new field, where a
 * changed preference takes effect.
 */
package com.bribevio.afghankeyboard.android;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.bribevio.afghankeyboard.MainActivity;
import com.bribevio.afghankeyboard.ThemeActivity;
import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    /**
     * The same default preferences the keyboard reads, so a test can set a theme or the sound
     * before a field starts and can read the saved language afterwards.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Requires the very Keyboard object held in the service field named by layout to be on screen;
     * the name is also the failure message, so a failing test names the layout it expected.
     */
    private static void assertShows(ImeHost host, String layout) {
        assertSame(layout, ReflectionHelpers.getField(host.ime, layout), host.keyboardView().getKeyboard());
    }

    /**
     * Start of the field's composing span, or -1 when no span is set; the tests use this to tell a
     * word still being composed from a committed one.
     */
    private static int composingStart(ImeHost host) {
        return BaseInputConnection.getComposingSpanStart(host.field.getText());
    }

    /**
     * Letters compose from index 0 until the space commits them, while the digit 5 and code 10
     * reach the editor only as key events, each press followed by its release, recorded as the
     * code and then its negation.
     */
    @Test
    public void typingComposesAWordThatSeparatorsCommit() {
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        assertShows(host, "pashtoLatinKeyboard");
        host.type("za");
        assertEquals("za", host.text());
        assertEquals(0, composingStart(host));
        host.tap(' ');
        assertEquals("za ", host.text());
        assertEquals(-1, composingStart(host));
        host.tap('5', 10);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_5, -KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_ENTER, -KeyEvent.KEYCODE_ENTER), host.keys);
        // Inside existing text, the committed word and a key's text leave the cursor right after them.
        host.field.setText("xy");
        host.field.setSelection(1);
        host.type("za");
        host.tap(' ');
        // Worked through: the cursor sits between x and y, "za" and the space go in there, and the
        // cursor ends after the space at index 4.
        assertEquals("xza y", host.text());
        host.ime.onText("ab");
        assertEquals("xza aby", host.text());
        // "ab" goes in at index 4, so the cursor ends at 4 + 2 = 6, right after it.
        assertEquals(6, host.field.getSelectionStart());
    }

    @Test
    public void languageKeysSwitchAndTheNextFieldOpensOnTheSavedOne() {
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        // From the Pashto Latin layout, 100000 shows qwerty and saves 22 under INPUT_LANGUAGE.
        host.tap(100000);
        assertShows(host, "qwertyKeyboard");
        assertEquals(22, prefs().getInt("INPUT_LANGUAGE", 0));
        // The new field opens on the saved language, not on the subtype the host was created with.
        host.start(TYPE_CLASS_TEXT, 0);
        assertShows(host, "qwertyKeyboard");
        // Both codes, each tapped after 100000, must bring back Pashto Latin and save 11.
        for (int key : new int[]{300000, 311000}) {
            host.tap(100000, key);
            assertShows(host, "pashtoLatinKeyboard");
            assertEquals(11, prefs().getInt("INPUT_LANGUAGE", 0));
        }
        host.start(TYPE_CLASS_TEXT, 0);
        assertShows(host, "pashtoLatinKeyboard");
    }

    @Test
    public void shiftCapitalisesTheNextLetterAndTwiceLocksCaps() {
        ImeHost host = new ImeHost("en_US", TYPE_CLASS_TEXT);
        // With the en_US subtype, one shift capitalises only the next letter, so "ab" becomes
        // "Ab".
        host.tap(100000, Keyboard.KEYCODE_SHIFT);
        host.type("ab");
        assertEquals("Ab", host.text());
        // Two shifts in a row lock caps, so both later letters are upper case and the shift key
        // shows the caps-lock-on icon.
        host.tap(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT);
        host.type("cd");
        assertEquals("AbCD", host.text());
        Keyboard.Key shift = host.keyboardView().getKeyboard().getKeys().stream()
                .filter(k -> k.codes[0] == Keyboard.KEYCODE_SHIFT).findFirst().get();
        assertEquals(R.drawable.ic_keyboard_capslock_on_24dp, shadowOf(shift.icon).getCreatedFromResId());

        // On the Pashto Latin letters, shift swaps in a separate shifted Keyboard object and a
        // second shift swaps the plain one back.
        host.tap(300000, Keyboard.KEYCODE_SHIFT);
        assertShows(host, "pashtoLatinShiftKeyboard");
        host.tap(Keyboard.KEYCODE_SHIFT);
        assertShows(host, "pashtoLatinKeyboard");
    }

    @Test
    public void modeChangeGoesToSymbolsAndBackToTheSubtypesLetters() {
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        // Mode change toggles between letters and symbols, and shift inside symbols toggles
        // between the plain and shifted symbol layouts.
        host.tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertShows(host, "symbolsKeyboard");
        host.tap(Keyboard.KEYCODE_SHIFT);
        assertShows(host, "symbolsShiftKeyboard");
        host.tap(Keyboard.KEYCODE_SHIFT);
        assertShows(host, "symbolsKeyboard");
        host.tap(Keyboard.KEYCODE_MODE_CHANGE);
        assertShows(host, "pashtoLatinKeyboard");

        // Pairs of subtype locale and the letters layout it shows; both use the symbolsAf layouts,
        // and mode change from there returns to that subtype's letters.
        String[][] afghan = {{"fa_AF", "farsiKeyboard"}, {"ps_AF", "pashtoKeyboard"}};
        for (String[] subtype : afghan) {
            // The host's current subtype is set before the change callback runs; the callback gets
            // a subtype built with only its locale.
            ImeHost.subtype(subtype[0]);
            host.ime.onCurrentInputMethodSubtypeChanged(
                    new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale(subtype[0]).build());
            assertShows(host, subtype[1]);
            host.tap(Keyboard.KEYCODE_MODE_CHANGE);
            assertShows(host, "symbolsAfKeyboard");
            host.tap(Keyboard.KEYCODE_SHIFT);
            assertShows(host, "symbolsShiftAfKeyboard");
            host.tap(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_MODE_CHANGE);
            assertShows(host, subtype[1]);
        }
    }

    @Test
    public void deleteShortensTheWordThenTheEditorsTextAndCloseCommits() {
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        host.type("ab");
        // While a word is composing, delete removes its last letter from the composing text.
        host.tap(Keyboard.KEYCODE_DELETE);
        assertEquals("a", host.text());
        host.tap(Keyboard.KEYCODE_DELETE);
        assertEquals("", host.text());
        // With nothing left to compose, this delete and the left swipe each reach the editor as a
        // DEL press and release.
        host.tap(Keyboard.KEYCODE_DELETE);
        host.ime.swipeLeft();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL, -KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL, -KeyEvent.KEYCODE_DEL), host.keys);

        // After a down swipe the next letters join straight on with no space. The cancel key and
        // -101 leave "zata" with no composing span and the keyboard still shown, and 4000321 hides
        // it.
        host.type("za");
        host.ime.swipeDown();
        host.type("ta");
        host.tap(Keyboard.KEYCODE_CANCEL, -101);
        assertEquals("zata", host.text());
        assertEquals(-1, composingStart(host));
        assertTrue(host.ime.isInputViewShown());
        host.tap(4000321);
        assertFalse(host.ime.isInputViewShown());
    }

    @Test
    public void specialLettersJoinTheWord() {
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        // Codes -10001 to -10003 and 1567 (0x61F, typed as that code point) all join the word
        // started by 'a', so the span still starts at 0 after all five.
        host.tap('a', -10001, -10002, -10003, 1567);
        assertEquals("a\u200c\u1e8b\u1e8a\u061f", host.text());
        assertEquals(0, composingStart(host));
    }

    @Test
    public void emojiPopupCommitsEmojiWithTheWordAndDeletes() {
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        host.type("za");
        // -10000 opens the emoji popup, which the service keeps in its emojiPopup field.
        host.tap(-10000);
        EmojiconsPopup popup = ReflectionHelpers.getField(host.ime, "emojiPopup");
        assertTrue(popup.isShowing());
        ViewGroup grid = (ViewGroup) popup.getContentView();
        // The grid's first item commits the composing "za" together with its emoji, so no
        // composing span remains.
        grid.getChildAt(0).performClick();
        assertEquals("za\uD83D\uDE00", host.text());
        assertEquals(-1, composingStart(host));
        // The last grid item acts as delete and sends a DEL press and release; the item before it
        // closes the popup.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL, -KeyEvent.KEYCODE_DEL), host.keys);
        grid.getChildAt(grid.getChildCount() - 2).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void backgroundIsThePickedTheme() {
        // theme_key holds a zero-based index: 3 gives bgg_4 and 24 gives bgg_25, the drawable
        // numbered one higher.
        prefs().edit().putInt("theme_key", 3).apply();
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        assertEquals(R.drawable.bgg_4, shadowOf(host.keyboardView().getBackground()).getCreatedFromResId());
        prefs().edit().putInt("theme_key", 24).apply();
        // Starting a new field reads the changed preference and resets the keyboard view's
        // background.
        host.start(TYPE_CLASS_TEXT, 0);
        assertEquals(R.drawable.bgg_25, shadowOf(host.keyboardView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void fieldKindsPickTheirLayoutsSuggestionsAndEnterAction() throws Exception {
        // Number, phone and date-time fields each get their own layout; date-time uses the symbols
        // layout.
        ImeHost host = new ImeHost("ps_latin_AF", InputType.TYPE_CLASS_NUMBER);
        assertShows(host, "numbersKeyboard");
        host.start(InputType.TYPE_CLASS_PHONE, 0);
        assertShows(host, "phoneKeyboard");
        host.start(InputType.TYPE_CLASS_DATETIME, 0);
        assertShows(host, "symbolsKeyboard");

        // Password fields keep the subtype's letters but show no suggestions; await runs before
        // the strip is read, as in the suggestion tests.
        host.start(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, EditorInfo.IME_ACTION_SEARCH);
        assertShows(host, "pashtoLatinKeyboard");
        host.type("za");
        ImeHost.await();
        assertEquals(0, host.strip().getChildCount());
        // The enter key, code 10, takes its label from the editor's IME_ACTION_SEARCH action.
        Keyboard.Key enter = host.keyboardView().getKeyboard().getKeys().stream()
                .filter(k -> k.codes[0] == 10).findFirst().get();
        assertEquals("Search", enter.label.toString());
        host.start(TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD, 0);
        host.type("za");
        ImeHost.await();
        assertEquals(0, host.strip().getChildCount());
    }

    @Test
    public void appKeysOpenTheMainAndThemeScreens() {
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        // 400000 starts MainActivity and 220005 starts ThemeActivity; getNextStartedActivity takes
        // each started intent off Robolectric's queue, so the second check sees only the second
        // start.
        host.tap(400000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        host.tap(220005);
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hardwareKeysComposeCombineDeadKeysAndDelete() {
        ImeHost host = new ImeHost("en_US", TYPE_CLASS_TEXT);
        // Grave is a dead key that combines with E into è, and DEL removes the composed h, leaving
        // è still composing from 0.
        for (int code : new int[]{KeyEvent.KEYCODE_GRAVE, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_DEL}) {
            host.ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        assertEquals("\u00e8", host.text());
        assertEquals(0, composingStart(host));
        // O, O and space commit "èoo " with its trailing space.
        for (int code : new int[]{KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_SPACE}) {
            host.ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        assertEquals("\u00e8oo ", host.text());
        // Alt with space makes the service send a run of key presses; only the positive entries of
        // keys are compared.
        host.ime.onKeyDown(KeyEvent.KEYCODE_SPACE,
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0, KeyEvent.META_ALT_ON));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_R,
                KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_D),
                host.keys.stream().filter(k -> k > 0).collect(java.util.stream.Collectors.toList()));
    }

    /**
     * Shadow of AudioManager that records each requested sound effect instead of playing it; the
     * list is static, so a test that uses it clears it first.
     */
    @Implements(AudioManager.class)
    public static class SoundRecorder extends ShadowAudioManager {
        static final List<Integer> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effectType) {
            played.add(effectType);
        }
    }

    @Test
    @Config(shadows = SoundRecorder.class)
    public void keysSoundWhileSoundIsOnAndTheStripCarriesTheBanner() {
        SoundRecorder.played.clear();
        ImeHost host = new ImeHost("ps_latin_AF", TYPE_CLASS_TEXT);
        // A letter key plays the standard key-press sound and delete plays the delete sound.
        host.tap('a', Keyboard.KEYCODE_DELETE);
        assertEquals(Arrays.asList(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_DELETE), SoundRecorder.played);
        // With sound turned off and a new field started, the next tap adds nothing, so the count
        // stays at 2.
        prefs().edit().putBoolean("sound", false).apply();
        host.start(TYPE_CLASS_TEXT, 0);
        host.tap('a');
        assertEquals(2, SoundRecorder.played.size());

        // The suggestion strip's parent holds the ad banner view as its second child.
        ViewGroup strip = (ViewGroup) host.strip().getParent();
        assertTrue(strip.getChildAt(1) instanceof com.facebook.ads.AdView);
    }
}
