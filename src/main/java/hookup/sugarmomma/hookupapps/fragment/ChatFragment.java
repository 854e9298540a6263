/*
 * Hosts a one-to-one chat screen built on the chat UI kit's ChatLayout, with a custom top bar
 * showing the peer's avatar and name, a back button and a more-options dialog. The layout is only
 * inflated in onCreateView; everything else is set up in onResume from the "chatInfo" and "avatar"
 * arguments and is skipped when no chat info was passed. onPause stops any voice message that is
 * playing, and onDestroy leaves the chat only if the layout was set up.
 */
package hookup.sugarmomma.hookupapps.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cougar.meetup.hookup.utils.ChatLayoutHelper;
import com.tencent.qcloud.tim.uikit.UserMoreDialog;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.gatherimage.SynthesizedImageView;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import hookup.sugarmomma.hookupapps.R;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {

    /**
     * Stays null until initView runs, which happens only when a non-null chat info argument is
     * present.
     */
    public ChatLayout mChatLayout;
    private View mBaseView;
    private ChatInfo mChatInfo;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return mBaseView;
    }

    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // Runs on every resume, because initView is called from onResume rather than once after
        // the view is created.
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);

        mBaseView.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // A static field, so it is shared by every InputLayout and holds the id of the chat
        // resumed most recently.
        InputLayout.SUserId = mChatInfo.getId();

        SynthesizedImageView iv_avatar = mBaseView.findViewById(R.id.iv_avatar);
        iv_avatar.setRadius(50);
        List<Object> avatars = new ArrayList<>();
        // The avatar URL comes from its own argument, separate from the chat info.
        avatars.add(getArguments().getString("avatar"));
        iv_avatar.displayImage(avatars).load();
        TextView tv_title = mBaseView.findViewById(R.id.tv_title);
        tv_title.setText(mChatInfo.getChatName());


        mBaseView.findViewById(R.id.iv_top_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMoreDialog dialog = new UserMoreDialog(getActivity(), mChatInfo.getId());
                dialog.show();
            }
        });

        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments are read again on every resume; without a chat info the screen stays as
        // the bare inflated layout.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");

        if (mChatInfo == null) return;
        initView();

        // Applies this app's chat layout customisation after the default setup, so its settings
        // take effect over the defaults.
        new ChatLayoutHelper(getActivity()).customizeChatLayout(mChatLayout);
    }


    @Override
    public void onPause() {
        super.onPause();
        // AudioPlayer is a shared singleton, so playback is stopped whenever the screen leaves the
        // foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onResume never found a chat info and the layout was
        // never set up.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }

    }

}
