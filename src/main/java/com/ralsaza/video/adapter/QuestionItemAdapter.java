/*
 * Lists quiz questions in a RecyclerView using two row layouts: questions whose type is "2" show
 * up to four answer images, and all others show text answers. getItemViewType maps the type string
 * to view type 0 or 1, and onCreateViewHolder picks the matching layout and holder.
 * onBindViewHolder then hands the question and its position to that holder's disPlay. Both holders
 * number the title from one and report taps by position through the shared QuestionItemClick
 * callback.
 */
package com.ralsaza.video.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.QuestionBean;

import java.util.List;

public class QuestionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity mContext;
    private List<QuestionBean> mDataList;
    private QuestionItemClick mItemClick;

    public QuestionItemAdapter(BaseActivity context, List<QuestionBean> dataList, QuestionItemClick itemClick) {
        mContext = context;
        mDataList = dataList;
        mItemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for type "2" questions and selects the image
        // layout; any other value falls through to the text layout.
        if (viewType == 0) {
            View view = View.inflate(mContext, R.layout.item_question_img_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new QuestionImgItemHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.item_question_view, null);
            RelayoutViewTool.relayoutViewWithScale(view, MyApplication.mScreenWidthScale);
            return new QuestionItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks dispatch to whichever holder class was created for this view type.
        if (holder instanceof QuestionItemHolder) {
            ((QuestionItemHolder) holder).disPlay(mDataList.get(position), position);
        } else if (holder instanceof QuestionImgItemHolder) {
            ((QuestionImgItemHolder) holder).disPlay(mDataList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "2" selects the image row; a question with a null type throws a
        // NullPointerException here.
        if (mDataList.get(position).getType().equals("2")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Text row holder that shows the numbered title and the answers as lettered lines.
     */
    class QuestionItemHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvDetail;

        public QuestionItemHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_question_title);
            mTvDetail = view.findViewById(R.id.tv_question_detail);
        }

        public void disPlay(final QuestionBean mQuestionBean, final int position) {
            // Only type "1" questions are drawn, so a text row bound to any other type, or to
            // null, keeps its previous content and listener.
            if (mQuestionBean == null || !mQuestionBean.getType().equals("1"))
                return;
            // Titles are numbered from one, so position 0 shows as "1. " followed by the title.
            mTvTitle.setText((position + 1) + ". " + mQuestionBean.getTitle());
            StringBuilder sb = new StringBuilder();
            List<String> answer = mQuestionBean.getAnswer();
            // Each of the first four answers becomes a lettered line; for example ["x","y"] gives
            // "A.x\nB.y\n". Answers past the fourth are skipped, and an empty list leaves the
            // detail text empty.
            for (int i = 0; i < answer.size(); i++) {
                if (i == 0) {
                    sb.append("A." + answer.get(i) + "\n");
                }
                if (i == 1) {
                    sb.append("B." + answer.get(i) + "\n");
                }
                if (i == 2) {
                    sb.append("C." + answer.get(i) + "\n");
                }
                if (i == 3) {
                    sb.append("D." + answer.get(i) + "\n");
                }
            }

            mTvDetail.setText(sb.toString());
            // The listener is replaced on each bind, so a tap reports the position this row was
            // last bound to; with a null callback the tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClick != null) {
                        mItemClick.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Image row holder with four fixed image slots labelled A to D.
     */
    class QuestionImgItemHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private SimpleDraweeView mSdvQuestionA;
        private SimpleDraweeView mSdvQuestionB;
        private SimpleDraweeView mSdvQuestionC;
        private SimpleDraweeView mSdvQuestionD;

        public QuestionImgItemHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_question_title);
            mSdvQuestionA = view.findViewById(R.id.sd_question_a);
            mSdvQuestionB = view.findViewById(R.id.sd_question_b);
            mSdvQuestionC = view.findViewById(R.id.sd_question_c);
            mSdvQuestionD = view.findViewById(R.id.sd_question_d);
        }

        public void disPlay(final QuestionBean mQuestionBean, final int position) {
            if (mQuestionBean == null)
                return;
            mTvTitle.setText((position + 1) + ". " + mQuestionBean.getTitle());
            List<String> answer = mQuestionBean.getAnswer();
            // Each answer in order fills its slot and makes it visible. Slots past the answer
            // count stay hidden.
            mSdvQuestionA.setVisibility(View.GONE);
            mSdvQuestionB.setVisibility(View.GONE);
            mSdvQuestionC.setVisibility(View.GONE);
            mSdvQuestionD.setVisibility(View.GONE);
            // Image strings are trimmed before loading. With three answers, slots A to C are
            // filled, D stays hidden and any answers beyond four are ignored.
            for (int i = 0; i < answer.size(); i++) {
                if (i == 0) {
                    mSdvQuestionA.setImageURI(StringUtil.trimString(answer.get(i)));
                    mSdvQuestionA.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    mSdvQuestionB.setImageURI(StringUtil.trimString(answer.get(i)));
                    mSdvQuestionB.setVisibility(View.VISIBLE);
                }
                if (i == 2) {
                    mSdvQuestionC.setImageURI(StringUtil.trimString(answer.get(i)));
                    mSdvQuestionC.setVisibility(View.VISIBLE);
                }
                if (i == 3) {
                    mSdvQuestionD.setImageURI(StringUtil.trimString(answer.get(i)));
                    mSdvQuestionD.setVisibility(View.VISIBLE);
                }
            }
            // As in the text row, the tap forwards only the bound position and is ignored when no
            // callback was given.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClick != null) {
                        mItemClick.onItemClick(position);
                    }
                }
            });
        }
    }
}
