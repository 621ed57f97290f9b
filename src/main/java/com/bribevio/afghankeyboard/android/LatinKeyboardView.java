/*
 * A KeyboardView that can caption the space key with the current input subtype's display name,
 * passing the label change on to the KeyboardLayout it shows.
 */
package com.bribevio.afghankeyboard.android;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

public class LatinKeyboardView extends KeyboardView {

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Shows the subtype's name on the space key; with no subtype the key stays as it is.
    public void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        if (subtype == null) {
            return;
        }
        // The keyboard shown must be a KeyboardLayout, or the cast below throws.
        Context context = getContext();
        ((KeyboardLayout) getKeyboard()).setSpaceLabel(
                subtype.getDisplayName(context, context.getPackageName(), context.getApplicationInfo()));
        // Key faces are drawn into a cached buffer, so every key is redrawn for the new caption to
        // appear.
        invalidateAllKeys();
    }
}
