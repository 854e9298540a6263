/*
 * Runs the sign-in sequence. login posts the credentials as JSON. On a zero response code it
 * unpacks the returned account into several places: preferences, static fields of Constant,
 * HttpUtils1 and PaymentActivity, and MainActivity.mUserDataBean. It then signs in to the TUIKit
 * IM service through loginIm, or, for a hidden account, first asks the user and calls
 * updateAccount to clear the flag. Every path reports through the optional LoginShowInter and
 * dismisses the loading dialog that login opens. loginIm reads MainActivity.mUserDataBean and
 * HttpUtils1.imgbaseurl, so it must only run after login's success handler has set them.
 */
package hookup.sugarmomma.hookupapps.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.qcloud.tim.uikit.Constant;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import hookup.sugarmomma.hookupapps.MyApplication;
import hookup.sugarmomma.hookupapps.activity.PaymentActivity;
import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.bean.login.LoginBean;
import hookup.sugarmomma.hookupapps.bean.user.UserDataBean;
import hookup.sugarmomma.hookupapps.retrifit.BaseJson;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils1;
import hookup.sugarmomma.hookupapps.retrifit.RequestBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * The account and password are stored in SharedPreferencesUtil before the request is sent, so
     * they are kept even when the login then fails; the loading dialog opened here stays up until
     * one of the callback paths dismisses it.
     */
    public void login(final Context context, final String account, final String password) {

        DialogUtils.showLoadingDialog(context);
        SharedPreferencesUtil.putData("email", account);
        SharedPreferencesUtil.putData("pass", password);
        // An account containing '@' is sent with type email and anything else with type name, e.g.
        // user1 gives name; the same account text is put into both the email and userName fields
        // either way.
        String type = "name";
        if (account.contains("@"))
            type = "email";
        Map<String, Object> map = new HashMap<>();
        map.put("appType", HttpUtils1.appType);
        map.put("clientNum", HttpUtils1.clientNum);
        map.put("email", account);
        map.put("userName", account);
        map.put("type", type);
        map.put("password", password);
        Log.e("LJ", "appType:" + HttpUtils1.appType);
        Log.e("LJ", "clientNum:" + HttpUtils1.clientNum);
        Log.e("LJ", "email:" + account);
        Log.e("LJ", "userName:" + account);
        Log.e("LJ", "type:" + type);
        Log.e("LJ", "password:***");
        JSONObject jsonObject = new JSONObject(map);
        // The map is serialized to a UTF-8 JSON body; success receives the parsed BaseJson and
        // error receives only a message string.
        HttpUtils.getLoginData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()), new RequestBack() {
            @Override
            public void success(BaseJson response) {
                // Only code 0 counts as a successful login; any other code ends the attempt here,
                // passing response.getMsg() to the listener.
                if (response.getCode() == 0) {
                    Gson gson = new Gson();
                    // The generic BaseJson is written back to JSON and re-read with Gson so its
                    // data can be accessed as the typed LoginBean.
                    LoginBean loginBean = gson.fromJson(gson.toJson(response), LoginBean.class);
                    // The token is kept twice, under Constant.TOKEN in SPUtils and under token in
                    // SharedPreferencesUtil below; updateAccount reads the SharedPreferencesUtil
                    // copy for its header.
                    SPUtils.save(Constant.TOKEN, loginBean.getData().getTokenDto().getToken());
                    UserDataBean.DataBean.UserInfoBean userInfoBean = loginBean.getData().getUserInfo();
                    // loginIm takes the IM identity and profile fields from this static, so it has
                    // to be assigned before either path reaches loginIm.
                    MainActivity.mUserDataBean = userInfoBean;
                    SPUtils.save("userid", userInfoBean.getUserId());
                    LoginBean.DataBean.AppClientBean appClient = loginBean.getData().getAppClient();
                    // is_pending is true only when Spare16th's string form is exactly 1; null or
                    // any other value stores false.
                    if (appClient.getSpare16th() != null) {
                        if (appClient.getSpare16th().toString().equals("1"))
                            SPUtils.save("is_pending", true);
                        else
                            SPUtils.save("is_pending", false);
                    } else {
                        SPUtils.save("is_pending", false);
                    }

                    SharedPreferencesUtil.putData("loginbean", loginBean);
                    SharedPreferencesUtil.putData("memberLevel", userInfoBean.getMemberLevel());
                    SharedPreferencesUtil.putData("key_login_user_info_login", loginBean);
                    SharedPreferencesUtil.putData("token", loginBean.getData().getTokenDto().getToken());
                    SharedPreferencesUtil.putData("userid", userInfoBean.getUserId());

                    SharedPreferencesUtil.putData("COUNTRY_NAME_SEL", userInfoBean.getCountry() == null ? "" : userInfoBean.getCountry());
                    // A zero id is stored as an empty string and any other as its decimal text,
                    // e.g. 44 becomes "44"; the state and city ids follow the same rule, and null
                    // names become empty strings.
                    SharedPreferencesUtil.putData("COUNTRY_ID_SEL", userInfoBean.getCountryId() == 0 ? "" : userInfoBean.getCountryId() + "");

                    SharedPreferencesUtil.putData("STATES_NAME_SEL", userInfoBean.getProvince() == null ? "" : userInfoBean.getProvince());
                    SharedPreferencesUtil.putData("STATES_ID_SEL", userInfoBean.getProvinceId() == 0 ? "" : userInfoBean.getProvinceId() + "");

                    SharedPreferencesUtil.putData("CITY_NAME_SEL", userInfoBean.getCity() == null ? "" : userInfoBean.getCity());
                    SharedPreferencesUtil.putData("CITY_ID_SEL", userInfoBean.getCityId() == 0 ? "" : userInfoBean.getCityId() + "");

                    Constant.memberLevel = userInfoBean.getMemberLevel();

                    Constant.GENDER = String.valueOf(userInfoBean.getGender());
                    Constant.ISSUGAR = String.valueOf(userInfoBean.getIsSugar());

                    Constant.APPCLIENT_SPARE19TH = appClient.getSpare19th();
                    Constant.GM_FLAG = loginBean.getData().getAccount().getGmFlag();
                    Log.e("LJ", "getSpare13th:" + appClient.getSpare13th());
                    Log.e("LJ", "getSpare14th:" + appClient.getSpare14th());
                    Constant.APPCLIENT_SPARE13TH = appClient.getSpare13th();
                    Constant.APPCLIENT_SPARE14TH = appClient.getSpare14th();
                    Constant.APPCLIENT_SPARE15TH = appClient.getSpare15th();
                    Constant.USERINFO_MEMBERLEVEL = userInfoBean.getMemberLevel();

                    Constant.ACCOUNT_CREATETIME = loginBean.getData().getAccount().getCreateTime();
                    Constant.ACCOUNT_LOGINTIME = loginBean.getData().getAccount().getLoginTime();

                    // The image base URL gets a trailing slash here, and loginIm later appends the
                    // avatar path to it.
                    HttpUtils1.imgbaseurl = appClient.getSpare17th() + "/";
                    // 读取后台设置的关闭about权限相关字段
                    String[] settingaus = appClient.getSpare8th().toString().split(";");
                    // Spare8th must split on ';' into at least 15 entries. Entries 8 and 12 become
                    // booleans, true only for the integer 1. Entries 9 and 10 are kept as text, 11
                    // is parsed to an int, 13 sets the search type, and 14 holds the comma list of
                    // payment ids used below. A non-numeric entry at 8, 11 or 12 throws
                    // NumberFormatException.
                    Constant.APPCLIENT_IS_SHOW_ABOUT_ME = (1 == Integer.parseInt(settingaus[8]));
                    Constant.SHOW_LUXURY_NUM = settingaus[9];
                    Constant.SHOW_VIDEO_NUM = settingaus[10];
                    Constant.SHOW_TYPE = Integer.parseInt(settingaus[11]);
                    Constant.FILTER_ABOUT_ME = (1 == Integer.parseInt(settingaus[12]));
                    HttpUtils1.appSearchType = settingaus[13];

                    String[] split1 = appClient.stateSet.split("\r\n");
                    String[] addisPayment = settingaus[14].split(",");
                    // Gender value 2 takes the female reply and send-count settings plus payment
                    // ids 0 to 2 of entry 14; any other gender takes the male settings and ids 4
                    // to 6, so that list needs at least seven entries. APPCLIENT_SEND_PEOPLE_NUM
                    // copies whichever count was chosen.
                    if (userInfoBean.getGender() == 2) {
                        Constant.APPCLIENT_FEMALE_CAN_REPLY = ("1".equals(split1[1].split(";")[1]));
                        Constant.APPCLIENT_FEMALE_SEND_COUNT = Integer.parseInt(split1[3].split(";")[1]);
                        Constant.APPCLIENT_SEND_PEOPLE_NUM = Constant.APPCLIENT_FEMALE_SEND_COUNT;
                        PaymentActivity.itemIds[0] = addisPayment[0];
                        PaymentActivity.itemIds[1] = addisPayment[1];
                        PaymentActivity.itemIds[2] = addisPayment[2];

                    } else {
                        Constant.APPCLIENT_MALE_CAN_REPLY = ("1".equals(split1[0].split(";")[1]));
                        Constant.APPCLIENT_MALE_SEND_COUNT = Integer.parseInt(split1[2].split(";")[1]);
                        Constant.APPCLIENT_SEND_PEOPLE_NUM = Constant.APPCLIENT_MALE_SEND_COUNT;
                        PaymentActivity.itemIds[0] = addisPayment[4];
                        PaymentActivity.itemIds[1] = addisPayment[5];
                        PaymentActivity.itemIds[2] = addisPayment[6];

                    }


                    String nickName = userInfoBean.getNickName();
                    String imgpath = userInfoBean.getImgUrl();
                    // The IM user name passed on is the decimal text of the numeric user id.
                    String imUserName = String.valueOf(userInfoBean.getUserId());

                    // Spare18th holds two ';'-separated title pairs, the first used when
                    // Constant.GENDER is 1 and the second otherwise. A pair must split on ',' into
                    // exactly two parts, e.g. A,B stores TITLE_1 A and TITLE_2 B. Any other shape
                    // only logs and leaves the previously stored titles in place.
                    String[] spareTitles = appClient.getSpare18th().split(";");
                    String[] title = null;
                    if ("1".equals(Constant.GENDER)) {
                        if (null != spareTitles[0] && spareTitles[0].length() > 0) {
                            title = spareTitles[0].split(",");
                            if (title.length == 2) {
                                SharedPreferencesUtil.putData("TITLE_1", title[0]);
                                SharedPreferencesUtil.putData("TITLE_2", title[1]);
                            } else {
                                Log.e("AAA", "数据有误");
                            }
                        } else {
                            Log.e("AAA", "数据有误");
                        }

                    } else {
                        if (null != spareTitles[1] && spareTitles[1].length() > 0) {
                            title = spareTitles[1].split(",");
                            if (title.length == 2) {
                                SharedPreferencesUtil.putData("TITLE_1", title[0]);
                                SharedPreferencesUtil.putData("TITLE_2", title[1]);
                            } else {
                                Log.e("AAA", "数据有误");
                            }
                        } else {
                            Log.e("AAA", "数据有误");
                        }
                    }

                    // isHidden is compared as the text 1.0. For such an account, cancel in the
                    // dialog ends the login as failed, while confirm runs updateAccount, which
                    // reaches loginIm only after the server accepts the change; any other value
                    // goes straight to loginIm.
                    if ("1.0".equals(userInfoBean.getIsHidden())) {
                        DialogUtils.showMessageDialog2(context, true, true, "SORRY!!!", "You have Disable account.", "Cannot use this function.", null, "Activate Account", new DialogUtils.OnButtonClickListener() {
                            @Override
                            public void onCancle(View view) {
                                DialogUtils.dismissLoadingDialog();
                                if (loginShowInter != null) {
                                    loginShowInter.faild();
                                    loginShowInter.showtv("您点击了取消");
                                }
                            }

                            @Override
                            public void onConfirm(View view) {
                                updateAccount(context, imUserName, nickName, imgpath);
                            }
                        });
                    } else
                        loginIm(imUserName, "123456", nickName, imgpath);

                } else {
                    DialogUtils.dismissLoadingDialog();
                    if (loginShowInter != null) {
                        loginShowInter.faild();
                        loginShowInter.showtv(response.getMsg());
                    }
                }


            }

            @Override
            public void error(String error) {

                // The empty-string prefix turns a null error into the text "null" rather than
                // passing null to showtv.
                DialogUtils.dismissLoadingDialog();
                if (loginShowInter != null) {
                    loginShowInter.faild();
                    loginShowInter.showtv("" + error);

                }
            }
        });

    }

    /**
     * Optional listener, null-checked on every path so login also runs without one; the callbacks
     * read the field when they fire, so whichever listener is set at that moment receives the
     * result.
     */
    LoginShowInter loginShowInter;


    /**
     * Signs in to TUIKit with mUserDataBean's TempStr20th as the IM user id and its Area value as
     * the second login argument, copying the id into Constant.USER_ID and USER_NAME first; on
     * error it dismisses the dialog and reports errInfo.
     */
    private void loginIm(final String imUserName, final String pas, final String nickName, final String imgpath) {
        Constant.USER_ID = Constant.USER_NAME = MainActivity.mUserDataBean.getTempStr20th();
        TUIKit.login(MainActivity.mUserDataBean.getTempStr20th(), MainActivity.mUserDataBean.getArea(), new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errInfo) {
                Log.e("==============", "登录失败, errCode = " + errCode + ", errInfo = " + errInfo);
                DialogUtils.dismissLoadingDialog();
                if (loginShowInter != null) {
                    loginShowInter.faild();
                    loginShowInter.showtv(errInfo);
                }
            }

            @Override
            public void onSuccess(Object data) {

                // The avatar is sent only when TempStr7th is non-empty, as imgbaseurl followed by
                // that path, e.g. base/ plus a.png; the nickname is always sent. The profile
                // result is only logged or toasted and does not hold up the end of login.
                HashMap<String, Object> profileMap = new HashMap<>();
                String faceUrl = HttpUtils1.imgbaseurl + MainActivity.mUserDataBean.getTempStr7th();
                if (!TextUtils.isEmpty(MainActivity.mUserDataBean.getTempStr7th())) {
                    profileMap.put("Tag_Profile_IM_Image", faceUrl);//头像的网络链接
                }
                profileMap.put("Tag_Profile_IM_Nick", MainActivity.mUserDataBean.getNickName());//昵称
                TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "modifySelfProfile err code = " + code + ", desc = " + desc);
                        ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "modifySelfProfile success");
                    }
                });
                // auto_login goes into the separate userInfo preferences file and is written with
                // commit, so it is saved synchronously before the listener hears that login ended.
                SharedPreferences sp = MyApplication.getmInstance().getSharedPreferences("userInfo",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("auto_login", true);
                editor.commit();


                DialogUtils.dismissLoadingDialog();
                // end is called with empty strings, not with the nickname and image path.
                if (loginShowInter != null)
                    loginShowInter.end("", "");
            }
        });
    }


    /**
     * showtv carries a message to display, faild marks a failed attempt and end marks a finished
     * IM sign-in. Failure paths call faild and then showtv, except a rejected account update,
     * which calls faild and shows a Toast instead.
     */
    public interface LoginShowInter {
        void showtv(String tvcontent);

        void end(String nickName, String imagePath);

        void faild();
    }

    public void setLoginShowInter(LoginShowInter loginShowInter) {
        this.loginShowInter = loginShowInter;
    }

    /**
     * 将账号的 isHidden 字段更新为 0，成功后登录 IM
     */
    private void updateAccount(final Context context, final String imUserName, final String nickName, final String imgpath) {

        // The body holds only isHidden as the string 0; the account is identified by the token
        // header, read from the token entry that login stored in SharedPreferencesUtil, or empty
        // if that entry is absent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isHidden", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(HttpUtils.BaseUrl + "fate/api/account/user/update")
                .content(jsonObject.toString())
                .addHeader("token", String.valueOf(SharedPreferencesUtil.getData("token", "")))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        DialogUtils.dismissLoadingDialog();
                        if (loginShowInter != null) {
                            loginShowInter.faild();
                            loginShowInter.showtv("error" + e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e(TAG, "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // Code 0 goes on to the IM sign-in with the loading dialog still
                            // showing; any other code ends the login and shows the server's msg as
                            // a Toast on the passed context.
                            if (code == 0) {
                                loginIm(imUserName, "123456", nickName, imgpath);
                            } else {
                                DialogUtils.dismissLoadingDialog();
                                if (loginShowInter != null)
                                    loginShowInter.faild();
                                Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
