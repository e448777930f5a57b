/*
 * Shows one row of a user ranking list, reusing the grade row layout and its view ids. The
 * constructors inflate the layout and cache its views, and bindData fills them from a
 * UserRankBean. Completion is shown as a percentage where the grade row shows a score.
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
import com.ralsaza.video.model.UserRankBean;

public class UserRankView extends RelativeLayout {

    private SimpleDraweeView mSdUseravatar;
    private TextView mTvRankNumber;
    private TextView mTvTruename;
    private TextView mTvUserDepartment;
    private TextView mTvUserScore;

    public UserRankView(Context context) {
        super(context);
        initView(context);
    }

    public UserRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // This is the same layout and the same ids as the grade row, so any change to that layout
        // affects both widgets.
        View view = View.inflate(context, R.layout.user_grade_view,this);
        mSdUseravatar = (SimpleDraweeView) view.findViewById(R.id.sd_user_avatar);
        mTvRankNumber = (TextView) view.findViewById(R.id.tv_rank_number);
        mTvTruename = (TextView) view.findViewById(R.id.tv_user_truename);
        mTvUserDepartment = (TextView) view.findViewById(R.id.tv_user_department);
        mTvUserScore = (TextView) view.findViewById(R.id.tv_user_get_score);
    }


    public void bindData(UserRankBean data) {
        // A null bean keeps whatever was bound before.
        if (data == null){
            return;
        }

        mSdUseravatar.setImageURI(Uri.parse(StringUtil.trimString(data.getHeader_img())));
        mTvRankNumber.setText(data.getRanknumber()+"");
        mTvTruename.setText(StringUtil.trimString(data.getTrue_name()));
        mTvUserDepartment.setText(StringUtil.trimString(data.getDepartment()));
        // The rate arrives as a string fraction that is parsed and scaled by 100, so "0.5" shows
        // as 50.0%. Text that is not a number makes parseFloat throw.
        mTvUserScore.setText(Float.parseFloat(data.getComplete_rate())*100+"%");

    }
}
