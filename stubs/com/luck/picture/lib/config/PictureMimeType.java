// Small stand-in for PictureSelector's PictureMimeType (library com.luck.picture.lib), written from its callers.
package com.luck.picture.lib.config;

/** Media kinds for PictureSelector.openGallery and image formats for imageFormat. */
public final class PictureMimeType {
    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
