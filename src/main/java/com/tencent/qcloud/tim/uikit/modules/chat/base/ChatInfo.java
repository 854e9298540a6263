/*
 * Serializable so it can travel as an Intent extra, as TIMPushNotification sends it; ChatLayout
 * opens the conversation from its id.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/** Which C2C chat to show: the peer's IM identifier ("prefix_<userId>") and the name in the title. */
public class ChatInfo implements Serializable {
    private String id;
    private String chatName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
