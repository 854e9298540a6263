/*
 * Shows one C2C conversation, with MessageLayout holding its messages and InputLayout taking new
 * text. Calls go in order: initDefault wires the send button to send. setChatInfo opens the
 * conversation, loads its stored messages, marks them read and registers a TIMManager listener.
 * exitChat removes that listener and drops the conversation. Incoming messages for the open
 * conversation, and each message that was sent successfully, are appended to the list.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** A C2C chat: the conversation's messages above, the input below. */
public class ChatLayout extends LinearLayout {
    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    private TIMConversation mConversation;

    // New messages of the open conversation join the list and count as read.
    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                // Messages are matched to the open conversation by reference; after exitChat
                // mConversation is null, so events still arriving are ignored.
                if (mConversation != null && msg.getConversation() == mConversation) {
                    mMessageLayout.addMessage(new MessageInfo(msg));
                    // Marking read for each shown message keeps the unread count at zero while the
                    // chat is open.
                    mConversation.setReadMessage();
                }
            }
            // Returning false leaves the messages for other SDK listeners, such as TUIKit's
            // forwarder.
            return false;
        }
    };

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.im_chat_layout, this);
        mMessageLayout = findViewById(R.id.chat_message_layout);
        mInputLayout = findViewById(R.id.chat_input_layout);
    }

    /** Typed text is sent to the conversation of setChatInfo. */
    public void initDefault() {
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(String text) {
                send(text);
            }
        });
    }

    /** Shows the conversation with chatInfo's peer, marks it read and follows its new messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        mConversation = TIMManager.getInstance().getConversation(chatInfo.getId());
        List<MessageInfo> list = new ArrayList<>();
        for (TIMMessage msg : mConversation.getMessages()) {
            list.add(new MessageInfo(msg));
        }
        mMessageLayout.setMessages(list);
        mConversation.setReadMessage();
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public void exitChat() {
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        mConversation = null;
    }

    /**
     * Needs setChatInfo first. The list grows only in onSuccess, with the message the SDK returns.
     * On failure a toast shows the SDK's code and description, while InputLayout has already
     * cleared the text field.
     */
    private void send(String text) {
        mConversation.sendMessage(new TIMMessage(text), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                mMessageLayout.addMessage(new MessageInfo(msg));
            }
        });
    }
}
