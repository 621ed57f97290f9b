/*
 * Builds the Context a Material component should inflate with. c reads the materialThemeOverlay
 * attribute from the view attributes and its default style; when one is set, it wraps the context
 * in a ContextThemeWrapper for that style. It then applies any android:theme or app:theme from the
 * same attributes on top. When no overlay is set, or the context already wraps that overlay, the
 * context is returned unchanged.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a_2 {
    /**
     * Index 0 is android:theme and index 1 is app:theme; obtainAndroidThemeOverlayId reads them by
     * these positions.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {android.R.attr.theme, R.attr.theme};

    private static final int[] MATERIAL_THEME_OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    /**
     * Prefers android:theme over app:theme, e.g. theme 0 and overlay X gives X; 0 means neither is
     * set.
     */
    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
        int theme = attributes.getResourceId(0, 0);
        int overlay = attributes.getResourceId(1, 0);
        attributes.recycle();

        return theme == 0 ? overlay : theme;
    }

    /**
     * Reads materialThemeOverlay from the attributes, falling back to defStyleAttr and
     * defStyleRes; 0 when absent.
     */
    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayStyleId = attributes.getResourceId(0, 0);
        attributes.recycle();
        return overlayStyleId;
    }

    /**
     * Returns the given context unchanged when no overlay style is set, or when it is already a
     * ContextThemeWrapper carrying that same overlay id. Otherwise it wraps it once.
     */
    public static Context c(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayStyleId = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // True when the context is already a ContextThemeWrapper for this exact overlay; in that
        // case no new wrapper is made.
        boolean shouldWrap =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == overlayStyleId;
        if (overlayStyleId == 0 || shouldWrap) {
            // Context already wrapped or no overlay params, don't bother wrapping.
            return context;
        }

        Context newContext = new ContextThemeWrapper(context, overlayStyleId);
        // The theme attributes are read from the original context and attrs, not from the new
        // wrapper.
        int overlayThemeId = obtainAndroidThemeOverlayId(context, attrs);
        if (overlayThemeId != 0) {
            // force is true, so values from android:theme or app:theme replace those set by the
            // material overlay.
            newContext.getTheme().applyStyle(overlayThemeId, true);
        }

        return newContext;
    }
}
