/*
 * RecyclerView of chat messages with its own adapter over a private list. ChatLayout replaces the
 * list with setMessages or appends to it with addMessage; both redraw everything and scroll to the
 * end. The adapter puts a header at position 0 and binds each message row to the left or right by
 * sender. Long clicks and avatar clicks go to an optional OnItemClickListener, which can open
 * showItemPopMenu to copy or delete a message.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/** The chat's message list. Row 0 is a header; message i is at adapter position i + 1. */
public class MessageLayout extends RecyclerView {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;
    private static final int MENU_COPY = 1;
    private static final int MENU_DELETE = 2;

    /**
     * Both callbacks get the adapter position, which counts the header row, plus the message bound
     * to that row.
     */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Stacking from the end keeps a short conversation against the bottom, next to the input.
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setMessages(List<MessageInfo> messages) {
        mData.clear();
        mData.addAll(messages);
        getAdapter().notifyDataSetChanged();
        // Because of the header, the last adapter position equals mData.size(), so this scrolls to
        // the newest message; with 3 messages it scrolls to position 3.
        scrollToPosition(mData.size());
    }

    public void addMessage(MessageInfo message) {
        mData.add(message);
        getAdapter().notifyDataSetChanged();
        scrollToPosition(mData.size());
    }

    /** Popup of actions on message index (copy its text, delete it) anchored at view. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, MENU_COPY, 0, R.string.im_copy);
        menu.getMenu().add(0, MENU_DELETE, 1, R.string.im_delete);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == MENU_COPY) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getText()));
                } else {
                    // The else branch covers MENU_DELETE, the only other item in the menu.
                    messageInfo.getTIMMessage().remove();
                    mData.remove(index);
                    getAdapter().notifyDataSetChanged();
                }
                return true;
            }
        });
        menu.show();
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty list still has one item.
            return mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_MESSAGE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout = viewType == TYPE_HEADER ? R.layout.im_message_header : R.layout.im_message_item;
            return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The header row has no data to bind.
            if (position == 0) return;
            // Shifts by one to skip the header: position 1 shows mData.get(0).
            final MessageInfo info = mData.get(position - 1);
            LinearLayout row = (LinearLayout) holder.itemView;
            // Own messages align to the end with the right avatar shown; others align to the start
            // with the left avatar.
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            ImageView leftIcon = row.findViewById(R.id.iv_left_icon);
            ImageView rightIcon = row.findViewById(R.id.iv_right_icon);
            leftIcon.setVisibility(info.isSelf() ? View.GONE : View.VISIBLE);
            rightIcon.setVisibility(info.isSelf() ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.tv_msg)).setText(info.getText());

            // Listeners are set again on every bind and read holder.getAdapterPosition at click
            // time, so a recycled row reports its current position together with the message bound
            // to it now.
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) mListener.onMessageLongClick(v, holder.getAdapterPosition(), info);
                    return true;
                }
            });
            View.OnClickListener iconClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onUserIconClick(v, holder.getAdapterPosition(), info);
                }
            };
            leftIcon.setOnClickListener(iconClick);
            rightIcon.setOnClickListener(iconClick);
        }
    }
}
