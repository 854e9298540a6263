/*
 * Collects feedback text and optional images and submits them to the server. Images picked from
 * the gallery go into mlist, which the adapter shows in a three-column grid. send checks that the
 * content is not empty, resets the upload state and fetches an upload token. update then uploads
 * each image that has a path through QnUploadHelper and gathers the returned URLs in sendlist;
 * after the uploads succeed, postInfo sends the content, type, targetId, the joined URLs and the
 * user id as JSON. Results and errors appear in a popup that dims the window for two seconds, and
 * a successful submission closes the screen.
 */
package hookup.sugarmomma.hookupapps.activity.setting;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cougar.meetup.hookup.bean.FeedBack;
import com.gyf.barlibrary.ImmersionBar;
import com.qiniu.android.http.ResponseInfo;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.adapter.setting.FeedBackImgAdapter;
import hookup.sugarmomma.hookupapps.base.BaseActivity;
import hookup.sugarmomma.hookupapps.retrifit.BaseJson;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils1;
import hookup.sugarmomma.hookupapps.retrifit.RequestBack;
import hookup.sugarmomma.hookupapps.utils.DialogUtils;
import hookup.sugarmomma.hookupapps.utils.QnUploadHelper;
import hookup.sugarmomma.hookupapps.utils.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.feedback_recycler)
    RecyclerView recyclerView;
    FeedBackImgAdapter feedBackImgAdapter;
    /**
     * One FeedBack per picked image, holding its content uri and file path; the adapter shows this
     * list and its delete callback removes from it by position.
     */
    List<FeedBack> mlist;

    @Override
    public int intiLayout() {
        return R.layout.activity_feedback;
    }
    @BindView(R.id.top_view)
    View topview;
    @BindView(R.id.contentTv)
    EditText contentTv;
    /**
     * type and targetId come from the launching intent's extras and are sent unchanged in
     * postInfo.
     */
    String type;
    String targetId;
    @BindView(R.id.bottom_view)
    View bottom_view;
    @Override
    public void initView() {
        //设置软件盘自动弹出的模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ImmersionBar.with(this).statusBarView(R.id.top_view).fullScreen(true).init();
        // Gives the bottom spacer the full width and the height from BaseActivity's
        // getBottomKeyboardHeight.
        bottom_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getBottomKeyboardHeight()));

        type = getIntent().getStringExtra("type");
        targetId = getIntent().getStringExtra("targetId");
        // A missing or empty targetId is sent as "0".
        if (targetId == null || targetId.equals("")) {
            targetId = "0";
        }

        contentTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String edit = s.toString();
                // Text over 50000 characters is cut to its first 49999. For example, pasting 50001
                // characters leaves 49999; setText runs this method again, but the shorter text
                // passes the check, so it goes no deeper.
                if(edit.length() > 50000) {
                    Toast.makeText(FeedBackActivity.this,"Content should not be greater than 50000 ",Toast.LENGTH_LONG).show();
                    edit = edit.substring(0,49999);
                    contentTv.setText(edit);
                }
            }
        });


        // Three image thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mlist = new ArrayList<>();
        feedBackImgAdapter = new FeedBackImgAdapter(this, mlist);
        recyclerView.setAdapter(feedBackImgAdapter);
        feedBackImgAdapter.setFeedbackInter(new FeedBackImgAdapter.FeedbackInter() {
            @Override
            public void click() {
                // Opens the gallery for any image type; request code 17 is matched in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 17);

            }

            @Override
            public void delete(int position) {
                // Removes by adapter position, then redraws the whole grid so that later positions
                // shift down.
                mlist.remove(position);
                feedBackImgAdapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful pick is handled; a cancelled pick goes straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //获得相册返回的数据
                case 17:
                    if (data!=null){
                        // Asks MediaStore for the file path column of the picked uri. A null
                        // cursor adds nothing, and an empty cursor gives a null path.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                        if (cursor == null) break;
                        //再者根据上面的result返回获得的光标，找到其在数据库的地址放到字段中
                        String image_path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(proj[0])) : null;
                        //释放cursor关联的数据库资源
                        cursor.close();
                        // The image is added even when the path is null. On Android P and later,
                        // update replaces the path with a re-encoded copy; on older versions an
                        // image with an empty path is not uploaded.
                        showPhotos(data.getData(), image_path);
                    }


                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Appends the picked image to mlist and redraws the grid.
     */
    private void showPhotos(Uri uri, String path) {
        FeedBack feed = new FeedBack();
        feed.uri = uri;
        feed.path = path;
        mlist.add(feed);
        feedBackImgAdapter.notifyDataSetChanged();


    }
    /**
     * Sets the whole window's alpha: 0.5 dims it while a popup shows, and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Shows the message and dismisses it 2000 ms later, without blocking the UI thread. The dismiss
     * listener sets window alpha back to 1.
     */
    private void PopWindowspop(View view, String error) {

        View dialog_View = LayoutInflater.from(this).inflate(R.layout.popu_login, null);
        TextView tv = dialog_View.findViewById(R.id.tv);
        tv.setText(error);
        final PopupWindow popupWindow = new PopupWindow(dialog_View, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The background drawable together with outside-touchable lets a tap outside close the
        // popup early; either way the dismiss listener restores the window's alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 2000);
    }
    /**
     * First step of a submission; it is called only from send, after sendlist and sendposition
     * have been reset.
     */
    private void getToken() {
        DialogUtils.showLoadingDialog(FeedBackActivity.this);
        // Code 0 means data holds the upload token string. The loading dialog shown above is
        // dismissed on a failure here or in the uploads, else in postInfo's callbacks.
        HttpUtils.getupTokenData(new RequestBack() {
            @Override
            public void success(BaseJson json) {
                if (json.getCode() == 0) {
                    String token = (String) json.getData();
                    update(token);

                } else {
                    DialogUtils.dismissLoadingDialog();
                    PopWindowspop(topview, json.getMsg());
                }
            }

            @Override
            public void error(String message) {
                DialogUtils.dismissLoadingDialog();
                PopWindowspop(topview,"请求失败，请重试");

            }
        });
    }
    /**
     * Restores full window alpha on every dismiss, whether timed or by touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * URLs of uploaded images in the order their success callbacks arrive; postInfo joins them.
     */
    private List<String> sendlist = new ArrayList<>();
    /**
     * Counts successful uploads; it is reset to 0 by send, so a new attempt starts from zero.
     */
    int sendposition;
    /**
     * Starts the upload of each image in turn without waiting for earlier ones to finish. With an
     * empty mlist it goes straight to postInfo, sending no images.
     */
    private void update(String token) {
        int random;
        sendlist.clear();
        if (mlist.size() >= 1) {
            for (int i = 0; i < mlist.size(); i++) {
                // On Android P and later, each image is re-encoded from its uri into a temp file,
                // and the upload reads that copy instead of the MediaStore path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    File file = changeFile(mlist.get(i).uri);
                    mlist.get(i).path = file.getAbsolutePath();
                }
                // Images with an empty path are skipped and not uploaded.
                if (!TextUtils.isEmpty(mlist.get(i).path)) {
                    // randomNumber is 0..999999. Six-digit values starting with 9 are kept;
                    // otherwise 100000 is added. For example, 42 becomes 100042 and 812345 becomes
                    // 912345, so random is always 100000..999999.
                    int randomNumber = (int) (Math.random() * 1000000);
                    String randomText = String.valueOf(randomNumber);
                    if (randomText.length() == 6 && randomText.substring(0, 1).equals("9")) {
                        random = randomNumber;
                        System.out.println(random);
                    } else {
                        random = 100000 + randomNumber;
                        System.out.println(random);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the image bounds are read, so no bitmap memory is used for this step.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mlist.get(i).path, options); // 此时返回bm为空
                    int width = options.outWidth;
                    int height = options.outHeight;
                    // currentTimeMillis and random are added as numbers before the string joins
                    // begin. For example, 1000000000000 plus 100042, with width 640 and height
                    // 480, gives "1000000100042s=640.000000-480.000000.jpg".
                    String finalName = System.currentTimeMillis() + random + "s=" + width + ".000000-" + height + ".000000.jpg";
                    // Each image is uploaded under its generated key with the shared token; both
                    // callbacks use sendlist and sendposition, which the uploads share.
                    QnUploadHelper.uploadPic(mlist.get(i).path, finalName, token, new QnUploadHelper.UploadCallBack() {
                        @Override
                        public void success(String url) {
                            sendlist.add(url);
                            // postInfo runs on the success that brings the count to mlist.size().
                            // With one image that is the first success. A failed upload does not
                            // advance the count; it closes the loading dialog and shows the error.
                            if (sendposition < mlist.size() - 1) {
                                sendposition++;
                            } else {
                              postInfo();
                            }
                        }

                        @Override
                        public void fail(String key, ResponseInfo info) {
                            DialogUtils.dismissLoadingDialog();
                            // Shows the upload library's error text after the prefix "error".
                            PopWindowspop(topview, "error"+info.error);

                        }
                    });


                }
            }
        } else postInfo();
    }

    /**
     * Decodes the image behind uri and re-encodes it as JPEG at quality 50 into a new temp file per
     * image (the uploads read them later) under the app's "picture" files directory. On an error the
     * trace is printed and the file is deleted, so its upload fails instead of sending a broken copy.
     */
    public File changeFile(Uri uri) {
        // Holds the whole JPEG in memory before it is written to the file.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // A file directory owned by the app under "picture"; the nanoTime suffix gives each copy
        // its own name.
        String path = getExternalFilesDir("picture").getAbsolutePath();
        File tempFile = new File(path + File.separator + "temp" + System.nanoTime() + ".jpg");
        try {
            ParcelFileDescriptor parcelFileDescriptor = this.getContentResolver().openFileDescriptor(uri, "r");

            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());

            parcelFileDescriptor.close();

            // 以 JPEG 质量 50 压缩到内存
            int quality = 50;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

            tempFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(tempFile);

            // 创建一个字节数组输入流,参数为上面定义的字节数组
            ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());

            // 定义一个缓冲区
            byte[] buffer = new byte[1024 * 100];
            int len = 0;
            // Copies the compressed bytes into the file in chunks of up to 102400 bytes.
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            tempFile.delete();
        }
        return tempFile;
    }
    /**
     * Sends the feedback once any uploads are done and closes the loading dialog that getToken
     * opened.
     */
    private void postInfo() {
        String imgs = "";
        // Joins the URLs with ";". For example, ["a", "b"] gives "a;b"; an empty sendlist gives
        // "".
        for(int i = 0;i < sendlist.size();i++){
            if(i == 0){
                imgs =  sendlist.get(i);
            }else {
                imgs = imgs + ";" + sendlist.get(i);
            }
        }
        String content = contentTv.getText().toString();



        Map<String, Object> map = new HashMap<>();
        map.put("appType", HttpUtils1.appType);
        map.put("content", content);
        map.put("type", type);
        map.put("targetId", targetId);
        map.put("imgs", imgs);
        // The user id stored in SPUtils as an int is sent as a decimal string.
        map.put("userId", SPUtils.getInt("userid")+"");
        JSONObject jsonObject = new JSONObject(map);
        final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // The map is serialized by JSONObject and posted with the UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());

        HttpUtils.getfeedbackData(requestBody, new RequestBack() {
            @Override
            public void success(BaseJson json) {
                // The loading dialog closes before the result popup shows, whatever the result.
                DialogUtils.dismissLoadingDialog();

                if (json.getCode() == 0) {
                    PopWindowspop(topview, "successful");
                    // finish runs once the popup's 2 seconds are over.
                    topview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                } else {
                    PopWindowspop(topview, json.getMsg());
                }
            }

            @Override
            public void error(String message) {
                DialogUtils.dismissLoadingDialog();
                PopWindowspop(topview, "网络错误");

            }
        });


    }

    @Override
    public void initData() {


    }
    /**
     * Begins a submission. Only an empty string is refused, so whitespace-only text is sent.
     */
    private void send(){
        if(contentTv.getText().toString().equals("")){
            PopWindowspop(topview,"please input content");
            return;
        }
        sendlist.clear();
        // Clears the state of any earlier attempt so that the success count starts again from
        // zero.
        sendposition = 0;
        getToken();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    @OnClick({R.id.backBtn,R.id.sendBtn,R.id.sendBtn1})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backBtn:
                // Runs the back handling with its animation, then finish.
                onBackPressed();
                finish();
                break;
            // Both send buttons submit the same way.
            case R.id.sendBtn1:
            case R.id.sendBtn:
                send();
                break;

        }

    }
}
