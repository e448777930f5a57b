/*
 * Shows one row of a user grade list. The constructors inflate a row layout into this
 * RelativeLayout and cache its avatar and four text views, and bindData then fills them from a
 * UserGradeItemBean. The view keeps no data of its own, so a list can rebind one instance to any
 * item.
 */
package com.ralsaza.video.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsaza.video.R;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.model.UserGradeItemBean;

public class UserGradeView extends RelativeLayout {

    private SimpleDraweeView mSdUseravatar;
    private TextView mTvRankNumber;
    private TextView mTvTruename;
    private TextView mTvUserDepartment;
    private TextView mTvUserScore;

    public UserGradeView(Context context) {
        super(context);
        initView(context);
    }

    public UserGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors end here. Inflating with this as root attaches the layout's children
     * directly, so the lookups below find them.
     */
    private void initView(Context context){
        View view = View.inflate(context, R.layout.user_grade_view,this);
        mSdUseravatar = (SimpleDraweeView) view.findViewById(R.id.sd_user_avatar);
        mTvRankNumber = (TextView) view.findViewById(R.id.tv_rank_number);
        mTvTruename = (TextView) view.findViewById(R.id.tv_user_truename);
        mTvUserDepartment = (TextView) view.findViewById(R.id.tv_user_department);
        mTvUserScore = (TextView) view.findViewById(R.id.tv_user_get_score);
    }


    public void bindData(UserGradeItemBean data) {
        // A null bean leaves the previous item's values on screen.
        if (data == null){
            return;
        }

        mSdUseravatar.setImageURI(Uri.parse(StringUtil.trimString(data.getThumb_url())));
        // Adding an empty string makes setText take text; an int passed directly would be read as
        // a string resource id.
        mTvRankNumber.setText(data.getRankNumber()+"");
        mTvTruename.setText(StringUtil.trimString(data.getTruename()));
        mTvUserDepartment.setText(StringUtil.trimString(data.getDepartment_name()));
        // The score suffix is added before trimming, so a score of 90 shows as 90分.
        mTvUserScore.setText(StringUtil.trimString(data.getExam_question_score()+ "分"));

    }
}
