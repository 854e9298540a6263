// Stand-in for the Tencent IM SDK (com.tencent.imsdk), in memory; see TIMManager.
package com.tencent.imsdk;

/** A text message. Sender, direction and conversation are set when it is sent or delivered. */
public class TIMMessage {
    private final String text;
    private String sender;
    private boolean self;
    private TIMConversation conversation;

    /**
     * The Tencent IM SDK builds a TIMMessage from elements such as TIMTextElem added with
     * addElement; this stub holds one plain text string.
     */
    public TIMMessage(String text) {
        this.text = text;
    }

    void stamp(String sender, boolean self, TIMConversation conversation) {
        this.sender = sender;
        this.self = self;
        this.conversation = conversation;
    }

    public String getText() {
        return text;
    }

    public String getSender() {
        return sender;
    }

    /** True for a message the logged-in user sent. */
    public boolean isSelf() {
        return self;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        return conversation != null && conversation.remove(this);
    }
}
