/* Part of the com.sf.ihht picture-helper stand-in (see PictureSelector): options of one pick. */
package com.sf.ihht.h5.h5platform.monetpic;

public class PSConfig {
    public final boolean needCrop;

    private PSConfig(Builder b) {
        needCrop = b.needCrop;
    }

    public static class Builder {
        private boolean needCrop;

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public PSConfig build() {
            return new PSConfig(this);
        }
    }
}
