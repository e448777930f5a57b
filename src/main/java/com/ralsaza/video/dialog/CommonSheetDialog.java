/*
 * Loads and shows the comments of one video, and posts new comments or replies, through a
 * CommentPre presenter. onCreate sizes the window, wires the views in findView and then asks for
 * the list. The answer arrives in getCommentList, which refills the one list that the adapter also
 * reads. Tapping the input bar or a row opens a KeyMapDailog whose send goes to commentVideo;
 * commentVideoOk then raises the caller's counter and reloads the list. The counter view's tag
 * carries the count between these calls, so getCommentList has to run before commentVideoOk reads
 * it.
 */
package com.ralsaza.video.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.BaseUiInterface;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list for one video, shown in the lower part of the screen. It implements BaseUiInterface
 * so the presenter created in onCreate can call back into it; getCommentList receives the loaded
 * list, the end of a request hides the input's progress, and errors are shown by the activity.
 */
public class CommonSheetDialog extends Dialog implements BaseUiInterface {
    /**
     * The same list object is handed to ItemAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter always reads the current rows.
     */
    private List<CommentBean.DataBean> mDataList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Holds the most recent input dialog. Each showInputCommentDialog call replaces it, and
     * showLoadingComplete and commentVideoOk act only on this latest one.
     */
    private KeyMapDailog dialog;
    private BaseActivity mContext;
    private LinearLayout mLlInputCommentView;
    private TextView mTvCommentTotal;
    private CommentPre mPresenter;
    private String mVideoId;
    private TextView mCommentTvCount;

    private ItemAdapter mAdapter;

    /**
     * mCommentCount is the caller's counter view. Its tag holds the loaded Integer count, which
     * commentVideoOk reads back and increments.
     */
    public CommonSheetDialog(@NonNull BaseActivity context, String videoId, TextView mCommentCount) {
        super(context, R.style.DialogStyle);
        mContext = context;
        mVideoId = videoId;
        mCommentTvCount = mCommentCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the views exist, but its first request is sent only
        // after findView, so getCommentList finds mTvCommentTotal and mAdapter already set.
        mPresenter = new CommentPre(this);
        View view = View.inflate(mContext, R.layout.video_common_view, null);
        RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // Integer division runs before the multiply: with mHeight 1000, y is 1000/3*1 = 333 and
        // the height is 1000/3*2 = 666, so the window takes about the lower two thirds.
        params.y = MyApplication.mHeight / 3 * 1;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = MyApplication.mHeight / 3 * 2;
        onWindowAttributesChanged(params);
        findView(view);

        // The request uses the logged-in user's id, and its result comes back through
        // getCommentList. The last two arguments are "1" and "100" here, while the reload in
        // commentVideoOk passes "1" and "1000".
        mPresenter.getCommentList(UserDao.getLoginInfo().getUser_id(), mVideoId, "1", "100");
    }

