/*
 * Robolectric tests of the suggestion strip: which words it lists for a typed prefix and in what
 * order, what a tap on one commits, and how an editor's own completions take its place in
 * fullscreen mode. Checks read the strip's TextView children in order after ImeHost.await, which
 * the tests run before reading suggestions that follow typing.
 */
package com.bribevio.afghankeyboard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.bribevio.afghankeyboard.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * Texts of the strip's children in display order; each child is cast to TextView, so any other
     * view makes the cast throw.
     */
    private static List<String> words(ImeHost host) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < host.strip().getChildCount(); i++)
            words.add(((TextView) host.strip().getChildAt(i)).getText().toString());
        return words;
    }

    /**
     * Calling this with no words asserts an empty strip.
     */
    private static void assertShows(ImeHost host, String... expected) throws Exception {
        ImeHost.await();
        assertEquals(Arrays.asList(expected), words(host));
    }

    @Test
    public void englishWordsOnQwertyMostCommonFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up MainActivity must lead to words.db being written; the loop polls up to 500
        // times every 10 ms, about 5 seconds, and the assertion fails if the file never appears.
        for (int i = 0; i < 500 && !app.getDatabasePath("words.db").exists(); i++)
            Thread.sleep(10);
        assertTrue(app.getDatabasePath("words.db").exists());

        ImeHost host = new ImeHost("ps_latin_AF", TEXT);
        // 100000 switches to qwerty, where "ma" must give exactly these four words in this order.
        host.tap(100000);
        host.type("ma");
        assertShows(host, "many", "make", "made", "may");
    }

    @Test
    public void pashtoLatinWordsNoneForAnUnknownPrefixAndATapCommitsOneWithASpace() throws Exception {
        ImeHost host = new ImeHost("ps_latin_AF", TEXT);
        host.type("ma");
        assertShows(host, "mashum", "malgaray", "manana");
        // In portrait the strip and each of its parents up to the keyboard's window are on screen.
        View view = host.strip();
        // The loop stops at the first view whose parent is not a View, and that view must be the
        // decor view of the service's window.
        for (; view.getParent() instanceof View; view = (View) view.getParent())
            assertEquals(View.VISIBLE, view.getVisibility());
        assertSame(host.ime.getWindow().getWindow().getDecorView(), view);
        // "maq" matches no word, so the strip is empty; -5 is Keyboard.KEYCODE_DELETE and brings
        // back the "ma" words.
        host.type("q");
        assertShows(host);
        host.tap(-5);
        assertShows(host, "mashum", "malgaray", "manana");
        // Tapping the second word commits it followed by a space.
        host.strip().getChildAt(1).performClick();
        assertEquals("malgaray ", host.text());
        // A letter typed before the suggester answers shows the typed word, and a tap commits what is shown.
        host.type("ma");
        ImeHost.await();
        host.type("s");
        assertEquals(Arrays.asList("mas"), words(host));
        // Child 0 is clicked after ImeHost.background, and "mas " is still what gets committed.
        ImeHost.background();
        host.strip().getChildAt(0).performClick();
        assertEquals("malgaray mas ", host.text());
    }

    @Test
    @Config(qualifiers = "land")
    public void fullscreenAutoCompleteFieldShowsAndCommitsTheEditorsCompletions() {
        ImeHost host = new ImeHost("ps_latin_AF", TEXT);
        // An auto-complete editor takes the completion (TextView's own onCommitCompletion does nothing).
        EditText editor = new EditText(RuntimeEnvironment.getApplication()) {
            @Override
            public void onCommitCompletion(CompletionInfo completion) {
                setText(completion.getText());
            }
        };
        // The next field gains focus while the keyboard is up.
        editor.setInputType(TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        EditorInfo info = new EditorInfo();
        ((InputMethod) ReflectionHelpers.getField(host, "system")).startInput(editor.onCreateInputConnection(info), info);
        assertTrue(host.ime.isFullscreenMode());
        // Before the editor sends completions a right swipe leaves the typed word.
        host.type("K");
        host.ime.swipeRight();
        assertEquals("K", editor.getText().toString());

        // CompletionInfo takes an id, a position and a text; the strip lists the texts in array
        // order, and a tap hands the chosen one to the editor's onCommitCompletion.
        host.ime.onDisplayCompletions(new CompletionInfo[]{
                new CompletionInfo(1, 0, "Kabul"), new CompletionInfo(2, 1, "Kandahar")});
        assertEquals(Arrays.asList("Kabul", "Kandahar"), words(host));
        host.strip().getChildAt(1).performClick();
        assertEquals("Kandahar", editor.getText().toString());
    }
}
