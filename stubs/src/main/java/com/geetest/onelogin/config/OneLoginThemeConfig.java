// Stand-in for the one-tap login SDK's auth-page look (com.geetest.onelogin.config.OneLoginThemeConfig): the builder
// only keeps and logs each setting it is given, since the stand-in shows no carrier page.
package com.geetest.onelogin.config;

import android.graphics.Typeface;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class OneLoginThemeConfig {
    private final Map<String, String> settings;

    private OneLoginThemeConfig(Map<String, String> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, String> settings = new LinkedHashMap<>();

        /**
         * Unlike the SDK's builder, whose settings lay out the carrier auth page, this keeps each
         * setting only as the Arrays.toString text of its arguments under the setter's name.
         * Calling a setter again replaces that text but keeps the name's first place in the logged
         * order.
         */
        private Builder put(String name, Object... values) {
            settings.put(name, Arrays.toString(values));
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y, boolean bottom, boolean webDialog) {
            return put("dialogTheme", isDialog, width, height, x, y, bottom, webDialog);
        }

        public Builder setAuthBGImgPath(String path) {
            return put("authBGImgPath", path);
        }

        public Builder setAuthNavReturnImgView(String img, int w, int h, boolean hidden, int x) {
            return put("authNavReturnImgView", img, w, h, hidden, x);
        }

        public Builder setLogoImgView(String img, int w, int h, boolean hidden, int y, int x, int bottom) {
            return put("logoImgView", img, w, h, hidden, y, x, bottom);
        }

        public Builder setSloganView(int color, int size, int y, int bottom, int x) {
            return put("sloganView", color, size, y, bottom, x);
        }

        public Builder setNumberView(int color, int size, int y, int bottom, int x) {
            return put("numberView", color, size, y, bottom, x);
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int y, int bottom, int x) {
            return put("switchView", text, color, size, hidden, y, bottom, x);
        }

        public Builder setLogBtnLayout(String img, String unchecked, int w, int h, int y, int bottom, int x) {
            return put("logBtnLayout", img, unchecked, w, h, y, bottom, x);
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return put("logBtnTextView", text, color, size);
        }

        public Builder setLogBtnLoadingView(String img, int w, int h, int right) {
            return put("logBtnLoadingView", img, w, h, right);
        }

        public Builder setPrivacyLayout(int w, int y, int bottom, int x, boolean center) {
            return put("privacyLayout", w, y, bottom, x, center);
        }

        public Builder setPrivacyCheckBox(String unchecked, String checked, boolean isChecked, int w, int h, int y) {
            return put("privacyCheckBox", unchecked, checked, isChecked, w, h, y);
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return put("privacyClauseView", baseColor, clauseColor, size);
        }

        public Builder setPrivacyClauseViewTypeface(Typeface base, Typeface clause) {
            return put("privacyClauseViewTypeface", base, clause);
        }

        public Builder setPrivacyClauseTextStrings(String t1, String t2, String t3, String t4, String t5, String t6,
                                                   String t7, String t8, String t9, String t10, String t11, String t12) {
            return put("privacyClauseTextStrings", t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12);
        }

        public Builder setProtocolShakeStyle(ProtocolShakeStyle style) {
            return put("protocolShakeStyle", style);
        }

        public OneLoginThemeConfig build() {
            Log.i("OneLoginStub", "theme " + settings);
            return new OneLoginThemeConfig(new LinkedHashMap<>(settings));
        }
    }
}
