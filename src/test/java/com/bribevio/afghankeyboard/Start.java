/*
 * A smoke run that prints, with no assertions, what the app shows. It finds the launcher activity
 * through the package manager and prints every visible text under its content view. Then it starts
 * the keyboard through ImeHost on a plain text field with the ps_latin_AF subtype and prints the
 * keys, one row per line.
 */
package com.bribevio.afghankeyboard;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribevio.afghankeyboard.android.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric: the launcher activity, then the keyboard on a text field. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Taken from the launch intent, so changing the launcher needs no edit here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + main.getTitle());
        print(main.findViewById(android.R.id.content));

        ImeHost host = new ImeHost("ps_latin_AF", InputType.TYPE_CLASS_TEXT);
        System.out.println("== keyboard");
        int rowTop = -1;
        StringBuilder row = new StringBuilder();
        for (Keyboard.Key key : host.keyboardView().getKeyboard().getKeys()) {
            // Keys arrive row by row; a new y prints the row built so far, and the length check
            // skips the first key.
            if (key.y != rowTop && row.length() > 0) {
                System.out.println(row);
                row.setLength(0);
            }
            rowTop = key.y;
            // A key with an icon and no label prints as [icon], and one with neither prints as [].
            row.append('[').append(key.label != null ? key.label : key.icon != null ? "icon" : "").append("] ");
        }
        // The last row has no later key to print it.
        System.out.println(row);
    }

    private static void print(View view) {
        // Depth-first walk: hidden text views are skipped, but hidden groups are still searched.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
