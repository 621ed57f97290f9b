/*
 * Runs an input method service that shows one of several key layouts: Latin QWERTY, Farsi, Pashto,
 * Latin Pashto with a shifted form, numbers, phone, and two symbol sets with shifted forms. It
 * turns key codes from the on-screen view into edits on the current InputConnection, and shows
 * word suggestions and a banner ad in a candidates strip. Typed letters build up in composingText,
 * which appears as composing text and is committed on a word separator, a suggestion pick, an
 * emoji or a close; letters, backspace and commits run updateSuggestions, which starts a
 * background SuggestionTask against WordSuggester. Layouts are built in onInitializeInterface and
 * the view in onCreateInputView; onStartInput picks the layout and suggestion rules per field
 * before onStartInputView shows it. The language is kept in the preference INPUT_LANGUAGE (11 for
 * Latin Pashto, 22 for QWERTY), and interstitials from two ad networks are loaded at creation and
 * shown from some special keys.
 */
package com.bribevio.afghankeyboard.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.bribevio.afghankeyboard.MainActivity;
import com.bribevio.afghankeyboard.ThemeActivity;
import com.bribevio.afghankeyboard.suggestion.WordSuggester;
import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts both as the IME service and as the key view's listener, so taps arrive as onPress, then
 * onKey or onText, then onRelease, and swipes on the view call the swipe methods.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    //Preferences Variable
    SharedPreferences preferences;
    /**
     * Editor reopened by each saveInputLanguage call.
     */
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Backgrounds indexed by the theme_key preference (default 0) in applyTheme and
     * onCreateInputView; a stored index must lie in 0..24, or the array lookup throws.
     */
    private final int[] themeDrawables = {R.drawable.bgg_1, R.drawable.bgg_2, R.drawable.bgg_3, R.drawable.bgg_4,
            R.drawable.bgg_5, R.drawable.bgg_6, R.drawable.bgg_7, R.drawable.bgg_8, R.drawable.bgg_9, R.drawable.bgg_10,
            R.drawable.bgg_11, R.drawable.bgg_12, R.drawable.bgg_13, R.drawable.bgg_14, R.drawable.bgg_15,
            R.drawable.bgg_16, R.drawable.bgg_17, R.drawable.bgg_18, R.drawable.bgg_19, R.drawable.bgg_20,
            R.drawable.bgg_21, R.drawable.bgg_22, R.drawable.bgg_23, R.drawable.bgg_24, R.drawable.bgg_25};
    Drawable backgroundDrawable;

    //Input Language Variable
    public static String currentLocale;
    /**
     * 11 selects the Latin Pashto layout and 22 QWERTY in restoreKeyboard and onStartInput, and
     * any other value leaves the layout as it was; loaded from INPUT_LANGUAGE in onCreate and
     * onStartInputView and written by saveInputLanguage.
     */
    public int inputLanguage = 11;
    /**
     * Passed to setCandidatesViewShown when the candidates view is built; nothing in this class
     * changes it from true.
     */
    static boolean capsEnabled = true;

    //Keyboard Layout Variables
    private KeyboardLayout symbolsAfKeyboard;
    private KeyboardLayout symbolsShiftAfKeyboard;
    private KeyboardLayout phoneKeyboard;
    /**
     * Layout chosen for the current field or locale; onStartInputView puts it on the view and
     * SuggestionTask reads it to pick the suggestion language. It can differ from
     * keyboardView.getKeyboard(), which handleShift and the mode key read instead.
     */
    private KeyboardLayout currentKeyboard;

    //Input Method Variable
    public InputMethodManager inputMethodManager;

    //Keyboard Layout Variables
    private LatinKeyboardView keyboardView;
    private KeyboardLayout qwertyKeyboard;
    private KeyboardLayout farsiKeyboard;
    private KeyboardLayout pashtoKeyboard;
    private KeyboardLayout pashtoLatinKeyboard;
    private KeyboardLayout pashtoLatinShiftKeyboard;
    private KeyboardLayout numbersKeyboard;
    private KeyboardLayout symbolsKeyboard;
    private KeyboardLayout symbolsShiftKeyboard;

    //Able or Disable Different Features Variables
    private boolean soundEnabled;
    /**
     * Decided per field in onStartInput; when false, updateSuggestions does nothing and onKeyDown
     * does not turn hardware keys into composing chars.
     */
    private boolean suggestionsEnabled;
    /**
     * True only for auto-complete fields in fullscreen; then the editor's own completions are
     * shown instead of WordSuggester results, and picks commit a CompletionInfo.
     */
    private boolean completionMode;
    /**
     * Flipped by a quick double shift press in toggleCapsLock; while set, updateShiftState keeps
     * the QWERTY view shifted.
     */
    private boolean capsLock;

    //Word suggestions variables
    private WordSuggester wordSuggester;
    /**
     * List last shown, either the typed word alone or a suggester result; pickSuggestion reads
     * entries from it by index.
     */
    private ArrayList<String> suggestions;
    /**
     * Completions from the editor, kept only in completion mode, so pickSuggestion can commit one
     * by index.
     */
    private CompletionInfo[] completions;

    //Misc.variable
    private String wordSeparators;
    /**
     * Meta key state for hardware keys, carried through MetaKeyKeyListener across onKeyDown and
     * onKeyUp and reset for each new, non-restarted field.
     */
    private long metaState;
    /**
     * Time in milliseconds of a shift press that may start a double press; 0 right after a double
     * press.
     */
    private long lastShiftTime;
    /**
     * Word being typed, mirrored in the editor as composing text; it is committed or cleared
     * before other text goes out, since the editor would otherwise replace its composing region
     * with the next text.
     */
    private StringBuilder composingText = new StringBuilder();
    private CandidateView candidateView;
    /**
     * Max width seen when the layouts were last built; onInitializeInterface rebuilds them only
     * when getMaxWidth returns a new value.
     */
    private int lastMaxWidth;
    LinearLayout candidatesLayout = null;

    // Audience Network ads
    InterstitialAd audienceInterstitial;
    AdView bannerAdView;

    //Admob Ads
    int interstitialReady;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    //Emoji Library
    EmojiconsPopup emojiKeyboardHelper;
    /**
     * Popup built anew on each emoji key press; its listeners read this field.
     */
    private EmojiconsPopup emojiPopup = null;


    /**
     * Sends a down then an up event for keyCode so the editor sees a full key press; each call
     * fetches the connection again and does not check it for null.
     */
    private void sendKeyPress(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }


    /**
     * Maps the key to one of four system click sounds: delete, return for done or newline,
     * spacebar for space, and standard for every other code; no sound plays when the audio service
     * is missing.
     */
    private void playKeyClick(int primaryCode) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int sound;
            switch (primaryCode) {
                case Keyboard.KEYCODE_DELETE:
                    sound = AudioManager.FX_KEYPRESS_DELETE;
                    break;
                case Keyboard.KEYCODE_DONE:
                case '\n':
                    sound = AudioManager.FX_KEYPRESS_RETURN;
                    break;
                case ' ':
                    sound = AudioManager.FX_KEYPRESS_SPACEBAR;
                    break;
                default:
                    sound = AudioManager.FX_KEYPRESS_STANDARD;
                    break;
            }
            am.playSoundEffect(sound);
        }
    }


    /**
     * Called only from onKey, for codes found in the word separator string.
     */
    private void sendKey(int keyCode) {
        // A newline is sent as KEYCODE_ENTER, so the editor runs its own enter action instead of
        // receiving a raw '\n'.
        if (keyCode == '\n')
            sendKeyPress(KeyEvent.KEYCODE_ENTER);
        else {
            // Digits go out as key events, not text: '5' becomes KEYCODE_5. Every other code that
            // is not a newline is committed as a single char.
            if (keyCode >= '0' && keyCode <= '9')
                sendKeyPress(keyCode - '0' + KeyEvent.KEYCODE_0);
            else
                getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
        }
    }

    /**
     * Puts the layout for the saved language on the view: 11 gives Latin Pashto, 22 QWERTY, and
     * other values leave the view unchanged; currentKeyboard is not touched.
     */
    private void restoreKeyboard() {

        if (inputLanguage == 11)
            keyboardView.setKeyboard(pashtoLatinKeyboard);

        else if (inputLanguage == 22)
            keyboardView.setKeyboard(qwertyKeyboard);
    }

    /**
     * The parameter shadows the field of the same name, so the field currentKeyboard is not
     * changed here; only the view's layout is.
     */
    private void switchKeyboard(KeyboardLayout currentKeyboard) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            inputMethodManager.shouldOfferSwitchingToNextInputMethod(getWindowToken());
        }
        keyboardView.setKeyboard(currentKeyboard);
    }


    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Outside fullscreen, the content inset is moved up to the visible top, so the app's
        // content is laid out above the whole visible input area, candidates strip included, not
        // just above the keys.
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate() {

        super.onCreate();

        this.keyboardView = (LatinKeyboardView) this.getLayoutInflater().inflate(R.layout.input_1, null);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        inputLanguage = preferences.getInt("INPUT_LANGUAGE", 11);
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isWordSeparator tests each key code against the chars of this string.
        wordSeparators = getResources().getString(R.string.word_separators);
        loadAdMobInterstitial();
        loadAudienceAd();

    }

    @Override
    public View onCreateCandidatesView() {

        // Creating View and Banner Ad
        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View parentLayout = inflater.inflate(R.layout.mylayout, null);
        LinearLayout candidatesLayout = parentLayout.findViewById(R.id.wordsbars);
        AudienceNetworkAds.initialize(this);
        bannerAdView = new AdView(this, getString(R.string.banner_placementID), AdSize.BANNER_HEIGHT_50);
        bannerAdView.loadAd();
        this.candidateView = new CandidateView(this);
        candidateView.setService(this);
        setCandidatesViewShown(capsEnabled);
        candidatesLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        candidatesLayout.addView(candidateView);
        candidatesLayout.addView(bannerAdView);
        return candidatesLayout;
    }


    @Override
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public View onCreateInputView() {
        if (candidatesLayout != null) {
            candidatesLayout.removeAllViews();
        }

        this.keyboardView = (LatinKeyboardView) this.getLayoutInflater().inflate(R.layout.input_1, null);
        backgroundDrawable = getResources().getDrawable(themeDrawables[preferences.getInt("theme_key", 0)]);
        this.applyTheme();
        this.keyboardView.setOnKeyboardActionListener(this);

        // Every touch down calls closing() on the view, which in KeyboardView dismisses popups
        // such as the key preview or a long-press keyboard; returning false lets the view still
        // handle the touch as a normal key press.
        this.keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    keyboardView.closing();
                }
                return false;
            }
        });
        keyboardView.setOnKeyboardActionListener(this);
        // The emoji helper below takes its height from the layout set here, so this call has to
        // come first.
        restoreKeyboard();
        setCandidatesView(onCreateCandidatesView());
        emojiKeyboardHelper = new EmojiconsPopup(keyboardView, this);
        // Sized to full width and to the height of the current layout, so the emoji panel covers
        // the keys exactly.
        emojiKeyboardHelper
                .setSizeForSoftKeyboard();
        emojiKeyboardHelper
                .setSize(LinearLayout.LayoutParams.MATCH_PARENT, (keyboardView.getKeyboard().getHeight()));

        return this.keyboardView;

    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        keyboardView.setSubtypeOnSpaceKey(subtype);
        switch (subtype.getLocale()) {
            case "ps_latin_AF":
                currentLocale = "ps_latin_AF";
                this.currentKeyboard = pashtoLatinKeyboard;
                break;
            case "fa_AF":
                currentLocale = "fa_AF";
                this.currentKeyboard = farsiKeyboard;
                break;
            case "ps_AF":
                currentLocale = "ps_AF";
                this.currentKeyboard = pashtoKeyboard;
                break;
            default:
                currentLocale = "en_US";
                this.currentKeyboard = qwertyKeyboard;
                break;
        }
        switchKeyboard(currentKeyboard);

    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (completionMode) {
            this.completions = completions;
            if (completions == null) {
                setSuggestions(null, false, false);
                return;
            }
            List<String> stringList = new ArrayList<>();
            for (CompletionInfo ci : completions) {
                if (ci != null) stringList.add(ci.getText().toString());
            }
            setSuggestions(stringList, true, true);
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        clearSuggestions();
        this.composingText.setLength(0);
        updateSuggestions();
        setCandidatesViewShown(false);
        this.currentKeyboard = qwertyKeyboard;
        if (this.keyboardView != null) {
            this.keyboardView.closing();
        }
        if (this.wordSuggester != null)
            this.wordSuggester.close();

    }


    // to clear the current suggestion list of candidate view
    public void clearSuggestions() {
        if (suggestions != null) {
            suggestions.clear();
        }
    }


    @Override
    public void onInitializeInterface() {

        if (qwertyKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == lastMaxWidth) {
                return;
            }
            lastMaxWidth = displayWidth;
        }
        this.qwertyKeyboard = new KeyboardLayout(this, R.xml.qwerty);
        this.symbolsKeyboard = new KeyboardLayout(this, R.xml.symbols);
        this.symbolsShiftKeyboard = new KeyboardLayout(this, R.xml.symbols_shift);
        this.farsiKeyboard = new KeyboardLayout(this, R.xml.farsi);
        this.pashtoKeyboard = new KeyboardLayout(this, R.xml.pashto);
        this.pashtoLatinKeyboard = new KeyboardLayout(this, R.xml.pashto_latin);
        this.pashtoLatinShiftKeyboard = new KeyboardLayout(this, R.xml.pashto_latin_shift);
        this.numbersKeyboard = new KeyboardLayout(this, R.xml.numbers);
        this.symbolsAfKeyboard = new KeyboardLayout(this, R.xml.symbols_af);
        this.symbolsShiftAfKeyboard = new KeyboardLayout(this, R.xml.symbols_shift_af);
        this.phoneKeyboard=new KeyboardLayout(this, R.xml.phone);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // The composing word is committed before the separator so the separator lands after it:
        // typing "ab" then space commits "ab" and then sends ' '.
        if (isWordSeparator(primaryCode)) {
            if (this.composingText.length() > 0)
                commitComposing(getCurrentInputConnection());
            // A space also empties the suggestion list, so pickSuggestion finds nothing until a
            // new lookup fills it.
            if (primaryCode == ' ' && suggestions != null)
                clearSuggestions();
            sendKey(primaryCode);
            updateShiftState(getCurrentInputEditorInfo());

        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();

        } else if (primaryCode == 4000321) {
            hideWindow();

        } else if (primaryCode == 100000) {
            // Selects QWERTY and stores 22 so later fields and onStartInputView keep it.
            keyboardView.setKeyboard(currentKeyboard = qwertyKeyboard);
            saveInputLanguage(22);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT){
            handleShift();
        }else if (primaryCode == Keyboard.KEYCODE_CANCEL){
            handleClose();
            return;
        }else if(primaryCode == -101){
           switchInputMethod();
            return ;
        }else if(primaryCode == -100 || primaryCode == 700000){
            // these keys have no action here
        }else if(primaryCode == Keyboard.KEYCODE_MODE_CHANGE && keyboardView != null){
         // The mode key toggles between a letter layout and a symbol set, reading the layout on
         // the view, not the field. From Afghan symbols it returns to Farsi or Pashto when the
         // subtype locale asks; from Farsi or Pashto it goes to Afghan symbols; from Latin symbols
         // it goes to Latin Pashto when the locale asks, else QWERTY; any other layout, including
         // Afghan symbols under another locale, goes to Latin symbols. Each time
         // selectKeyboardForLocale is reached it also overwrites currentKeyboard and
         // currentLocale.
         Keyboard currentKeyboard=keyboardView.getKeyboard();
         if((currentKeyboard == symbolsAfKeyboard || currentKeyboard == symbolsShiftAfKeyboard)
                 && selectKeyboardForLocale() == farsiKeyboard) {
                 switchKeyboard(farsiKeyboard);
                 updateShiftKeyIcon();
         }
        else if((currentKeyboard == symbolsAfKeyboard || currentKeyboard == symbolsShiftAfKeyboard)
                && selectKeyboardForLocale()==pashtoKeyboard){
                switchKeyboard(pashtoKeyboard);
                updateShiftKeyIcon();
        }
        else if (currentKeyboard == farsiKeyboard || currentKeyboard== pashtoKeyboard) {
            switchKeyboard(symbolsAfKeyboard);
            // A symbol layout reached this way always starts unshifted.
            symbolsAfKeyboard.setShifted(false);
        }
        else if ((currentKeyboard == symbolsKeyboard || currentKeyboard == symbolsShiftKeyboard)
                && selectKeyboardForLocale() == pashtoLatinKeyboard) {
                switchKeyboard(pashtoLatinKeyboard);
            updateShiftKeyIcon();
        }
           else  if (currentKeyboard == symbolsKeyboard || currentKeyboard == symbolsShiftKeyboard) {
            switchKeyboard(qwertyKeyboard);
            updateShiftKeyIcon();
        }
        else{
            switchKeyboard(symbolsKeyboard);
            symbolsKeyboard.setShifted(false);
                }

            }
        else if (primaryCode == -10000)
        {
            showEmojiPopup();
        }
        else if(primaryCode==400000){
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context; an
            // interstitial follows if one has loaded.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            showAdMobInterstitial();
        }
        else if(primaryCode==220005){
            Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            showAdMobInterstitial();
            }
        else if(primaryCode==311000) {
        // Shows an Audience Network interstitial if one has loaded, then selects Latin Pashto and
        // stores 11; code 300000 does the same without the ad.
        showAudienceInterstitial();
        keyboardView.setKeyboard(currentKeyboard = pashtoLatinKeyboard);
        saveInputLanguage(11);

            }
        else if(primaryCode==300000)
        {
            keyboardView.setKeyboard(currentKeyboard = pashtoLatinKeyboard);
            saveInputLanguage(11);
        }

