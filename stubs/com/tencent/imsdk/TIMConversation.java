// Stand-in for the Tencent IM SDK (com.tencent.imsdk), in memory; see TIMManager.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** One user's C2C conversation with a peer: its messages, oldest first, and the unread count. */
public class TIMConversation {
    private final String owner;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(String owner, String peer) {
        this.owner = owner;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    /**
     * Returns a synchronous copy of all messages; the SDK instead reads history page by page
     * through getMessage with a count, a last message and a callback.
     */
    public synchronized List<TIMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    /** Marks every message of the conversation read. */
    public synchronized void setReadMessage() {
        unread = 0;
    }

    /** Sends msg to the peer; refused when not logged in as the owner or when the peer blocked the owner. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        if (owner == null || !owner.equals(manager.getLoginUser())) {
            TIMManager.fail(cb, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int code = manager.deliver(owner, peer, msg.getText());
        if (code != 0) {
            TIMManager.fail(cb, code, "blocked by the peer");
            return;
        }
        msg.stamp(owner, true, this);
        add(msg, false);
        TIMManager.ok(cb, msg);
    }

    synchronized void add(TIMMessage msg, boolean isUnread) {
        messages.add(msg);
        if (isUnread) unread++;
    }

    synchronized boolean remove(TIMMessage msg) {
        return messages.remove(msg);
    }
}
