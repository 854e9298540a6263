/*
 * Static bridge between the host app and the Tencent IM SDK. init stores an image/video loader and
 * several activity classes in static fields, which the getters return. The blacklist methods split
 * a comma-separated id string, pass the list to TIMFriendshipManager and turn the SDK callback
 * into a listener result. A list of login-state listeners is kept, with every add and remove
 * locking that list.
 */
package com.tencent.qcloud.tim.uikit;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class IMHelper {

    /**
     * The blacklist methods report success as (true, "") and failure as (false, "Error code = N"),
     * where N is the SDK error code.
     */
    public interface IMlistListener {

        void result(boolean success, String message);
    }

    public interface IMLoginStateChangeLisenter {

        void stateChange(int state);
    }

    /**
     * Order follows registration because addLast appends, and access always locks this list
     * itself.
     */
    private static final LinkedList<IMLoginStateChangeLisenter> loginStateChangeLisenters = new LinkedList<>();
    private static LoginStateEvent loginStateEvent;
    private static int acitivityCount = 0;

    private static IMLoader imLoader;
    /**
     * Null until init assigns them; mainTabClass has no getter and is read only through the public
     * field.
     */
    public static Class loginClass, mainTabClass, userInfoClass, reportClass, startClass;


    /**
     * Supplied by the host app through init; getImLoader returns null if init has not run.
     */
    public interface IMLoader {


        void loadImage(ImageView view, Object imgUrl, boolean defaultImgRes);

        void loadVideo(ImageView view, String url);


        boolean isFirstMessage(Context context, String selfId);

        boolean isPro(Context context);

    }

    /**
     * Must run before the getters are relied on, since each getter only returns the value stored
     * here; calling it again overwrites all six references.
     */
    public static void init(final Application application, boolean mEnableDebug, IMLoader imLoader, Class loginClass, Class mainTabClass,  Class userInfoClass, Class reportClass, Class startClass) {

        IMHelper.loginClass = loginClass;
        IMHelper.mainTabClass = mainTabClass;
        IMHelper.userInfoClass = userInfoClass;
        IMHelper.reportClass = reportClass;
        IMHelper.startClass = startClass;
        IMHelper.imLoader = imLoader;
    }

    public static IMLoader getImLoader() {
        return imLoader;
    }

    public static Class getLoginClass() {
        return loginClass;
    }

    public static Class getUserInfoClass() {
        return userInfoClass;
    }

    public static Class getReportClass() {
        return reportClass;
    }

    public static Class getStartClass() {
        return startClass;
    }


    public static int getAcitivityCount() {
        return acitivityCount;
    }

    public static void updateUserAvatar(File file, IMlistListener listener) {

    }

    public static void updateNickname(String nickname, IMlistListener listener) {

    }

    /**
     * 全局免打扰状态的回调
     */
    public interface NoDisturbGlobalListener {
        void result(boolean success, String message, boolean noDisturb);
    }

    public static void getNoDisturbGlobal(NoDisturbGlobalListener listener) {

    }

    public static void setNoDisturbGlobal(boolean openNotification, final IMlistListener listener) {

    }
    /**
     * 加入黑名单
     *
     * @param ids
     * @param listener
     */
    public static void addUsersToBlacklist(String ids, IMlistListener listener) {
        // Splits on commas with no trimming, so "a,b" gives ["a","b"] but "a, b" gives ["a"," b"],
        // trailing empties are dropped ("a,b," gives two ids), and ids must not be null.
        String[] id = ids.split(",");
        // Copies the fixed-size Arrays.asList view into a resizable ArrayList.
        ArrayList<String> userids = new ArrayList<>(Arrays.asList(id));
        TIMFriendshipManager.getInstance().addBlackList(userids, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                // Only the numeric code reaches the listener; the SDK description in s is dropped,
                // and listener must be non-null.
                listener.result(false, "Error code = " + i);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                // The per-user results are not inspected, so true means the request as a whole
                // succeeded.
                listener.result(true, "");
            }
        });
    }

    /**
     * 从黑名单中移除
     *
     * @param ids
     * @param listener
     */
    public static void delUsersFromBlacklist(String ids, IMlistListener listener) {
        // Parses ids exactly as addUsersToBlacklist does, with the same comma and whitespace
        // rules.
        String[] id = ids.split(",");
        ArrayList<String> userids = new ArrayList<>(Arrays.asList(id));
        TIMFriendshipManager.getInstance().deleteBlackList(userids, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                listener.result(false, "Error code = " + i);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                listener.result(true, "");
            }
        });
    }
    /**
     * Callback for pulling the blacklist
     */
    public interface BlackListListener {


        void result(boolean success, String message, List<TIMFriend> timFriendList);
    }

    /**
     * On failure it shows a short toast and passes a null list; on success the list passed on is
     * never null.
     */
    public static void getBlacklist(final BlackListListener listener) {
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                listener.result(false, "Error code = " + code, null);
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriendList) {
                // A null or empty SDK list becomes a new empty ArrayList, so callers can iterate
                // the success result directly.
                if (timFriendList != null && timFriendList.size() > 0) {
                    listener.result(true, "", timFriendList);
                } else {
                    listener.result(true, "", new ArrayList<TIMFriend>());
                }
            }
        });
    }

    /**
     * Adding the same listener twice stores it twice.
     */
    static void addIMLogoutListener(IMLoginStateChangeLisenter lisenter) {
        synchronized (loginStateChangeLisenters) {
            loginStateChangeLisenters.addLast(lisenter);
        }
    }

    /**
     * LinkedList.remove drops only the first matching entry, so a listener added twice stays
     * registered once.
     */
    static void removeIMLogoutListener(IMLoginStateChangeLisenter lisenter) {
        synchronized (loginStateChangeLisenters) {
            loginStateChangeLisenters.remove(lisenter);
        }
    }

    static void notifyLoginState(int state) {

    }

    static class LoginStateEvent {
    }
}
