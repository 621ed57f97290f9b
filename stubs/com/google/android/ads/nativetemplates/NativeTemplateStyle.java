// Stand-in for the native-ad templates: the style a TemplateView draws an ad with.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeTemplateStyle {
    ColorDrawable background;
    Drawable icon;

    public static class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable background) {
            style.background = background;
            return this;
        }

        public Builder withIcon(Drawable icon) {
            style.icon = icon;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}