    private void findView(View view) {
        mTvCommentTotal = (TextView) view.findViewById(R.id.tv_comment_total);
        mLlInputCommentView = (LinearLayout) view.findViewById(R.id.ll_input_comment_view);
        mLlInputCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the input bar the parent id is "0" and the fixed text goes in as the name,
                // so the prompt built in showInputCommentDialog reads "回复来说点什么：".
                showInputCommentDialog("来说点什么", "0");
            }
        });
        RelativeLayout rlCommentDismiss = (RelativeLayout) view.findViewById(R.id.rl_comment_dismiss);
        rlCommentDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_common_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list's scrolling is not passed on to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ItemAdapter(mDataList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Runs after the server accepted a comment. It closes the input dialog, raises the count kept
     * in the counter's tag, writes it as text and reloads the list so the new comment appears. The
     * tag must already hold an Integer, which getCommentList stores, because the cast unboxes it.
     */
    public void commentVideoOk() {
        mContext.toastShort("发表成功");
        dialog.dismiss();
        int total = (int) mCommentTvCount.getTag();
        mCommentTvCount.setTag(total + 1);
        // The expression is evaluated left to right. With total 12 the sum 13 is computed first
        // and then turned into "13", not "121".
        mCommentTvCount.setText(total + 1 + "");
        mPresenter.getCommentList(UserDao.getLoginInfo().getUser_id(), mVideoId, "1", "1000");
    }

    @Override
    public void showLoadingComplete() {
        if (dialog != null) {
            dialog.hideProgressdialog();
        }
    }

    /**
     * All three error callbacks hand over to the hosting activity, so errors appear the same way
     * as the activity's own.
     */
    @Override
    public void showDataException(String msg) {
        mContext.showDataException(msg);
    }

    @Override
    public void showNetworkException() {
        mContext.showNetworkException();
    }

    @Override
    public void showUnknownException() {
        mContext.showUnknownException();
    }

    /**
     * This view has no loading dialog of its own: dismiss does nothing and showLoadingDialog
     * returns null.
     */
    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public Dialog showLoadingDialog() {
        return null;
    }

    /**
     * Receives the loaded comments. It sets the header text and the counter tag, then replaces all
     * rows. A null data list is treated as empty, so the view clears instead of keeping the
     * previous rows.
     */
    public void getCommentList(CommentBean data) {
        mTvCommentTotal.setText("评论 " + data.getCount());
        // Stored as an Integer so that commentVideoOk can unbox it and add one.
        mCommentTvCount.setTag(Integer.valueOf(data.getCount()));
        List<CommentBean.DataBean> dataBeen = data.getData();
        if (dataBeen == null) {
            dataBeen = new ArrayList<>();
        }
        // Clear and addAll on the existing object rather than assigning a new list, because
        // ItemAdapter keeps a reference to this exact instance.
        mDataList.clear();
        mDataList.addAll(dataBeen);
        mAdapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Shadows the outer mDataList but refers to the same object, so size and get reflect each
         * refill.
         */
        private List<CommentBean.DataBean> mDataList;

        ItemAdapter(List<CommentBean.DataBean> dataList) {
            mDataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.fragment_item_list_dialog_item, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            CommentBean.DataBean dataBean = mDataList.get(position);
            holder.disPlay(dataBean);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    /**
     * Rows are reused, so disPlay sets every view and replaces both click listeners on each bind.
     * The listeners then capture the bean of the row's current position.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mSdCommonAvatar;
        TextView mTvCommentName;
        TextView mTvCommentContent;
        TextView mTvCommentTime;
        ImageView mIvIsLike;
        private final LinearLayout mLlShowOther;
        private final TextView mTvOtherName;
        private final TextView mTvOtherContent;

        public ViewHolder(View view) {
            super(view);
            mSdCommonAvatar = (SimpleDraweeView) view.findViewById(R.id.sd_common_avatar);
            mTvCommentName = (TextView) view.findViewById(R.id.tv_comment_name);
            mTvCommentContent = (TextView) view.findViewById(R.id.tv_comment_content);
            mTvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
            mLlShowOther = (LinearLayout) view.findViewById(R.id.ll_show_other_comment);
            mTvOtherName = (TextView) view.findViewById(R.id.tv_other_name);
            mTvOtherContent = (TextView) view.findViewById(R.id.tv_other_content);
            mIvIsLike = (ImageView) view.findViewById(R.id.iv_comment_like);
        }

        public void disPlay(final CommentBean.DataBean dataBean) {
            mSdCommonAvatar.setImageURI(Uri.parse(StringUtil.trimString(dataBean.getThumb())));
            mTvCommentName.setText(StringUtil.trimString(dataBean.getNickname()));
            mTvCommentContent.setText(StringUtil.trimString(dataBean.getContent()));
            // Status 1 shows the orange icon, and any other value shows the unselected icon. The
            // status is also kept in the tag so that the click handler can flip it without
            // touching the bean.
            mIvIsLike.setBackgroundResource(dataBean.getStatus() == 1 ? R.drawable.icon_good_orange : R.drawable.icon_good_unselect);
            mIvIsLike.setTag(dataBean.getStatus());
            // Appending "000" gives a string 1000 times the number before TimeUtils formats it;
            // for example, 1500000000 becomes "1500000000000".
            mTvCommentTime.setText("" + TimeUtils.getDateToToday(dataBean.getCreated_at() + "000"));
            // The reply block is hidden or shown on every bind, so a reused row never keeps the
            // reply of an earlier comment.
            CommentBean.DataBean.ChildDataBean childDataBean = dataBean.getChildData();
            if (childDataBean == null) {// 没有回复
                mLlShowOther.setVisibility(View.GONE);
            } else {
                mLlShowOther.setVisibility(View.VISIBLE);
                mTvOtherName.setText("@" + StringUtil.trimString(childDataBean.getNickname()));
                mTvOtherContent.setText(StringUtil.trimString(childDataBean.getContent()));
            }
            // The toggle works on the tag only. Tag 1 becomes 0 with the unselected icon, and any
            // other value becomes 1 with the orange icon; then the presenter sends the like for
            // this comment id. The bean is not changed, so rebinding this row shows the bean's
            // status again.
            mIvIsLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int status = (int) mIvIsLike.getTag();
                    mIvIsLike.setBackgroundResource(status == 0 ? R.drawable.icon_good_orange : R.drawable.icon_good_unselect);
                    if (status == 1) {
                        mIvIsLike.setTag(0);
                    } else {
                        mIvIsLike.setTag(1);
                    }
                    mPresenter.commentLike(UserDao.getLoginInfo().getUser_id(), dataBean.getId());
                }
            });
            // Tapping a row starts a reply to it, with the comment id as parent and the author's
            // name in the prompt.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInputCommentDialog(StringUtil.trimString(dataBean.getNickname()), dataBean.getId());
                }

            });
        }
    }
    // 输入对话框

    private void showInputCommentDialog(String commentName, final String pid) {
        // A new input dialog is built on each call and replaces the one in the field. The prompt
        // is "回复" + name + "：", and pid is "0" from the input bar or the comment id for a reply.
        dialog = new KeyMapDailog("回复" + commentName + "：", new KeyMapDailog.SendBackListener() {

            @Override
            public void sendBack(String inputText) {
                // commentVideoOk confirms and closes the dialog once the server has taken the
                // comment; a failure keeps it open with the text.
                mPresenter.commentVideo(UserDao.getLoginInfo().getUser_id(), mVideoId, inputText, pid);
            }
        });
        // The dialog is shown through the activity's support fragment manager under the tag
        // "dialog".
        dialog.show(mContext.getSupportFragmentManager(), "dialog");
    }
}
