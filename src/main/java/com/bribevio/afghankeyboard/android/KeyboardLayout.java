/*
 * Extends the platform Keyboard to remember its enter and space keys while the layout XML is
 * parsed, so their labels can be rewritten later. setImeOptions puts the editor's action name on
 * the enter key, and setSpaceLabel puts a caption on the space key. Both depend on
 * createKeyFromXml, which the superclass constructor calls for every key.
 */
package com.bribevio.afghankeyboard.android;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.telugu.hindi.keyboard.telugukeyboard.type.free.infra.R;

public class KeyboardLayout extends Keyboard {

    /**
     * These fields have no initializers on purpose: they are set during the super constructor, and
     * an initializer would run afterwards and erase them.
     */
    private Key enterKey;
    private Key spaceKey;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // Only the first code is checked; if a layout has two enter keys, the last one parsed is
        // kept.
        if (key.codes[0] == '\n') {
            enterKey = key;
        } else if (key.codes[0] == ' ') {
            spaceKey = key;
        }
        return key;
    }

    // Shows the field's IME action on the enter key, or the plain enter label when it has none.
    public void setImeOptions(Resources res, int options) {
        int label;
        // The mask keeps the action bits plus the no-enter-action flag, so a field with that flag
        // set matches no case. For example, IME_ACTION_SEARCH with IME_FLAG_NO_ENTER_ACTION falls
        // to the plain enter label.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                label = R.string.label_go_key;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = R.string.label_next_key;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = R.string.label_search_key;
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = R.string.label_send_key;
                break;
            case EditorInfo.IME_ACTION_DONE:
                label = R.string.label_done_key;
                break;
            default:
                label = R.string.label_enter_key;
                break;
        }
        // Precondition: the layout has a key coded '\n', otherwise enterKey is null here. The icon
        // is cleared so the new label is what shows.
        enterKey.icon = null;
        enterKey.label = res.getText(label);
    }

    // Layouts without a space key (numbers, phone) keep nothing to label.
    void setSpaceLabel(CharSequence label) {
        if (spaceKey != null) {
            spaceKey.label = label;
        }
    }
}
