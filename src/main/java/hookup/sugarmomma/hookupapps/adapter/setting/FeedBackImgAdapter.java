/*
 * Shows the images picked for feedback in a grid, followed by one extra add cell, so the item
 * count is always the list size plus one. Taps go to a FeedbackInter: the add cell calls click(),
 * and an image's delete mark calls delete() with the holder's position at tap time. The caller
 * holds the list, changes it in reaction to these calls and then notifies the adapter.
 */
package hookup.sugarmomma.hookupapps.adapter.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cougar.meetup.hookup.bean.FeedBack;

import hookup.sugarmomma.hookupapps.R;

import java.util.List;

/**
 * The feedback screen's image grid: one cell per picked image with a delete mark, then one add cell.
 */
public class FeedBackImgAdapter extends RecyclerView.Adapter<FeedBackImgAdapter.Holder> {
    private final Context context;
    private final List<FeedBack> list;
    /**
     * While this is null, taps on either kind of cell are ignored.
     */
    private FeedbackInter feedbackInter;

    /** click(): the add cell was tapped; delete(position): the delete mark of that image was tapped. */
    public interface FeedbackInter {
        void click();

        void delete(int position);
    }

    public FeedBackImgAdapter(Context context, List<FeedBack> list) {
        this.context = context;
        this.list = list;
    }

    public void setFeedbackInter(FeedbackInter feedbackInter) {
        this.feedbackInter = feedbackInter;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_feedback_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // A position equal to list.size() is the trailing add cell. With an empty list that is
        // position 0, the only cell.
        if (position == list.size()) {
            // A recycled holder may still carry an earlier picture, so the image is cleared to
            // keep the add cell free of a stale thumbnail.
            Glide.with(context).clear(holder.img);
            holder.add.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feedbackInter != null) {
                        feedbackInter.click();
                    }
                }
            });
            return;
        }
        FeedBack feed = list.get(position);
        // uri is preferred; path is used only when uri is null.
        Glide.with(context).load(feed.uri != null ? feed.uri : feed.path).into(holder.img);
        holder.add.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        // A holder reused from the add cell still has its click listener. setOnClickListener makes
        // a view clickable even when given null, so setClickable(false) must come after it for an
        // image cell to stop calling click().
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackInter != null) {
                    // The position is read at tap time, so it matches the list after earlier
                    // deletions; during a pending layout it is NO_POSITION (-1).
                    feedbackInter.delete(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final View add;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.feedback_img);
            add = itemView.findViewById(R.id.feedback_add);
            delete = itemView.findViewById(R.id.feedback_delete);
        }
    }
}
