// Small stand-in for com.luck.picture.lib's PictureSelector, written from its callers: it opens the system
// image picker instead of the library's own gallery. Options that only style (or post-process in) that gallery
// are taken and have no effect; only selectionMode and maxSelectNum count (see PictureSelectionModel).
package com.luck.picture.lib;

import android.app.Activity;
import android.support.v4.app.Fragment;

/** Entry point: create(host).openGallery(kind)...forResult(code); the result goes back to the host. */
public final class PictureSelector {
    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Only images exist here (PictureMimeType.ofImage()), so the picker always asks for image/*. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }
}
