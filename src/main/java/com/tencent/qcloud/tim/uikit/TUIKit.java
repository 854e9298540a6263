/*
 * Wraps the IM SDK's startup and login and fans its new-message events out to IMEventListeners.
 * init must run first: it stores the application context, empties the listener list and registers
 * one forwarder with TIMManager. login adapts the SDK callback to IUIKitCallBack. Screens add or
 * remove listeners at any time, and the list is guarded by its own lock.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

/** Entry of the IM module: starts the IM SDK, logs in, and hands new messages to the IMEventListeners. */
public class TUIKit {
    private static Context sAppContext;
    private static final List<IMEventListener> sIMEventListeners = new ArrayList<>();

    /**
     * Copies the list under the lock before calling out, so a listener may add or remove listeners
     * during the callback without a ConcurrentModificationException; returning false lets other
     * SDK listeners see the same messages.
     */
    private static final TIMMessageListener sMessageForwarder = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            List<IMEventListener> listeners;
            synchronized (sIMEventListeners) {
                listeners = new ArrayList<>(sIMEventListeners);
            }
            for (IMEventListener listener : listeners) {
                listener.onNewMessages(msgs);
            }
            return false;
        }
    };

    /** Starts a fresh IM session (no listeners yet) and forwards the SDK's new messages. */
    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext();
        synchronized (sIMEventListeners) {
            sIMEventListeners.clear();
        }
        TIMManager.getInstance().init(sdkAppID, configs.isLogEnabled());
        TIMManager.getInstance().addMessageListener(sMessageForwarder);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Errors are tagged with the module name "TUIKit"; success passes null as data.
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        synchronized (sIMEventListeners) {
            // Adding the same listener twice keeps one entry, so it is called once per batch.
            if (!sIMEventListeners.contains(listener)) sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        synchronized (sIMEventListeners) {
            sIMEventListeners.remove(listener);
        }
    }
}
