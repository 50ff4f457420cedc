package cn.fly.verify.datatype;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for cn.fly.verify.datatype.UiSettings of the Fly one-click-login SDK (the look of the
 * carrier authorisation page). The stand-in shows no page, so the builder only keeps the chain.
 */
public class UiSettings {

    /**
     * Each setter here ignores its value and only returns this, whereas the SDK's builder keeps
     * the value for the authorisation page it draws.
     */
    public static class Builder {
        public Builder setImmersiveTheme(boolean value) {
            return this;
        }

        public Builder setImmersiveStatusTextColorBlack(boolean value) {
            return this;
        }

        public Builder setBackgroundImgId(Drawable value) {
            return this;
        }

        public Builder setNavColorId(int value) {
            return this;
        }

        public Builder setNavTextId(String value) {
            return this;
        }

        public Builder setNavTextColorId(int value) {
            return this;
        }

        public Builder setNavCloseImgId(Drawable value) {
            return this;
        }

        public Builder setNavHidden(boolean value) {
            return this;
        }

        public Builder setNavTransparent(boolean value) {
            return this;
        }

        public Builder setNavCloseImgHidden(boolean value) {
            return this;
        }

        public Builder setNavTextSize(int value) {
            return this;
        }

        public Builder setNavCloseImgWidth(int value) {
            return this;
        }

        public Builder setNavCloseImgHeight(int value) {
            return this;
        }

        public Builder setNavCloseImgOffsetX(int value) {
            return this;
        }

        public Builder setNavCloseImgOffsetY(int value) {
            return this;
        }

        public Builder setNumberColorId(int value) {
            return this;
        }

        public Builder setNumberSizeId(int value) {
            return this;
        }

        public Builder setNumberHidden(boolean value) {
            return this;
        }

        public Builder setSwitchAccColorId(int value) {
            return this;
        }

        public Builder setSwitchAccTextSize(int value) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            return this;
        }

        public Builder setSwitchAccText(String value) {
            return this;
        }

        public Builder setCheckboxDefaultState(boolean value) {
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            return this;
        }

        public Builder setCheckboxScaleX(float value) {
            return this;
        }

        public Builder setCheckboxScaleY(float value) {
            return this;
        }

        public Builder setAgreementColorId(int value) {
            return this;
        }

        public Builder setAgreementOffsetBottomY(int value) {
            return this;
        }

        public Builder setAgreementBaseTextColorId(int value) {
            return this;
        }

        public Builder setAgreementTextSize(int value) {
            return this;
        }

        public Builder setAgreementCmccText(String value) {
            return this;
        }

        public Builder setAgreementCuccText(String value) {
            return this;
        }

        public Builder setAgreementCtccText(String value) {
            return this;
        }

        public Builder setAgreementTextStart(String value) {
            return this;
        }

        public Builder setAgreementTextAnd1(String value) {
            return this;
        }

        public Builder setAgreementTextAnd2(String value) {
            return this;
        }

        public Builder setAgreementTextEnd(String value) {
            return this;
        }

        public Builder setAgreementHidden(boolean value) {
            return this;
        }

        public Builder setBackgroundClickClose(boolean value) {
            return this;
        }

        public Builder setSloganOffsetBottomY(int value) {
            return this;
        }

        public Builder setSloganTextSize(int value) {
            return this;
        }

        public Builder setSloganTextColor(int value) {
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            return this;
        }

        /**
         * Returns an empty UiSettings carrying none of the chained values, unlike the SDK's
         * build(), which returns settings made from them.
         */
        public UiSettings build() {
            return new UiSettings();
        }
    }
}
