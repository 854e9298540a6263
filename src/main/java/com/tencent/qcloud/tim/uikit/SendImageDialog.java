/*
 * Bottom-anchored, screen-wide dialog offering camera, album and cancel. Camera and album first
 * run a runtime-permission check; if any needed permission is missing, the Callback's
 * initPermission is invoked and the action stops. Otherwise camera is handed to
 * Callback.startCapture, and album launches the system image picker from the host activity with
 * request code 1012, so the result returns to that activity's onActivityResult. The dialog
 * dismisses after every button press, whatever the permission outcome.
 */
package com.tencent.qcloud.tim.uikit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SendImageDialog extends Dialog implements View.OnClickListener {

    /**
     * These codes choose which permissions checkPermission(int) adds beyond storage; this class
     * passes only CAPTURE and SEND_PHOTO.
     */
    private static final int CAPTURE = 1;
    private static final int AUDIO_RECORD = 2;
    private static final int VIDEO_RECORD = 3;
    private static final int SEND_PHOTO = 4;
    private static final int SEND_FILE = 5;
    private Activity activity;
    private Callback mCallback;
    private AlertDialog mPermissionDialog;

    public SendImageDialog(@NonNull Activity activity, Callback listener) {
        // The style comes from the super call, and the gravity is written into the window
        // attributes before the content is set.
        super(activity, R.style.im_bottomDialog);
        this.activity = activity;
        setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_im_send_image);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mCallback = listener;

    }

    private void setGravity(int gravity) {
        // getWindow can be null, so the gravity is set only when a window exists.
        if (getWindow() != null)
            getWindow().getAttributes().gravity = gravity;
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Inflating with a null root discards the XML root's layout params; the View overload
        // below supplies new ones.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null, false);
        setContentView(view);
    }

    @Override
    public final void setContentView(@NonNull View view) {
        // The width is the full display width in pixels with wrapped height; on a 1080-pixel-wide
        // screen the dialog is 1080 pixels wide.
        int displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
    }

    @Override
    public void onClick(View view) {
        // dismiss runs after the start call even when the permission check failed and nothing was
        // launched.
        if (view.getId() == R.id.tv_camera) {
            startCapture();
            dismiss();
        } else if (view.getId() == R.id.tv_album) {
            startSendPhoto();
            dismiss();
        } else if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }

    }

    private void startSendPhoto() {
        if (!checkPermission(SEND_PHOTO)) {
            return;
        }
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 1012 is delivered to the activity, not to this dialog, so the activity must
        // handle it.
        activity.startActivityForResult(openAlbumIntent, 1012);

    }

    private void startCapture() {
        if (!checkPermission(CAPTURE)) {
            return;
        }
        // With a null callback a granted capture silently does nothing.
        if (mCallback != null)
            mCallback.startCapture();
    }

    private boolean checkPermission(int action) {
        // Write and read storage are checked first for every action, and the method returns at the
        // first missing permission, so initPermission fires at most once per call. For example,
        // CAPTURE with storage granted but camera denied passes both storage checks, fails on
        // CAMERA, calls initPermission once and returns false. An unknown action code checks
        // storage only.
        if (!checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return false;
        if (!checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
            return false;
        if (action == SEND_FILE || action == SEND_PHOTO) {
            // storage permissions are enough
        } else if (action == CAPTURE) {
            if (!checkPermission(activity, Manifest.permission.CAMERA))
                return false;
        } else if (action == AUDIO_RECORD) {
            if (!checkPermission(activity, Manifest.permission.RECORD_AUDIO))
                return false;
        } else if (action == VIDEO_RECORD) {
            if (!checkPermission(activity, Manifest.permission.CAMERA) || !checkPermission(activity, Manifest.permission.RECORD_AUDIO))
                return false;
        }
        return true;
    }

    protected boolean checkPermission(Context context, String permission) {
        boolean hasPermission = true;
        // Below API 23 runtime permissions do not exist, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ActivityCompat.checkSelfPermission(context, permission);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                // Each denied check notifies the callback, leaving the permission request to the
                // host.
                if (mCallback != null)
                    mCallback.initPermission();
                hasPermission = false;
            }
        }

        return hasPermission;
    }

    private void showPermissionDialog() {
        // Built on the first call and reused afterwards, so the button listeners refer to this one
        // instance.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(activity)
                    .setMessage("To use this function, you need to turn on permissions. Since you disable relevant permissions, please manually set the turn on permissions")
                    .setPositiveButton("set", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();

                            // The "package:" URI with this app's package name opens its details
                            // page in system settings, where the user can grant permissions.
                            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivity(intent);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    /**
     * startCapture is called when a camera action passes its permission check, and initPermission
     * is called whenever a permission check fails.
     */
    public interface Callback {
        void startCapture();

        void initPermission();
    }
}
