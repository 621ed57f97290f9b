package com.bribevio.afghankeyboard.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

/**
 * The keyboard's settings: the "suggestion" and "sound" switches SoftKeyboard reads from the
 * default preferences, and a link to the system's input-language settings for this keyboard.
 */
@SuppressWarnings("deprecation")
public class ImePreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the screen from the ime_preferences XML, which holds the two switches and the
        // language link.
        addPreferencesFromResource(R.xml.ime_preferences);
    }
}
