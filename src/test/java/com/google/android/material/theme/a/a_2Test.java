/*
 * Checks the theme wrapping that a_2.c gives a context for a set of view attributes. The
 * assertions require a ContextThemeWrapper with the materialThemeOverlay style and any
 * android:theme applied over it. An already-wrapped context must come back as the same object, and
 * with neither attribute set the original context must come back.
 */
package com.google.android.material.theme.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {
    /**
     * A theme counts as light when its isLightTheme attribute resolves to non-zero data.
     */
    private static boolean isLight(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void wrapsInTheOverlayWithAndroidThemeOnTop() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = a_2.c(context, overlay, 0, 0);
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertFalse(isLight(wrapped));
        // A second call with the wrapped context must return it unchanged, not wrap it again.
        assertSame(wrapped, a_2.c(wrapped, overlay, 0, 0));

        AttributeSet both = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        // With both attributes set, the light android:theme must win over the dark material
        // overlay.
        assertTrue(isLight(a_2.c(context, both, 0, 0)));

        assertSame(context, a_2.c(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