else if (primaryCode==-10001)
        {
            // These codes append a fixed char to the word and show it as composing; unlike
            // handleCharacter they update neither suggestions nor shift state.
            composingText.append("\u200c");
            getCurrentInputConnection().setComposingText(composingText,1);
        }
else if(primaryCode==-10002)
        {
            composingText.append("\u1e8b");
            getCurrentInputConnection().setComposingText(composingText,1);
        }
else if (primaryCode==-10003)
        {
            composingText.append("\u1e8a");
            getCurrentInputConnection().setComposingText(composingText,1);
        }
else if(primaryCode==1567)
    {
        composingText.append("\u061f");
        getCurrentInputConnection().setComposingText(composingText,1);
    }

        else
        {
            // Letters and any code not matched above.
            handleCharacter(primaryCode, keyCodes);}

        if (soundEnabled) {
            playKeyClick(primaryCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && keyboardView != null) {
                    if (keyboardView.handleBack()) {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                if (composingText.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:
                return false;

            default:
                // Alt+Space types the letters a, n, d, r, o, i, d as seven key presses, after
                // clearing the Alt meta state so the letters are not sent with Alt held.
                if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection inputConnection = getCurrentInputConnection();
                    if (inputConnection != null) {
                        inputConnection.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendKeyPress(KeyEvent.KEYCODE_A);
                        sendKeyPress(KeyEvent.KEYCODE_N);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        sendKeyPress(KeyEvent.KEYCODE_R);
                        sendKeyPress(KeyEvent.KEYCODE_O);
                        sendKeyPress(KeyEvent.KEYCODE_I);
                        sendKeyPress(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                if (suggestionsEnabled && handleUnicodeKey(keyCode, event)) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Turns a hardware key into a char using the current meta state, then feeds it to onKey. It
     * returns false, leaving the key to the framework, when the key has no char or there is no
     * connection; a dead key has its combining bit stripped and arrives as the plain accent char.
     */
    private boolean handleUnicodeKey(int keyCode, KeyEvent event) {

        // Meta state is folded in before the char is read and adjusted after it, so a one-shot
        // shift applies to this key alone.
        metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState));
        metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);
        InputConnection connection = getCurrentInputConnection();

        if (c == 0 || connection == null) {
            return false;
        }
        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }
        // If the last pending char and this one combine, the pending char is removed and the
        // composed letter is typed in its place. getDeadChar returns 0 when they do not combine,
        // and the pending char itself for a doubled char or a space, so then both stay as typed.
        if (composingText.length() > 0) {
            char accent = composingText.charAt(composingText.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);
            if (composed != 0 && composed != accent) {
                c = composed;
                composingText.setLength(composingText.length() - 1);
            }
        }
        onKey(c, null);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (suggestionsEnabled) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int primaryCode) {
        keyboardView.setPreviewEnabled(true);
        if (primaryCode == Keyboard.KEYCODE_SHIFT
                || primaryCode == Keyboard.KEYCODE_DELETE
                || primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                || primaryCode == -10000
                || primaryCode==-101
                || primaryCode==' ')
                 {
            keyboardView.setPreviewEnabled(false);
        }
    }

    @Override
    public void onRelease(int primaryCode) {



    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {

        super.onStartInput(attribute, restarting);
        this.composingText.setLength(0);
        updateSuggestions();
        // Meta state carries over when the same field restarts.
        if (!restarting) {
            this.metaState = 0;
        }
        this.suggestionsEnabled = false;
        this.completionMode = false;
        this.completions = null;

        // Only the class bits are compared: a number password field still counts as
        // TYPE_CLASS_NUMBER.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                this.currentKeyboard = numbersKeyboard;
                break;
            case InputType.TYPE_CLASS_DATETIME:
                this.currentKeyboard = symbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_PHONE:
                this.currentKeyboard =phoneKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:

                if (inputLanguage == 11)
                    currentKeyboard = pashtoLatinKeyboard;
                else if (inputLanguage == 22)
                    currentKeyboard = qwertyKeyboard;

                this.suggestionsEnabled = preferences.getBoolean("suggestion", true);

                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
                    this.suggestionsEnabled = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    this.suggestionsEnabled = true;
                    if (inputLanguage == 11)
                        currentKeyboard = pashtoLatinKeyboard;
                    else if (inputLanguage == 22)
                        currentKeyboard = qwertyKeyboard;
                }
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    this.suggestionsEnabled = true;
                    // Completion mode is used only in fullscreen, where the editor's completions
                    // appear in the strip.
                    this.completionMode = isFullscreenMode();
                }
                updateShiftState(attribute);
                break;
            default:
                if (inputLanguage == 11)
                    currentKeyboard = pashtoLatinKeyboard;
                if (inputLanguage == 22)
                    currentKeyboard = qwertyKeyboard;
                updateShiftState(attribute);

        }
        // Passes the field's imeOptions to the chosen layout; currentKeyboard must be non-null
        // here, which depends on the layouts from onInitializeInterface.
        currentKeyboard.setImeOptions(getResources(), attribute.imeOptions);
        // Outside text fields, a Latin Pashto layout turns suggestions back on; only the default
        // class can pick that layout here, when the language is 11.
        if((attribute.inputType & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT
                && (currentKeyboard ==pashtoLatinKeyboard || currentKeyboard ==pashtoLatinShiftKeyboard))
        {
            this.suggestionsEnabled = true;
        }
        // A new suggester is made per field while suggestions are on; onFinishInput closes it.
        if (this.suggestionsEnabled)
            this.wordSuggester = new WordSuggester(this);
        this.soundEnabled = preferences.getBoolean("sound", true);
        preferences.getBoolean("vibrate",true);
    }


    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        inputLanguage = preferences.getInt("INPUT_LANGUAGE", 11);
        restoreKeyboard();
        keyboardView.setKeyboard(currentKeyboard);
        applyTheme();
        keyboardView.closing();
        InputMethodSubtype subtype = inputMethodManager.getCurrentInputMethodSubtype();
        keyboardView.setSubtypeOnSpaceKey(subtype);
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        inputConnection.beginBatchEdit();
        if (this.composingText.length() > 0) {
            commitComposing(inputConnection);
        }
        inputConnection.commitText(text, 1);
        inputConnection.endBatchEdit();
        updateShiftState(getCurrentInputEditorInfo());
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {

        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (this.composingText.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            this.composingText.setLength(0);
            updateSuggestions();
            InputConnection inputConnection = getCurrentInputConnection();
            if (inputConnection != null) {
                inputConnection.finishComposingText();
            }
        }
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeLeft() {
        handleBackspace();
    }

    /**
     * Picks the first completion only in completion mode; outside it a swipe right does nothing.
     */
    @Override
    public void swipeRight() {
        if (completionMode) {
            pickDefaultSuggestion();
        }
    }

    @Override
    public void swipeUp() {

    }

    /**
     * Index 0 is the first entry of the shown list.
     */
    public void pickDefaultSuggestion() {
        pickSuggestion(0);
    }

    /**
     * Starts a new load; called at creation and after each close, so a shown ad is followed by a
     * fresh one.
     */
    protected void requestAdMobAd()
    {
        admobInterstitial.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Stores the language with apply(), which writes in the background, and sets the field at once
     * so this session does not wait on a reread.
     */
    public void saveInputLanguage(int language) {

        preferencesEditor = preferences.edit();
        preferencesEditor.putInt("INPUT_LANGUAGE", language);
        preferencesEditor.apply();
        inputLanguage = language;

    }
    /**
     * Shows the strip when there are suggestions or the extract view is shown; nothing here hides
     * it, so an empty list leaves it as it was. The list goes to the candidate view as given, null
     * included.
     */
    public void setSuggestions(List<String> suggestions, boolean completions, boolean typedWordValid) {

        if ((suggestions != null && suggestions.size() > 0) || isExtractViewShown()) {
            setCandidatesViewShown(true);
            // Outside fullscreen, the area that holds the strip takes the strip's visibility only
            // when the extract view's state is set, so it is set again here.
            if (!isFullscreenMode()) {
                setExtractViewShown(false);
                setExtractViewShown(true);
            }
        }
        if (candidateView != null) {
            candidateView.setSuggestions(suggestions, completions, typedWordValid);
        }
    }

    /**
     * Shows only after a load has finished; otherwise the press shows nothing and no new load
     * starts here.
     */
    public void showAdMobInterstitial()
    {
        if(admobInterstitial.isLoaded())
            admobInterstitial.show();

    }
    public void showAudienceInterstitial()
    {
        if (audienceInterstitial.isAdLoaded())
        {
            audienceInterstitial.show();
        }
    }


    /**
     * Builds a new emoji popup each time, anchored at the bottom of the key view's root and as
     * tall as the current layout. A chosen emoji is appended to the word and committed at once,
     * the popup's backspace runs handleBackspace, and the popup dismisses itself when the library
     * reports the keyboard closed.
     */
    public void showEmojiPopup() {

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            @SuppressLint("InflateParams") View emojiListViewLayout = inflater.inflate(R.layout.emoji_listview_layout,null);
            emojiPopup = new EmojiconsPopup(emojiListViewLayout,this);
            emojiPopup.setSizeForSoftKeyboard();
            emojiPopup.setSize(LinearLayout.LayoutParams.MATCH_PARENT, keyboardView.getKeyboard().getHeight());
            emojiPopup.showAtLocation(keyboardView.getRootView(), Gravity.BOTTOM, 0, 0);
            emojiPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
                @Override
                public void onKeyboardOpen(int keyboardHeight) {
                }
                @Override
                public void onKeyboardClose() {
                    if (emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                    }
                }
            });
            emojiPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
                @Override
                public void onEmojiconClicked(Emojicon emojicon) {
                    composingText.append(emojicon.getEmoji());
                    commitComposing(getCurrentInputConnection());
                }
            });
            emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
                @Override
                public void onEmojiconBackspaceClicked(View v) {
                    handleBackspace();
                }
            });
        }


    }

    /**
     * Initializes the Audience Network SDK and creates one interstitial for the placement id in
     * resources; the listener only records a finished load in interstitialReady.
     */
    public void loadAudienceAd() {

        AudienceNetworkAds.initialize(this);
        audienceInterstitial = new InterstitialAd(this,  getString(R.string.Interstitial_placementID));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialReady = 1;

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


        audienceInterstitial.loadAd();

        audienceInterstitial
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();

    }
    /**
     * Creates the AdMob interstitial with the unit id from resources; the close listener starts
     * the next load.
     */
    public void loadAdMobInterstitial() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(getString(R.string.interstitial_unitID));
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAdMobAd();
            }

        });
        requestAdMobAd();

    }

    /**
     * Fetches suggestions for the word passed as the only parameter off the main thread, then
     * shows them on the main thread; updateSuggestions starts a new task for each change to the
     * word.
     */
    private class SuggestionTask extends AsyncTask<String, Void,
            ArrayList<String>> {

        private  String languageMode;

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            return wordSuggester.getSuggestions(params[0],languageMode);
        }

        /**
         * QWERTY maps to english, Latin Pashto to pashto, and every other layout to farsi.
         */
        void setLanguageMode(KeyboardLayout currentKeyboard){
            languageMode = currentKeyboard==qwertyKeyboard?"english"
                    :
                    (currentKeyboard==pashtoLatinKeyboard?"pashto":"farsi");
        }

        @Override
        protected void onPostExecute(ArrayList<String> suggestions){
            SoftKeyboard.this.suggestions = suggestions;
            setSuggestions(suggestions, true, true);
        }
    }

    /**
     * Uppercases the code while the input view is shown and shifted, then appends it to the word.
     * Only letters with suggestions on also refresh shift state and suggestions; any other char is
     * appended and shown without either.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        if (isInputViewShown() && keyboardView.isShifted()) { //capitalize while typing.
            primaryCode = Character.toUpperCase(primaryCode);
        }
        if (isLetterCode(primaryCode) && suggestionsEnabled) {
            composingText.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(composingText, 1);
            updateShiftState(getCurrentInputEditorInfo());
            updateSuggestions();
        } else {
            composingText.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(composingText, 1);
        }
    }
    /**
     * Casts the code to a char and looks it up in the separator string; space counts as a
     * separator only if that string holds a space.
     */
    public boolean isWordSeparator(int code) {
        String separators=getWordSeparators();
        return separators.contains(String.valueOf((char)code));
    }

    private boolean isLetterCode(int code) {
        return Character.isLetter(code);
    }

    private String getWordSeparators()
    {
        return this.wordSeparators;
    }

    /**
     * Reads the subtype's locale and also sets currentLocale and currentKeyboard to match, with
     * unknown locales giving en_US and QWERTY; it uses the same mapping as
     * onCurrentInputMethodSubtypeChanged.
     */
    private KeyboardLayout selectKeyboardForLocale(){
        final String current =  inputMethodManager.getCurrentInputMethodSubtype().getLocale();
        switch (current){
            case "fa_AF":currentLocale="fa_AF";
                currentKeyboard = farsiKeyboard;
                break;
            case "ps_AF":currentLocale="ps_AF";
                currentKeyboard = pashtoKeyboard;
                break;
            case "ps_latin_AF":currentLocale="ps_latin_AF";
                currentKeyboard = pashtoLatinKeyboard;
                break;
            default:currentLocale="en_US";
                currentKeyboard = qwertyKeyboard;
                break;
        }
        return currentKeyboard;
    }


    /**
     * Does nothing in completion mode or with suggestions off. With a word it shows the word at
     * once and starts a lookup; with an empty word it clears the strip.
     */
    private void updateSuggestions() {

        if(completionMode || !suggestionsEnabled){
            return;
        }
        if (composingText.length() > 0) {
            SuggestionTask task = new SuggestionTask();
            // The typed word goes in, and is shown, as the only suggestion right away. The task
            // later replaces the whole list with the suggester's result.
            suggestions = new ArrayList<>();
            suggestions.add(composingText.toString());
            setSuggestions(suggestions, true, true);
            task.setLanguageMode(currentKeyboard);
            task.execute(composingText.toString());
        } else {
            setSuggestions(null, false, false);
        }
    }

    /**
     * With two or more chars it drops the last one from the word; with one it clears the word and
     * commits an empty string, which removes the composing text from the editor; with no word it
     * sends a delete key so the editor deletes before the cursor. For example, "abc" becomes "ab"
     * and stays composing.
     */
    private void handleBackspace() {
        int length = composingText.length();
        if (length> 1) {
            composingText.delete(length - 1, length);
            getCurrentInputConnection().setComposingText(composingText, 1);
            updateSuggestions();

        } else if (length > 0) {
            composingText.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            updateSuggestions();

        }
        else
            {
            sendKeyPress(KeyEvent.KEYCODE_DEL);

             }
        updateShiftState(getCurrentInputEditorInfo());
    }



    /**
     * Commits the word before hiding, so nothing typed is lost; the connection must be live, since
     * commitComposing uses it whenever a word is present.
     */
    private void handleClose() {
        commitComposing(getCurrentInputConnection());
        requestHideSelf(0);
        keyboardView.closing();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void switchInputMethod() {
        inputMethodManager.switchToNextInputMethod(getWindowToken(), true);
    }

    /**
     * On QWERTY a press flips the shifted state, and a second press within 800 ms toggles caps
     * lock. Each symbol set swaps to its shifted layout and back, and Latin Pashto also sets
     * currentLocale. Farsi and Pashto have no shifted layout, so for them only the icon update
     * runs.
     */
    private void handleShift() {
        if (keyboardView == null)
        {
            return;
        }

        Keyboard currentKeyboard = keyboardView.getKeyboard();
        if (qwertyKeyboard == currentKeyboard) {

            toggleCapsLock();
            // Example: unshifted, one press gives shifted; a quick second press sets capsLock, so
            // shifted stays true; later single presses keep it shifted until another quick pair
            // clears capsLock and the second press unshifts.
            keyboardView.setShifted(capsLock || !keyboardView.isShifted());
        }
        else if
        (currentKeyboard == symbolsKeyboard)
            {
            symbolsKeyboard.setShifted(true);
            switchKeyboard(symbolsShiftKeyboard);
            symbolsShiftKeyboard.setShifted(true);

        }
        else if (currentKeyboard == symbolsAfKeyboard)
        {
            symbolsAfKeyboard.setShifted(true);
            switchKeyboard(symbolsShiftAfKeyboard);
            symbolsShiftAfKeyboard.setShifted(true);
            }
       else if (currentKeyboard == symbolsShiftAfKeyboard)
        {
            symbolsShiftAfKeyboard.setShifted(false);
            switchKeyboard(symbolsAfKeyboard);
            symbolsAfKeyboard.setShifted(false);

        }
   else if (currentKeyboard == symbolsShiftKeyboard)
       {
           symbolsShiftKeyboard.setShifted(false);
           switchKeyboard(symbolsKeyboard);
           symbolsKeyboard.setShifted(false);
          }
		  else if (currentKeyboard == pashtoLatinKeyboard)
		{
           switchKeyboard(pashtoLatinShiftKeyboard);
		    currentLocale="ps_latin_AF_Shift";
           pashtoLatinKeyboard.setShifted(false);
		}
		else if (currentKeyboard == pashtoLatinShiftKeyboard)
		{
           switchKeyboard(pashtoLatinKeyboard);
		    currentLocale="ps_latin_AF";
           pashtoLatinShiftKeyboard.setShifted(false);
		}

        updateShiftKeyIcon();
    }

    /**
     * Finds the shift key on the QWERTY layout and replaces its label with a caps icon, lit while
     * the view is shifted or caps lock is on; it edits the QWERTY layout's key whichever layout is
     * shown.
     */
    private void updateShiftKeyIcon() {
        List<Keyboard.Key> keys = qwertyKeyboard.getKeys();
        for (int i = 0; i < keys.size() - 1; i++) {
            Keyboard.Key key = keys.get(i);
            keyboardView.invalidateAllKeys();
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                key.label = null;
                Resources res = getResources();

                if (keyboardView.isShifted() || capsLock) {
                    key.icon = res.getDrawable(R.drawable.ic_keyboard_capslock_on_24dp);
                } else {
                    key.icon = res.getDrawable(R.drawable.ic_keyboard_capslock_24dp);
                }
                break;
            }
        }
    }

    /**
     * Acts only while QWERTY is on the view: it asks the editor whether the cursor position calls
     * for caps, such as the start of a sentence in a sentence-caps field, and shifts the view if
     * so or if caps lock is on.
     */
    private void updateShiftState(EditorInfo attribute) {
        if (attribute != null && keyboardView != null && qwertyKeyboard == keyboardView.getKeyboard()) {
            int caps = 0;
            EditorInfo ei = getCurrentInputEditorInfo();
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                caps = getCurrentInputConnection().getCursorCapsMode(attribute.inputType);
            }
            keyboardView.setShifted(capsLock || caps != 0);
            updateShiftKeyIcon();
        }
    }

    /**
     * If loading the image runs out of memory, the view keeps its previous background.
     */
    private void applyTheme() {

        try {
            backgroundDrawable = getResources().getDrawable(themeDrawables[preferences.getInt("theme_key", 0)]);
            keyboardView.setBackground(backgroundDrawable);
        }
        catch (OutOfMemoryError ignored) {
        }


    }

    // a second shift press within 800 ms toggles caps lock
    private void toggleCapsLock() {
        long now = System.currentTimeMillis();
        // Resetting to 0 after a toggle means a third quick press starts a new pair instead of
        // toggling back.
        if (lastShiftTime + 800L > now) {
            capsLock = !capsLock;
            lastShiftTime = 0;
        } else {
            lastShiftTime = now;
        }
    }


    /**
     * Commits the word with the cursor after it, empties it and refreshes suggestions, which
     * clears the strip; an empty word does nothing.
     */
    private void commitComposing(InputConnection ic) {
        if (composingText.length() > 0) {
            ic.commitText(composingText, 1);
            composingText.setLength(0);
            updateSuggestions();
        }
    }


    /**
     * Token of the IME window, which the input method manager calls need for switching; null
     * before the window exists.
     */
    public IBinder getWindowToken() {
        final Dialog dialog = getWindow();
        if (dialog == null) {
            return null;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }


    /**
     * In completion mode with an index in range, the editor's completion is committed and the
     * strip cleared; a null array or an index out of range falls through to the word list below.
     */
    public void pickSuggestion(int index) {
        if (completionMode) {
            if (completions != null && index >= 0 && index < completions.length) {
                CompletionInfo ci = completions[index];
                InputConnection connection = getCurrentInputConnection();
                connection.commitCompletion(ci);
                if (candidateView != null) {
                    candidateView.clear();
                }
                updateShiftState(getCurrentInputEditorInfo());
                return;
            }
        }
        // Outside completion mode, the composing word is replaced by suggestions.get(index) plus a
        // space and then committed. With no suggestion at the index, the word stays composing.
        if (composingText.length() > 0 && suggestions != null && index < suggestions.size()) {
            composingText.setLength(index);
            // Example: with "hel" composing, suggestions ["hel", "hello"] and index 1, "hello " is
            // committed and the word is emptied.
            composingText = new StringBuilder(suggestions.get(index) + " ");
            commitComposing(getCurrentInputConnection());

        }
    }
}
