/*
 * Wraps one TIMMessage for the chat list and reads its text and sender side from it on each call;
 * the message itself stays reachable for SDK calls such as removal.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;

/** One message as the chat list shows it. */
public class MessageInfo {
    private final TIMMessage timMessage;

    public MessageInfo(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public String getText() {
        return timMessage.getText();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }
}
