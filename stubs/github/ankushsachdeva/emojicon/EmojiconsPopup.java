// Stand-in for the emoji popup library: a PopupWindow with a grid of emoji, an "ABC" key and a backspace key.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * A fixed 24-emoji grid followed by an "ABC" key and a backspace key, each spanning half a row,
 * stands in for the library's popup. The "ABC" key reports onKeyboardClose.
 */
public class EmojiconsPopup extends PopupWindow {
    private static final String[] EMOJI = {
            "😀", "😂", "😊", "😍", "😘", "😎", "😢", "😭",
            "😡", "😴", "🤔", "🙏", "👍", "👎", "👏", "👋",
            "❤", "💔", "🔥", "🎉", "🌹", "⭐", "☀", "🌙"};
    private static final int COLUMNS = 8;

    private final View rootView;
    private OnSoftKeyboardOpenCloseListener keyboardListener;
    private EmojiconGridView.OnEmojiconClickedListener emojiClickedListener;
    private OnEmojiconBackspaceClickedListener backspaceListener;

    /** Tells the owner the popup's keyboard state: opened, or closed as the keyboard is wanted back. */
    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardClose();
    }

    /** The backspace key was tapped. */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        grid.setBackgroundColor(Color.rgb(236, 239, 241));
        for (final String emoji : EMOJI) {
            addKey(grid, emoji, 1, Color.TRANSPARENT).setOnClickListener(v -> {
                if (emojiClickedListener != null) {
                    emojiClickedListener.onEmojiconClicked(new Emojicon(emoji));
                }
            });
        }
        addKey(grid, "ABC", COLUMNS / 2, Color.rgb(176, 190, 197)).setOnClickListener(v -> {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardClose();
            }
        });
        addKey(grid, "⌫", COLUMNS / 2, Color.rgb(176, 190, 197)).setOnClickListener(v -> {
            if (backspaceListener != null) {
                backspaceListener.onEmojiconBackspaceClicked(v);
            }
        });
        setContentView(grid);
    }

    private static TextView addKey(GridLayout grid, String text, int span, int color) {
        TextView key = new TextView(grid.getContext());
        key.setText(text);
        key.setTextSize(24);
        key.setTextColor(Color.BLACK);
        key.setGravity(Gravity.CENTER);
        key.setBackgroundColor(color);
        key.setPadding(0, 16, 0, 16);
        key.setClickable(true);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, span, 1f));
        params.width = 0;
        grid.addView(key, params);
        return key;
    }

    /** Readies the popup to sit over the keyboard: not focusable, as wide as the root view. */
    public void setSizeForSoftKeyboard() {
        // The library's version watches the root view's layout to measure the keyboard and report
        // it through the open/close listener. This stub only sets flags and width, so
        // onKeyboardOpen is never called.
        setFocusable(false);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setWidth(rootView.getWidth() > 0 ? rootView.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        keyboardListener = listener;
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        emojiClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        backspaceListener = listener;
    }
}
