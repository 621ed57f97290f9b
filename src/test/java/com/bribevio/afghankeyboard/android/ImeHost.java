package com.bribevio.afghankeyboard.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The host's side of the input method: Android's callbacks, in Android's order, on an EditText. */
public class ImeHost {
    public final SoftKeyboard ime;
    private final InputMethod system;
    public final EditText field = new EditText(RuntimeEnvironment.getApplication());
    /** Key events the editor got: the key code when down, its negative when up. */
    public final List<Integer> keys = new ArrayList<>();

    public ImeHost(String locale, int inputType) {
        subtype(locale);
        // The subtype is set before the service exists, so it is already current when the service
        // first loads a keyboard.
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        // The system first hands the service its window token (attachToken).
        system = (InputMethod) ime.onCreateInputMethodInterface();
        // The service and its window must hold the same token before input starts, and a fresh
        // Binder serves as that token.
        ReflectionHelpers.setField(ime, "mToken", new Binder());
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, ReflectionHelpers.getField(ime, "mToken")));
        start(inputType, 0);
        // The user taps the field: the system shows the keyboard, an explicit request (showSoftInputWithToken).
        ReflectionHelpers.setField(system, "mSystemCallingShowSoftInput", true);
        system.showSoftInput(InputMethod.SHOW_EXPLICIT, null);
    }

    public static void subtype(String locale) {
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setCurrentInputMethodSubtype(
                new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale(locale).build());
    }

    /** A field gains focus: the system starts input on its connection (onStartInput, then onStartInputView once shown). */
    public void start(int inputType, int imeOptions) {
        field.setInputType(inputType);
        EditorInfo info = new EditorInfo();
        // Wraps the field's own connection so that each key event is recorded before being passed
        // on.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(info), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Up events are stored negated. For example, KEYCODE_DEL (67) down then up records
                // 67, then -67.
                keys.add(event.getAction() == KeyEvent.ACTION_DOWN ? event.getKeyCode() : -event.getKeyCode());
                return super.sendKeyEvent(event);
            }
        };
        // This is set after onCreateInputConnection fills info from the field, so the given
        // options replace the field's own.
        info.imeOptions = imeOptions;
        system.startInput(connection, info);
    }

    public LatinKeyboardView keyboardView() {
        // The field is read by name, so renaming keyboardView in SoftKeyboard breaks this.
        return ReflectionHelpers.getField(ime, "keyboardView");
    }

    public CandidateView strip() {
        return ReflectionHelpers.getField(ime, "candidateView");
    }

    /**
     * Each code goes through onPress, onKey and onRelease in that order, as for one tap on a key.
     */
    public void tap(int... codes) {
        for (int code : codes) {
            ime.onPress(code);
            ime.onKey(code, new int[]{code});
            ime.onRelease(code);
        }
    }

    public void type(String word) {
        // One tap per code point, so a character outside the BMP is a single tap, not two.
        word.codePoints().forEach(this::tap);
    }

    public String text() {
        return field.getText().toString();
    }

    /** Lets the keyboard's background work (its suggestion tasks) finish and their results land. */
    public static void await() throws Exception {
        background();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the keyboard's background work finish while its results still wait on the main thread. */
    public static void background() throws Exception {
        // AsyncTask's default executor is serial, so this empty task ends only after every task
        // queued before it. A wait longer than 5 seconds makes get throw.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute().get(5, TimeUnit.SECONDS);
    }
}
