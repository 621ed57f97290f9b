/*
 * Robolectric tests for the main screen and its shared menu. They cover which entries open which
 * screens, the entries that need the keyboard enabled first, and the help, policy, share and rate
 * menu items. They also cover the exit dialog shown on back under different network states. Tests
 * inspect the intents the activity starts instead of following them, through the static helpers
 * next and screen, which ScreensTest also uses.
 */
package com.bribevio.afghankeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.bribevio.afghankeyboard.android.ImePreferences;
import com.bribevio.afghankeyboard.android.SoftKeyboard;
import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read from the rate_app string and used as the package id that every store link checked below
     * must end with.
     */
    private final String id = app.getString(R.string.rate_app);
    private final String market = "market://details?id=" + id;

    /**
     * Removes and returns the next started intent, or null when nothing was started; each call
     * consumes one, so read it once per click.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Class name of the next screen started; throws if no intent was started.
     */
    static String screen(Activity a) {
        return next(a).getComponent().getClassName();
    }

    @Test
    public void mainScreenEntries() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The enable entry works before the keyboard is enabled and opens the system input-method
        // settings.
        a.findViewById(R.id.layout_EnableSetting).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next(a).getAction());
        // While this keyboard is not enabled, these two entries only show a toast and start
        // nothing.
        for (int v : new int[]{R.id.layout_AddLanguages, R.id.layout_ChooseInput}) {
            ShadowToast.reset();
            a.findViewById(v).performClick();
            assertEquals("Please enable keyboard first.", ShadowToast.getTextOfLatestToast());
            assertNull(next(a));
        }
        // Listing the app's service as an enabled input method unlocks the gated entries.
        shadowOf(a.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), SoftKeyboard.class.getName(), "ime", null)));
        ShadowToast.reset();
        a.findViewById(R.id.layout_ChooseInput).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(next(a));
        // views[i] must open screens[i], so the two arrays have to stay in step.
        int[] views = {R.id.layout_AddLanguages, R.id.layout_ChooseTheme, R.id.txt_speach, R.id.speach_txt, R.id.test_Keyboard};
        Class<?>[] screens = {ImePreferences.class, ThemeActivity.class, TextToSpeach.class, SpeachToText.class, TestKeyboard.class};
        for (int i = 0; i < views.length; i++) {
            a.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), screen(a));
        }
    }

    @Test
    public void menuOnMainSpeechAndTestScreens() {
        // A fake browser that handles https views, so web links resolve to an activity in the
        // test.
        ComponentName browser = new ComponentName("browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        for (Class<? extends Activity> c : Arrays.asList(MainActivity.class, SpeachToText.class, TestKeyboard.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            ShadowActivity s = shadowOf(a);
            s.clickMenuItem(R.id.menu_help);
            assertEquals(Help.class.getName(), screen(a));
            s.clickMenuItem(R.id.menu_policy);
            assertEquals(Private.class.getName(), screen(a));
            s.clickMenuItem(R.id.share);
            Intent chooser = next(a);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://play.google.com/store/apps/details?id=" + id, share.getStringExtra(Intent.EXTRA_TEXT));
            s.clickMenuItem(R.id.rate);
            assertEquals(market, next(a).getDataString());
            // With activity checking on, the store-scheme link has no handler, so the rate item
            // has to fall back to the https page the fake browser accepts.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            s.clickMenuItem(R.id.rate);
            String url = next(a).getDataString();
            assertTrue(url, url.startsWith("https://play.google.com/store/apps/") && url.endsWith("?id=" + id));
            // Turned off again so that the next screen's first rate click sees the store link.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    private void network(ConnectivityManager cm, boolean mobile, boolean wifi) {
        // Type 0 is mobile and type 1 is Wi-Fi; for example, (false, true) leaves mobile
        // disconnected and Wi-Fi connected.
        for (int type = 0; type < 2; type++) {
            boolean on = type == 0 ? mobile : wifi;
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, on));
        }
    }

    /**
     * Presses back and returns the dialog it raised; the cast fails if that dialog is not an
     * AlertDialog.
     */
    private static AlertDialog back(Activity a) {
        a.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Runs whatever the button posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backShowsExitDialog() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // Runs once with only mobile up and once with only Wi-Fi up; either one counts as online.
        for (int type = 0; type < 2; type++) {
            network(cm, type == 0, type == 1);
            AlertDialog d = back(a);
            assertTrue(d.isShowing());
            // The progress bar shows at first and is hidden once the posted work runs; adsTxt
            // stays hidden in both online cases.
            assertEquals(View.VISIBLE, d.findViewById(R.id.pBar).getVisibility());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, d.findViewById(R.id.pBar).getVisibility());
            assertEquals(View.GONE, d.findViewById(R.id.adsTxt).getVisibility());
            // Negative only closes the dialog and leaves the activity running.
            press(d, DialogInterface.BUTTON_NEGATIVE);
            assertFalse(d.isShowing());
            assertFalse(a.isFinishing());
        }
        // A Wi-Fi-only device has no mobile network.
        shadowOf(cm).setNetworkInfo(0, null);
        // A missing mobile entry must still give a dialog, with no crash.
        assertTrue(back(a).isShowing());
        network(cm, false, false);
        AlertDialog d = back(a);
        // When offline, the dialog is built without the progress bar view at all.
        assertNull(d.findViewById(R.id.pBar));
        // Neutral opens the store link, and a new dialog's positive button finishes the activity.
        press(d, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(market, next(a).getDataString());
        press(back(a), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }
}
