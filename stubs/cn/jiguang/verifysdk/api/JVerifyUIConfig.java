/* Part of the JVerification stand-in (see JVerificationInterface): the auth page's look, kept as set. */
package cn.jiguang.verifysdk.api;

public class JVerifyUIConfig {
    public final boolean privacyState;
    public final boolean privacyTextCenterGravity;
    public final int privacyCheckboxSize;
    public final int privacyMarginB;

    private JVerifyUIConfig(Builder b) {
        privacyState = b.privacyState;
        privacyTextCenterGravity = b.privacyTextCenterGravity;
        privacyCheckboxSize = b.privacyCheckboxSize;
        privacyMarginB = b.privacyMarginB;
    }

    public static class Builder {
        private boolean privacyState;
        private boolean privacyTextCenterGravity;
        private int privacyCheckboxSize;
        private int privacyMarginB;

        public Builder setPrivacyState(boolean v) {
            privacyState = v;
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean v) {
            privacyTextCenterGravity = v;
            return this;
        }

        public Builder setPrivacyCheckboxSize(int v) {
            privacyCheckboxSize = v;
            return this;
        }

        public Builder setPrivacyMarginB(int v) {
            privacyMarginB = v;
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
