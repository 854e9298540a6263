/*
 * Lets a user pick a profile picture, submit it, and then signs them in. A tap on the picture asks
 * for camera and storage permissions where needed and opens the system image picker. The result
 * fills compressPath and shows a preview. A tap on the login button, once compressPath is set,
 * chains three async steps: fetch a token, upload the file, then post the returned URL in a
 * profile update. On success, the stored email and password are used to log in and the screen
 * moves to the main or login screen. Each failure shows a popup that closes itself after two
 * seconds.
 */
package hookup.sugarmomma.hookupapps.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.base.BaseActivity;
import hookup.sugarmomma.hookupapps.base.CommonAction;
import hookup.sugarmomma.hookupapps.retrifit.BaseJson;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils1;
import hookup.sugarmomma.hookupapps.retrifit.RequestBack;
import hookup.sugarmomma.hookupapps.utils.DialogUtils;
import hookup.sugarmomma.hookupapps.utils.LoginUtils;
import hookup.sugarmomma.hookupapps.utils.QnUploadHelper;
import hookup.sugarmomma.hookupapps.utils.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SignUp3Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.userimg)
    RoundedImageView userimg;
    /**
     * Local path of the image to upload. It is empty until a picture is chosen, and onClick
     * ignores the login button while it is null or empty. On Android P and up it holds the path of
     * the re-encoded copy from changeFile rather than the gallery path.
     */
    private String compressPath = "";
    @BindView(R.id.loginBtn)
    Button loginBtn;
    @BindView(R.id.top_view)
    View top_view;

    @Override
    public void initView() {
        // Full-screen mode lets the layout draw under the status bar, with top_view passed as the
        // view that fills the status bar area.
        ImmersionBar.with(this).statusBarView(R.id.top_view).fullScreen(true).init();
    }

    @Override
    public void initData() {


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_signup3;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the slide-out animation replaces the default
        // transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    /**
     * Dims everything behind a popup by changing the alpha of the whole window: 0.5 while a popup
     * shows, and back to 1 when it is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        //方便获取bg窗体,设置外部的背景阴影深浅
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows msg in a centered popup over parent, dims the window, and closes the popup itself
     * after two seconds.
     */
    private void PopWindowspop(View parent, String msg) {
        View view = LayoutInflater.from(SignUp3Activity.this).inflate(R.layout.popu_login, null);
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(msg);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //这些为了点击非PopupWindow区域，PopupWindow会消失的，如果没有下面的
        //代码的话，你会发现，当你把PopupWindow显示出来了，无论你按多少次后退键
        //PopupWindow并不会关闭，而且退不出程序，加上下述代码可以解决这个问题
        pop.setBackgroundDrawable(new ColorDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(new poponDismissListener());
        //设置位置
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);//0.0-1.0
        // The wait runs on a separate thread so the UI thread is not blocked. dismiss is posted
        // back with runOnUiThread because views may only be changed on that thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pop.dismiss();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * Restores full window opacity however the popup closes: by the timer, the back key or an
     * outside touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * First of the three upload steps. The loading dialog shows while the request runs. On code 0,
     * the reply's data, cast to String, goes to update, which hands it to the upload call. Any
     * other code shows the server message, and a network error shows a retry message.
     */
    private void getToken() {
        DialogUtils.showLoadingDialog(SignUp3Activity.this);
        HttpUtils.getupTokenData(new RequestBack() {
            @Override
            public void success(BaseJson json) {
                DialogUtils.dismissLoadingDialog();
                if (json.getCode() == 0) {
                    String data = (String) json.getData();
                    update(data);
                } else {
                    PopWindowspop(loginBtn, json.getMsg());
                }
            }

            @Override
            public void error(String msg) {
                DialogUtils.dismissLoadingDialog();
                PopWindowspop(loginBtn, "请求失败，请重试");
            }
        });

    }

    /**
     * Uploads the file at compressPath under a name made from the current time in milliseconds,
     * for example 12345 gives "12345.png". A failed upload closes the loading dialog and shows
     * the error.
     */
    private void update(String data) {
        DialogUtils.showLoadingDialog(SignUp3Activity.this);
        Date date = new Date();
        String filename = date.getTime() + ".png";
        QnUploadHelper.uploadPic(compressPath, filename, data, new QnUploadHelper.UploadCallBack() {
            @Override
            public void success(String url) {
                DialogUtils.dismissLoadingDialog();
                // The uploaded file's url is what postInfo sends in the profile update.
                postInfo(url);
            }

            @Override
            public void fail(String key, ResponseInfo info) {
                DialogUtils.dismissLoadingDialog();
                PopWindowspop(loginBtn, "error" + info.error);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only handles a successful result from the picker started with request code 17. A
        // cancelled pick leaves compressPath and the preview unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 17 && data != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Get the Cursor of the selected image
            Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
            // With a null cursor nothing is shown and compressPath keeps its previous value.
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(proj[0]);
                // Get the Image's file path ("" when the answer is empty: nothing picked)
                String imagePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : "";
                cursor.close();
                showPhotos(data.getData(), imagePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Records the chosen image. The gallery file path is stored first. On Android P and up, the
     * preview loads from the Uri and the path of a re-encoded copy replaces the stored path. Below
     * P, the preview loads from the path and that path is uploaded as is.
     */
    private void showPhotos(Uri uri, String imagePath) {
        compressPath = imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Glide.with(this)
                    .load(uri)
                    .into(userimg);
            // Replaces the gallery path set above, so on these versions the upload reads the
            // re-encoded copy rather than the original file.
            compressPath = changeFile(uri).getAbsolutePath();

        } else {
            Glide.with(this)
                    .load(imagePath)
                    .into(userimg);

        }
    }

    /**
     * Decodes the image behind uri, re-encodes it as JPEG at quality 50, and writes it to
     * "picture/temp.jpg" in app external storage. Each call overwrites the previous copy. If an
     * exception is caught, its trace is printed and the file is deleted (no earlier or broken copy
     * is uploaded), and the same File is still returned.
     */
    public File changeFile(Uri uri) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
       String fileName = getExternalFilesDir("picture").getAbsolutePath();
        File file = new File(fileName+ File.separator + "temp.jpg");
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // decodeFileDescriptor returns null for data it cannot decode. The compress call below
            // then throws, and the catch handles it.
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
            // createNewFile does nothing when temp.jpg already exists. FileOutputStream then
            // truncates the file, which is how each call replaces the old content.
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            InputStream inputStream = new ByteArrayInputStream(output.toByteArray());
            // Copies in 100 KiB chunks of 102400 bytes, and read returns -1 once the in-memory
            // bytes run out. For example, a 250 KiB JPEG takes three writes: 100, 100 and 50 KiB.
            byte[] buff = new byte[100 * 1024];
            int nByteRead;
            while ((nByteRead = inputStream.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, nByteRead);
            }
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return file;
    }

    /**
     * Last step: posts the uploaded image URL together with the app type and client number as a
     * JSON body. Code 0 shows a success popup and goes on to login; any other code shows the
     * server message.
     */
    private void postInfo(String url) {
        Map<String, String> maps = new HashMap<>(4);
        maps.put("appType", HttpUtils1.appType);
        maps.put("clientNum", HttpUtils1.clientNum);
        maps.put("tempStr7th", url);
        maps.put("imgStatus", "2");

        JSONObject jsonObject = new JSONObject(maps);
        // The body is sent as JSON text with an explicit UTF-8 charset, so the request states its
        // content type.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        DialogUtils.showLoadingDialog(this);
        HttpUtils.getupdateinfoData(body, new RequestBack() {
            @Override
            public void success(BaseJson json) {
                DialogUtils.dismissLoadingDialog();
                if (json.getCode() == 0) {
                    PopWindowspop(userimg, "successful");
                    login();
                } else {
                    PopWindowspop(userimg, json.getMsg());
                }
            }

            @Override
            public void error(String msg) {
                DialogUtils.dismissLoadingDialog();
                PopWindowspop(userimg, "网络错误");
            }
        });

    }

    private void login() {
        // The stored email and password must be read before exitAllClear wipes the preferences. In
        // the other order, only the default values would be left to log in with.
        String email = (String) SharedPreferencesUtil.getData("email", "");
        String pass = (String) SharedPreferencesUtil.getData("pass", "");
        SharedPreferencesUtil.exitAllClear();

        // LoginUtils reports through this callback. showtv texts appear as long toasts. end opens
        // the main screen with the returned nick name and image path, and faild goes to the login
        // screen. Both end and faild call OutSign1 before starting the next screen and finishing
        // this one.
        LoginUtils loginUtils = new LoginUtils();
        loginUtils.setLoginShowInter(new LoginUtils.LoginShowInter() {
            @Override
            public void showtv(String str) {
                Toast.makeText(SignUp3Activity.this, str, Toast.LENGTH_LONG).show();

            }


            @Override
            public void end(String nickName, String imagepath) {
                CommonAction.getInstance().OutSign1(SignUp3Activity.this);
                Intent intent = new Intent(SignUp3Activity.this, MainActivity.class);
                intent.putExtra("nickName", nickName);
                intent.putExtra("imgpath", imagepath);
                startActivity(intent);
                finish();
            }

            @Override
            public void faild() {
                CommonAction.getInstance().OutSign1(SignUp3Activity.this);

                Intent intent = new Intent(SignUp3Activity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        loginUtils.login(this, email, pass);
    }

    /**
     * Asks for camera and storage access before the gallery is opened.
     */
    private void checkPic() {
        initPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "相机权限不可用", "由于上传照片需要获取相机相关权限，获取相册功能；\n否则，您将无法正常使用相机功能");
    }

    /**
     * Below Android M, permissions are granted at install, so the picker opens at once. From M on,
     * each permission not yet granted is collected. The picker opens here only when none are
     * missing; otherwise a runtime request is made and onRequestPermissionsResult opens the
     * picker.
     */
    public void initPermission(String[] PERMISSIONS, String noPermissionTitle, String noPermissionMsg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionDeniedList = new ArrayList<>();
            for (int i = 0; i < PERMISSIONS.length; i++) {
                int checkPermission = ContextCompat.checkSelfPermission(this, PERMISSIONS[i]);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionDeniedList.add(PERMISSIONS[i]);
                }
            }
            if (!permissionDeniedList.isEmpty()) {
                startRequestPermission(permissionDeniedList);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 17 is the value onActivityResult checks for.
                startActivityForResult(intent, 17);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 17);
        }
    }

    private void startRequestPermission(List<String> permissionList) {
        if (!permissionList.isEmpty()) {
            // Request code 1 is the value onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0) {
                    // The picker opens only when the last entry of grantResults is granted. An
                    // empty array, as when the request is cancelled, opens nothing.
                    for (int i = 0; i < grantResults.length; i++) {
                        int result = grantResults[i];
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            if (i == grantResults.length - 1) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, 17);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One handler serves the three views wired by the binding class.
     */
    @OnClick({R.id.backBtn, R.id.loginBtn,R.id.userimg})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                finish();
                break;
            case R.id.loginBtn:
                // Without a chosen image, the tap does nothing.
                if (compressPath == null || compressPath.equals("")) {
                    return;
                }
                // Moves focus to the button before the upload chain starts.
                view.setFocusable(true);
                view.requestFocusFromTouch();
                getToken();

                break;
            case R.id.userimg:
                checkPic();
                break;
        }
    }


}
