/*
 * Small in-memory stand-in for the Tencent IM SDK (com.tencent.imsdk) and its cloud service, written
 * from this app's callers; the real SDK needs native libraries and Tencent's servers.
 * Server side (kept for the whole run): per user, C2C conversations with their messages and unread
 * counts; profiles and blacklists live in TIMFriendshipManager. Client side (reset by init): the
 * logged-in user, message listeners, background/foreground state. Callbacks are posted to the main
 * thread, as the SDK does. deliverIncomingMessage is the server's side: a peer sends to the logged-in user.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_BLOCKED_BY_PEER = 20007;

    private static final TIMManager instance = new TIMManager();

    // server side: owner -> (peer -> conversation)
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();

    // client session
    private String loginUser;
    private boolean logEnabled;
    private boolean background;
    private TIMBackgroundParam backgroundParam;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    /** Starts a client session: nobody logged in, in front, no listeners. */
    public synchronized void init(int sdkAppId, boolean logEnabled) {
        this.logEnabled = logEnabled;
        loginUser = null;
        background = false;
        backgroundParam = null;
        messageListeners.clear();
        log("init, sdkAppId " + sdkAppId);
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        // Any non-empty userSig is accepted and nothing checks the signature, whereas the IM
        // service verifies it and refuses a login with a bad one.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            fail(cb, ERR_INVALID_PARAMETERS, "invalid identifier or userSig");
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        log("login " + identifier);
        ok(cb);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** The logged-in user's C2C conversations (none when nobody is logged in). */
    public synchronized List<TIMConversation> getConversationList() {
        if (loginUser == null) return new ArrayList<>();
        return new ArrayList<>(conversationsOf(loginUser).values());
    }

    /** The logged-in user's conversation with peer, created when new. */
    public synchronized TIMConversation getConversation(String peer) {
        // Takes only the peer, whereas the SDK's getConversation also takes a TIMConversationType.
        // With nobody logged in, this gives a conversation with a null owner that no map holds, so
        // its sendMessage always fails with ERR_NOT_LOGGED_IN.
        if (loginUser == null) return new TIMConversation(null, peer);
        return conversationOf(loginUser, peer);
    }

    public void doBackground(TIMBackgroundParam param, TIMCallBack cb) {
        synchronized (this) {
            background = true;
            backgroundParam = param;
        }
        log("background, c2c unread " + param.getC2cUnread());
        ok(cb);
    }

    public void doForeground(TIMCallBack cb) {
        synchronized (this) {
            background = false;
        }
        log("foreground");
        ok(cb);
    }

    /** Whether the app last said doBackground (true) or doForeground / init (false). */
    public synchronized boolean isBackground() {
        return background;
    }

    /** The parameter of the last doBackground, null before any. */
    public synchronized TIMBackgroundParam getBackgroundParam() {
        return backgroundParam;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * THE SERVER'S SIDE, not the SDK's client API: the peer fromPeer sends text to the logged-in user.
     * The message lands in that user's conversation with fromPeer (unread + 1) and the message
     * listeners hear of it on the main thread. False when nobody is logged in or the user blocked fromPeer.
     */
    public boolean deliverIncomingMessage(String fromPeer, String text) {
        String to = getLoginUser();
        return to != null && deliver(fromPeer, to, text) == 0;
    }

    /** Server: stores a message from 'from' in to's conversation; 0, or the error code when refused. */
    synchronized int deliver(String from, String to, String text) {
        if (TIMFriendshipManager.getInstance().isBlocked(to, from)) return ERR_BLOCKED_BY_PEER;
        TIMConversation conversation = conversationOf(to, from);
        TIMMessage msg = new TIMMessage(text);
        msg.stamp(from, false, conversation);
        conversation.add(msg, true);
        log("message " + from + " -> " + to);
        if (to.equals(loginUser)) {
            // the listeners registered when the message arrives hear of it
            final List<TIMMessage> msgs = Collections.singletonList(msg);
            final List<TIMMessageListener> listeners = new ArrayList<>(messageListeners);
            post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener l : listeners) l.onNewMessages(msgs);
                }
            });
        }
        return 0;
    }

    private Map<String, TIMConversation> conversationsOf(String owner) {
        Map<String, TIMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private TIMConversation conversationOf(String owner, String peer) {
        Map<String, TIMConversation> map = conversationsOf(owner);
        TIMConversation c = map.get(peer);
        if (c == null) {
            c = new TIMConversation(owner, peer);
            map.put(peer, c);
        }
        return c;
    }

    private void log(String s) {
        if (logEnabled) Log.i("TIMManager", s);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void ok(final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    static void fail(final TIMCallBack cb, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static <T> void ok(final TIMValueCallBack<T> cb, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    static <T> void fail(final TIMValueCallBack<T> cb, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }
}
