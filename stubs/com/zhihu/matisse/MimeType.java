/* Part of the Matisse stand-in (see Matisse): the media types a picker may offer. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    private final String mime;

    MimeType(String mime) {
        this.mime = mime;
    }

    /** "image/*" for the image types. */
    String group() {
        return mime.substring(0, mime.indexOf('/')) + "/*";
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
