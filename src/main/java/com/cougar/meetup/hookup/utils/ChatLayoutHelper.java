/*
 * Gives a TUIKit ChatLayout the app's message-list background colour and input hint, resolving the
 * colour through the Context passed at construction.
 */
package com.cougar.meetup.hookup.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import hookup.sugarmomma.hookupapps.R;

/** Gives the chat the app's look. */
public class ChatLayoutHelper {
    private final Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    /**
     * Call after the layout is inflated; only the background and the hint are changed.
     */
    public void customizeChatLayout(ChatLayout layout) {
        layout.getMessageLayout().setBackgroundColor(ContextCompat.getColor(mContext, R.color.im_chat_background));
        layout.getInputLayout().getInputText().setHint(R.string.im_input_hint);
    }
}
