/*
 * RecyclerView adapter shared by the four question lists, which differ by type. The owner fills
 * the public data list and notifies the adapter. Each bind writes the nickname and question, then
 * either builds one button per offered answer (TYPE_ASK_FOR_ME) or shows the chosen answer text. A
 * tapped button reports its row's current position and the answer string to the AnswerListener.
 */
package hookup.sugarmomma.hookupapps.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.bean.AskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the four question lists: the other user's nickname and the question. On "Ask for me" each offered
 * answer is a button that hands (row position, answer) to the AnswerListener; the other lists show the
 * chosen answer.
 */
public class AskRecyclerViewAdapter extends RecyclerView.Adapter<AskRecyclerViewAdapter.Holder> {
    public static final int TYPE_ASK_FOR_ME = 0;
    public static final int TYPE_MY_ASK = 1;
    public static final int TYPE_ANSWER_FOR_ME = 2;
    public static final int TYPE_MY_ANSWER = 3;

    /**
     * Public and read at bind time, so changing it and then notifying switches how every row is
     * drawn.
     */
    public int type;
    public List<AskBean> data = new ArrayList<>();
    private final Context context;
    private AnswerListener listener;

    public interface AnswerListener {
        void onChooseAnswer(int position, String key);
    }

    public AskRecyclerViewAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ask, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        AskBean bean = data.get(position);
        holder.name.setText(bean.getUserInfo().getNickName());
        holder.question.setText(bean.getQuestion());
        // A recycled row may still hold buttons from an earlier question, so they are cleared
        // before either branch runs.
        holder.answers.removeAllViews();
        if (type == TYPE_ASK_FOR_ME) {
            holder.answer.setVisibility(View.GONE);
            holder.answers.setVisibility(View.VISIBLE);
            for (final String choice : bean.getAnswers()) {
                Button button = new Button(context);
                button.setText(choice);
                button.setAllCaps(false);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is read at tap time, so rows inserted or removed since
                            // binding do not cause a stale index; it is RecyclerView.NO_POSITION
                            // (-1) while the row is being removed.
                            listener.onChooseAnswer(holder.getAdapterPosition(), choice);
                        }
                    }
                });
                holder.answers.addView(button);
            }
        } else {
            holder.answers.setVisibility(View.GONE);
            holder.answer.setVisibility(View.VISIBLE);
            // A null answer shows the no-answer text; otherwise the answer fills the
            // screens_answer format string.
            holder.answer.setText(bean.getAnswer() == null
                    ? context.getString(R.string.screens_no_answer)
                    : context.getString(R.string.screens_answer, bean.getAnswer()));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four views once per inflated row so binds do not search the view tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView question;
        final LinearLayout answers;
        final TextView answer;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ask_name);
            question = itemView.findViewById(R.id.ask_question);
            answers = itemView.findViewById(R.id.ask_answers);
            answer = itemView.findViewById(R.id.ask_answer);
        }
    }
}
