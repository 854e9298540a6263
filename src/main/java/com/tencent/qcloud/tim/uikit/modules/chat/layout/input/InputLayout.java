/*
 * Holds the chat's text field and send button. A tap trims the text. The text is handed to the
 * MessageHandler and the field cleared only when the text is non-empty, a handler is set and the
 * loader allows it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.IMHelper;
import com.tencent.qcloud.tim.uikit.R;

/** Text input and send button of the chat. */
public class InputLayout extends LinearLayout {
    /** The peer of the chat on screen; set by the chat screen. */
    public static String SUserId;

    /**
     * Implemented in ChatLayout.initDefault; until a handler is set, taps do nothing.
     */
    public interface MessageHandler {
        void sendMessage(String text);
    }

    private final EditText mTextInput;
    private MessageHandler mMessageHandler;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.im_input_layout, this);
        mTextInput = findViewById(R.id.chat_message_input);
        findViewById(R.id.send_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public EditText getInputText() {
        return mTextInput;
    }

    private void send() {
        String text = mTextInput.getText().toString().trim();
        // Whitespace-only input trims to empty, so a blank message is never sent.
        if (text.isEmpty() || mMessageHandler == null) return;
        // The loader may refuse (daily limit); it has then shown its dialog and the text stays unsent.
        if (!IMHelper.getImLoader().isFirstMessage(getContext(), SUserId)) return;
        mMessageHandler.sendMessage(text);
        // The field is cleared right after the handoff, before the send completes.
        mTextInput.setText("");
    }
}
