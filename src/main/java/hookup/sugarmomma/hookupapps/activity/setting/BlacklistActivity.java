/*
 * Shows the user's IM blacklist in a list whose rows slide open to a delete action, and unblocks
 * users from it. initView fetches the blacklist through IMHelper into imlist, the list the adapter
 * was given. A delete click asks IMHelper to unblock that row's user and, on success, removes the
 * user from imlist. Both paths then post to the "nolayou1" LiveDataBus channel, whose observer
 * shows the empty-state layout when imlist is empty and hides it otherwise. Back closes the screen
 * with a slide-to-the-right animation.
 */
package hookup.sugarmomma.hookupapps.activity.setting;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.IMHelper;

import hookup.sugarmomma.hookupapps.R;
import hookup.sugarmomma.hookupapps.adapter.setting.BlackListAdapter;
import hookup.sugarmomma.hookupapps.base.BaseActivity;
import hookup.sugarmomma.hookupapps.utils.LiveDataBus;
import hookup.sugarmomma.hookupapps.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity implements View.OnClickListener {

    SlideRecyclerView recyclerview_black;
    BlackListAdapter blackListAdapter;
    /**
     * Assigned once in initView and handed to the adapter; the code only changes it in place
     * (addAll, remove) and then notifies the adapter.
     */
    List<TIMFriend> imlist;
    @BindView(R.id.nolayout)
    RelativeLayout nolayout;

    @Override
    public int intiLayout() {
        return R.layout.activity_blacklist;
    }

    @BindView(R.id.button_view)
    View button_view;
    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarView(R.id.top_view).fullScreen(true).init();
        // Gives the bottom spacer the full width and the height that BaseActivity's
        // getBottomKeyboardHeight returns.
        button_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getBottomKeyboardHeight()));

        // A list posted on the channel keyed "" only redraws the rows; the posted value is not
        // read and imlist is left unchanged.
        LiveDataBus.get().with("", List.class).observe(this, new Observer<List>() {
            @Override
            public void onChanged(@Nullable List list) {
                blackListAdapter.notifyDataSetChanged();
            }
        });
        recyclerview_black = findViewById(R.id.recyclerview_black);
        imlist = new ArrayList<>();

        // Vertical and not reversed, so rows appear in imlist order from top to bottom.
        recyclerview_black.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        blackListAdapter = new BlackListAdapter(this, imlist);

        recyclerview_black.setAdapter(blackListAdapter);

        blackListAdapter.setOnDeleteClickListener(new BlackListAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(View view, int position) {
                recyclerview_black.closeMenu();
                // The row's user is captured at click time; the removal callback below removes that
                // user, wherever other removals have moved its row since.
                final TIMFriend friend = imlist.get(position);
                String identify = friend.getIdentifier();

                IMHelper.delUsersFromBlacklist(identify, new IMHelper.IMlistListener() {
                    @Override
                    public void result(boolean isok, String message) {
                        // Only a user the IM server unblocked leaves the list.
                        if (isok) {
                            imlist.remove(friend);
                            blackListAdapter.notifyDataSetChanged();
                            LiveDataBus.get().with("nolayou1").postValue("0");
                        }

                    }
                });



            }
        });
        // The posted string is ignored; visibility depends only on imlist's size at delivery. For
        // example, after the last row is removed the size is 0 and nolayout shows.
        LiveDataBus.get().with("nolayou1", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (imlist.size() == 0) {
                    nolayout.setVisibility(View.VISIBLE);
                } else {
                    nolayout.setVisibility(View.GONE);
                }
            }
        });

        IMHelper.getBlacklist(new IMHelper.BlackListListener() {
            @Override
            public void result(boolean isok, String message, List<TIMFriend> friends) {
                // Closes any open slide menu before the rows are replaced.
                recyclerview_black.closeMenu();
                // Appends, so imlist holds only what this fetch returned, since it starts empty. A
                // failed fetch (no list) adds nothing.
                if (isok) imlist.addAll(friends);
                blackListAdapter.notifyDataSetChanged();
                // Posted on failure too, so a failed fetch leaves imlist empty and shows nolayout.
                LiveDataBus.get().with("nolayou1").postValue("0");
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the closing screen uses the push_right animations.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @OnClick({R.id.backBtn})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backBtn:
                // Runs the back handling with its animation, then finish.
                onBackPressed();
                finish();
                break;


        }

    }
}
