/*
 * A bottom-anchored, screen-wide action sheet for one chat user, with rows to open the user's
 * profile, report them, toggle a block, or cancel. Building the dialog sets its content view. That
 * call also sends an asynchronous blacklist query, which can set isBlock and relabel the block row
 * once it finds userName. Tapping the block row shows a modal progress dialog and calls IMHelper
 * to add or remove the user. On success it flips isBlock and refreshes the label; on failure it
 * toasts the returned info.
 */
package com.tencent.qcloud.tim.uikit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class UserMoreDialog extends Dialog implements View.OnClickListener {
    private String userName;
    /**
     * Starts false, so the row offers to block until the blacklist query finds userName;
     * afterwards only a successful add or remove changes it.
     */
    private boolean isBlock = false;
    private TextView tv_block;

    public UserMoreDialog(@NonNull Activity context, final String userName) {
        super(context, R.style.im_bottomDialog);
        this.userName=userName;
        // The window attributes are changed before any content is set, so the sheet is laid out at
        // the bottom from its first show.
        setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_im_user_more);
        findViewById(R.id.tv_profile).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        // The row can only be found after setContentView, because the views exist only once the
        // layout is inflated; updateBlock below needs it non-null.
        tv_block=findViewById(R.id.tv_block);
        tv_block.setOnClickListener(this);
        updateBlock();
    }

    /**
     * Chooses the label from isBlock alone, so it must be called after every change to that flag.
     */
    private void updateBlock(){
        if(isBlock){
            tv_block.setText(R.string.im_remove_block);
        }else{
            tv_block.setText(R.string.im_block);
        }
    }

    private void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            // Writes into the window's live attributes object rather than a copy, which is enough
            // to anchor the dialog at the given gravity.
            window.getAttributes().gravity = gravity;
        }
    }

    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null root leaves the view without parent layout params; the View
        // overload supplies them.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null, false));
    }

    @Override
    public final void setContentView(@NonNull View view) {
        // Using the full screen width in pixels makes the sheet span edge to edge, with its height
        // following the content.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        setContentView(view, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every call to this overload sends a new blacklist query. On error the label keeps its
        // current state and only a toast shows; on success the first identifier equal to userName
        // marks the user as blocked.
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.toastShortMessage("Error code = " + i + ", desc = " + s);
            }

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                // A null or empty list leaves isBlock unchanged, so an unblocked user keeps the
                // "block" label.
                if(timFriends!=null && timFriends.size()>0){
                    for(TIMFriend friend:timFriends){
                        if(TextUtils.equals(friend.getIdentifier(),userName)){
                            isBlock=true;
                            updateBlock();
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_profile){
            Intent intent=new Intent(getContext(), IMHelper.getUserInfoClass());
            // Takes the part after the first underscore as an int, for example "user_42" gives
            // VISITOR_ID 42; userName must hold an underscore followed by digits.
            intent.putExtra("VISITOR_ID", Integer.parseInt(userName.split("_")[1]));
            getContext().startActivity(intent);
            dismiss();
        }else if(view.getId()==R.id.tv_report){
            // The report screen opens only when a report class is registered, but the sheet is
            // dismissed in both cases.
            if(IMHelper.getReportClass()!=null){
                Intent intent=new Intent(getContext(), IMHelper.getReportClass());
                intent.putExtra("type","1");
                // Sends the same underscore suffix as the profile row, but here as a string ("42")
                // with type "1".
                intent.putExtra("targetId",userName.split("_")[1]);
                getContext().startActivity(intent);
            }
            dismiss();
        }else if(view.getId()==R.id.tv_block){
            // The sheet stays open here, so the relabelled block row is visible once the request
            // finishes.
            block();
        }else if(view.getId()==R.id.tv_cancel){
            dismiss();
        }
    }

    private ProgressDialog progressDialog;
    private void block(){
        // A new non-cancelable progress dialog is made per tap and stays up until the callback
        // dismisses it, which blocks further taps while the request runs.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Just a moment, please.");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The current isBlock picks the action, so one tap either removes the block or adds it.
        if(isBlock){
            IMHelper.delUsersFromBlacklist(userName, new IMHelper.IMlistListener() {
                @Override
                public void result(boolean actSucess, String info) {
                    progressDialog.dismiss();
                    if (actSucess) {
                        isBlock=false;
                        updateBlock();
                    } else {
                        Toast.makeText(UserMoreDialog.this.getContext(), info, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            IMHelper.addUsersToBlacklist(userName, new IMHelper.IMlistListener() {
                @Override
                public void result(boolean actSucess, String info) {
                    progressDialog.dismiss();
                    if (actSucess) {
                        isBlock=true;
                        updateBlock();
                    } else {
                        Toast.makeText(UserMoreDialog.this.getContext(), info, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
