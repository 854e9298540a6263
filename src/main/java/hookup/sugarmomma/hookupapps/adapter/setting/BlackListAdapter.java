/*
 * Binds a list of blocked IM contacts to rows that show each contact's identifier. A tap on a
 * row's delete button goes to a listener, with the row's position read at the moment of the tap.
 * The caller owns both the list and the listener. The adapter only reads the list, so whoever
 * removes an entry must also notify the adapter.
 */
package hookup.sugarmomma.hookupapps.adapter.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.friendship.TIMFriend;

import hookup.sugarmomma.hookupapps.R;

import java.util.List;

/**
 * Rows of the blacklist: the blocked user's IM identifier, and a delete button that a
 * SlideRecyclerView reveals when the row is slid left.
 */
public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.Holder> {
    private final Context context;
    private final List<TIMFriend> list;
    /**
     * Optional; while it is null, delete taps do nothing.
     */
    private OnDeleteClickLister onDeleteClickLister;

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }

    public BlackListAdapter(Context context, List<TIMFriend> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        onDeleteClickLister = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_black, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // A recycled row may still be slid open.
        holder.itemView.scrollTo(0, 0);
        // The list is read live, so its size must match what getItemCount last reported to the
        // RecyclerView.
        holder.name.setText(list.get(position).getIdentifier());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickLister != null) {
                    // getAdapterPosition is read at tap time instead of capturing position, so the
                    // index stays right after earlier rows are removed. During a pending layout or
                    // removal it is NO_POSITION (-1), and the listener receives that value as is.
                    onDeleteClickLister.onDeleteClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.black_name);
            delete = itemView.findViewById(R.id.black_delete);
        }
    }
}
