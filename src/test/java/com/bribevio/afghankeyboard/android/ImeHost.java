package com.bribevio.afghankeyboard.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The host's side of the input method: Android's callbacks, in Android's order, on an EditText. */
public class ImeHost {
    public final SoftKeyboard ime;
    private final InputMethod system;
    public final EditText field = new EditText(RuntimeEnvironment.getApplication());

    public ImeHost(String locale, int inputType) {
        subtype(locale);
        ime = Robolectric.buildService(SoftKeyboard.class).create().get();
        // The system first hands the service its window token (attachToken).
        system = (InputMethod) ime.onCreateInputMethodInterface();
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

    /** A field gains focus: its connection, onStartInput, then onStartInputView. */
    public void start(int inputType, int imeOptions) {
        field.setInputType(inputType);
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        info.imeOptions = imeOptions;
        system.startInput(connection, info);
    }

    public LatinKeyboardView keyboardView() {
        return ReflectionHelpers.getField(ime, "keyboardView");
    }

    public CandidateView strip() {
        return ReflectionHelpers.getField(ime, "candidateView");
    }

    public void tap(int... codes) {
        for (int code : codes) {
            ime.onPress(code);
            ime.onKey(code, new int[]{code});
            ime.onRelease(code);
        }
    }

    public void type(String word) {
        word.codePoints().forEach(this::tap);
    }

    public String text() {
        return field.getText().toString();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
