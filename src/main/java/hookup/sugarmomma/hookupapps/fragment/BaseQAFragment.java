/*
 * Shows two paged question lists behind a pair of radio tabs, each tab with its own adapter and
 * page counter, and the subclass's getType value picks the tab labels, the server calls and the
 * adapter types. initData builds the adapters, wires pull-to-refresh and load-more to whichever
 * tab is checked, then loads page 1 of both lists. Each response goes through refreshList, which
 * replaces or extends the matching adapter's data, updates the empty-state panel for the visible
 * tab and stops the refresh animation. In the question variant, answering a question in the first
 * tab sends the answer to the server and drops that row once the server accepts it.
 */
package hookup.sugarmomma.hookupapps.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.adapter.AskRecyclerViewAdapter;
import hookup.sugarmomma.hookupapps.base.BaseFragment;
import hookup.sugarmomma.hookupapps.bean.AskBean;
import hookup.sugarmomma.hookupapps.retrifit.BaseJson;
import hookup.sugarmomma.hookupapps.retrifit.HttpUtils;
import hookup.sugarmomma.hookupapps.retrifit.RequestBack;
import hookup.sugarmomma.hookupapps.utils.GsonUtil;

import java.util.List;

public abstract class BaseQAFragment extends BaseFragment {
    /**
     * Bound by BaseQAFragment_ViewBinding and set back to null on unbind, which is why the
     * view-touching methods below check for null.
     */
    @BindView(R.id.radio_button1)
    RadioButton mRadioButton1;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.radio_button2)
    RadioButton mRadioButton2;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.no_content)
    LinearLayout mNoContent;
    @BindView(R.id.des_text)
    TextView mDesText;
    @BindView(R.id.search_button)
    Button mSearchButton;

    // Empty-state text, indexed by adapter type
    public static String[] contents = {"Looks like no one has asked for you yet.", "Looks like you have not ask anyone.", "Looks like no one has answer for you yet.", "Looks like you didn't answer any questions.", ""};

    /**
     * A value of 1 selects the answer lists and endpoints; any other value selects the question
     * lists.
     */
    protected abstract int getType();

    /**
     * Adapter for the first tab (radio_button1); mAdapter2 serves the second tab.
     */
    private AskRecyclerViewAdapter mAdapter;
    private AskRecyclerViewAdapter mAdapter2;

    /**
     * Next page to request for the first tab; pageNum2 does the same for the second tab, and both
     * start at 1.
     */
    private int pageNum = 1;
    private int pageNum2 = 1;

    @Override
    public View initView() {
        return inflater.inflate(R.layout.fragment_ask, null);
    }

    @Override
    public void initData() {
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are closed instead of a second copy being stacked on top.
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                v.getContext().startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Must run before setAdapter, because this is where both adapters are created.
        switchUI();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only the tab that is checked at the moment of the gesture is reloaded from page
                // 1; the other tab keeps its data and its page count.
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.radio_button1) {
                    pageNum = 1;
                    fetchList1();
                } else {
                    pageNum2 = 1;
                    fetchList2();
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.radio_button1) {
                    // The counter moves up before the request is sent; if the request fails, the
                    // error callback moves it back down.
                    pageNum++;
                    fetchList1();
                } else {
                    pageNum2++;
                    fetchList2();
                }
            }
        });
        // The change listener is attached only after this call, so checking the first tab here
        // does not run notifyRecyclerView; the empty-state panel is first updated when a list
        // arrives.
        mRadioGroup.check(R.id.radio_button1);
        initRadioGroup();

        // Both tabs are loaded up front, so switching tabs shows data at once without a new
        // request.
        fetchData();

    }

    private void initRadioGroup() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Swapping the adapter is enough to switch lists, since each adapter keeps its own
                // data; the empty-state panel is then recomputed for the tab just shown.
                if (checkedId == R.id.radio_button1) {
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRecyclerView.setAdapter(mAdapter2);
                }
                notifyRecyclerView();
            }
        });
    }

    /**
     * This reads whichever adapter is attached right now, not the one that was just refreshed. The
     * empty-state text and visibility always match the visible tab. Once the view bindings are
     * cleared there is nothing to update.
     */
    private void notifyRecyclerView() {
        if (mRecyclerView == null) return;
        AskRecyclerViewAdapter adapter = (AskRecyclerViewAdapter) mRecyclerView.getAdapter();
        mDesText.setText(contents[adapter.type]);
        if (adapter.data.size() == 0) {
            mNoContent.setVisibility(View.VISIBLE);
        } else {
            mNoContent.setVisibility(View.GONE);
        }
    }

    private void switchUI() {
        if (getType() == 1) {
            mRadioButton1.setText("Answer for me");
            mRadioButton2.setText("My answer");
            mAdapter = new AskRecyclerViewAdapter(AskRecyclerViewAdapter.TYPE_ANSWER_FOR_ME, mActivity);
            mAdapter2 = new AskRecyclerViewAdapter(AskRecyclerViewAdapter.TYPE_MY_ANSWER, mActivity);
        } else {
            mRadioButton1.setText("Ask for me");
            mRadioButton2.setText("My ask");
            mAdapter = new AskRecyclerViewAdapter(AskRecyclerViewAdapter.TYPE_ASK_FOR_ME, mActivity);
            mAdapter2 = new AskRecyclerViewAdapter(AskRecyclerViewAdapter.TYPE_MY_ASK, mActivity);

            // Answering is wired only on the first tab of the question variant; the other adapters
            // get no listener.
            if (mAdapter.type == AskRecyclerViewAdapter.TYPE_ASK_FOR_ME) {
                mAdapter.setListener(new AskRecyclerViewAdapter.AnswerListener() {
                    @Override
                    public void onChooseAnswer(final int position, String key) {
                        final AskBean bean = mAdapter.data.get(position);
                        // Sends the chosen key together with the question id and the asker's user
                        // id taken from the tapped row.
                        HttpUtils.answer(key, bean.getId(), bean.getUserInfo().getUserId(), new RequestBack() {
                            @Override
                            public void success(BaseJson json) {
                                // Only code 0 removes the row. Other codes leave it in place and
                                // show nothing. The row is found again by its question, as other
                                // rows may have gone since the tap.
                                int at = mAdapter.data.indexOf(bean);
                                if (json.getCode() == 0 && at >= 0) {
                                    toast("success");
                                    mAdapter.data.remove(at);
                                    mAdapter.notifyItemRemoved(at);
                                    // Rows after the removed one shift up by one, so they are
                                    // rebound to pick up their new positions; for example,
                                    // removing row 2 of 5 leaves 4 rows and rebinds positions 2
                                    // and 3.
                                    mAdapter.notifyItemRangeChanged(at, mAdapter.data.size() - at);
                                }
                            }

                            @Override
                            public void error(String msg) {
                                // A failed request only shows its message and leaves the row in
                                // place.
                                toast(msg);
                            }
                        });
                    }
                });
            }
        }
    }

    private void fetchData() {
        // Both requests run independently, and each response updates only its own adapter.
        fetchList1();
        fetchList2();
    }

    private void fetchList1() {
        RequestBack thisCallback = new RequestBack() {
            @Override
            public void success(BaseJson json) {
                // Code is not checked here; whatever the data field parses to is handed to
                // refreshList, where null or empty adds nothing.
                List<AskBean> list = GsonUtil.parseList(json.getData(), AskBean.class);
                refreshList(list, 0);
            }

            @Override
            public void error(String msg) {
                toast(msg);
                // The failed page is asked for again by the next load-more.
                if (pageNum > 1) pageNum--;
                finishRefresh();
            }
        };

        // Type 1 loads answers addressed to the user; otherwise it loads questions addressed to
        // the user.
        if (getType() == 1)
            HttpUtils.getAnswerToMe(pageNum, thisCallback);
        else
            HttpUtils.getQuestionsToMe(pageNum, thisCallback);
    }

    private void fetchList2() {
        RequestBack thisCallback = new RequestBack() {
            @Override
            public void success(BaseJson json) {
                List<AskBean> list = GsonUtil.parseList(json.getData(), AskBean.class);
                refreshList(list, 1);
            }

            @Override
            public void error(String msg) {
                toast(msg);
                // Same rollback for the second tab: a failed load-more that moved pageNum2 from 3
                // to 4 brings it back to 3, while a failed page 1 leaves it at 1.
                if (pageNum2 > 1) pageNum2--;
                finishRefresh();
            }
        };

        // Type 1 loads the user's own answers; otherwise it loads the user's own questions.
        if (getType() == 1)
            HttpUtils.getAnswerToOther(pageNum2, thisCallback);
        else
            HttpUtils.getMyQuestion(pageNum2, thisCallback);
    }

    private void toast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Index 0 means the first tab's adapter and counter, and any other index means the second
     * tab's.
     */
    private void refreshList(List<AskBean> list, int index) {
        AskRecyclerViewAdapter adapter;
        int thisPageNum;
        if (index == 0) {
            adapter = mAdapter;
            // The page number is read when the response arrives, not when the request was sent.
            thisPageNum = pageNum;
        } else {
            adapter = mAdapter2;
            thisPageNum = pageNum2;
        }

        // Page 1 replaces the list and later pages append to it: after a refresh the old rows are
        // cleared, while page 3 is added below pages 1 and 2.
        if (thisPageNum == 1) {
            adapter.data.clear();
        }
        if (list != null && list.size() > 0) {
            adapter.data.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Recomputes the empty-state panel from the adapter that is currently visible, which may
        // not be the one just filled.
        notifyRecyclerView();
        finishRefresh();
    }

    /**
     * Ends both the refresh and the load-more animation whichever gesture started the request; it
     * does nothing once the view bindings have been cleared.
     */
    protected void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Question variant: type 0 shows the "Ask for me" and "My ask" tabs and lets the user answer
     * questions in the first tab.
     */
    public static class AskFragment extends BaseQAFragment {

        @Override
        protected int getType() {
            return 0;
        }
    }

    /**
     * Answer variant: type 1 shows the "Answer for me" and "My answer" tabs, with no answer action
     * attached.
     */
    public static class AnswerFragment extends BaseQAFragment {

        @Override
        protected int getType() {
            return 1;
        }
    }

}
