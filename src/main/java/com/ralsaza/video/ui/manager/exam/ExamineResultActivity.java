/*
 * Shows the result of one exam for the logged-in user. initData reads the exam id from the
 * launching intent, sets up the views and pie chart, then asks ExamineResultPre to load the result
 * detail. When the data arrives, getExaminResultOk fills in the pass and fail counts, the scores,
 * up to three ranked users, a pie chart of category percentages and a list of per-question
 * percentages. mExamineId is shared by the load, the callback (which may replace it with the
 * server's id) and the click handlers that open the grade list and question screens. Start the
 * screen through caeateIntent, because initData finishes the activity when the id extra is missing
 * or empty.
 */
package com.ralsaza.video.ui.manager.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.ralsaza.video.R;
import com.ralsaza.video.base.BaseActivity;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.base.RelayoutViewTool;
import com.ralsaza.video.base.StringUtil;
import com.ralsaza.video.dao.UserDao;
import com.ralsaza.video.model.ExamineResultDetailBean;
import com.ralsaza.video.model.TrainResultDetailBean;
import com.ralsaza.video.model.UserGradeItemBean;
import com.ralsaza.video.ui.manager.UserGradeListActivity;
import com.ralsaza.video.widget.LoadingCustomView;
import com.ralsaza.video.widget.UserGradeView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExamineResultActivity extends BaseActivity implements
        View.OnClickListener, ExamineResultView, OnChartValueSelectedListener {

    /**
     * Intent extra key used both by caeateIntent to store the exam id and by initData to read it
     * back.
     */
    private static String EXAMINE_ID = "examine_id";
    private TextView mTvBadUserList;
    private TextView mTvAvgScore, mTvTotalSocre;
    private TextView mTvLookGradeRank;
    private UserGradeView mRankUser1, mRankUser2, mRankUser3;
    private TextView mTvLookQuestion;
    private TextView mTvPassPerson, mTvNoPassPerson, mTvPassBit;
    private RecyclerView mRcvQuestionBit;
    private PieChart mPieChart;

    private String mExamineId;

    /**
     * Builds the only intent shape initData accepts; a null or empty examineId here makes the
     * screen close at once.
     */
    public static Intent caeateIntent(Context context, String examineId) {
        Intent intent = new Intent(context, ExamineResultActivity.class);
        intent.putExtra(EXAMINE_ID, examineId);
        return intent;
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_examine_result;
    }

    @Override
    protected void initData() {
        // This check runs before any view lookup or request, so a missing id closes the screen
        // without a network call; the return is needed because finish() does not stop the rest of
        // this method.
        if (getIntent() == null
                || TextUtils.isEmpty(getIntent().getStringExtra(EXAMINE_ID))) {
            finish();
            return;
        }
        mExamineId = getIntent().getStringExtra(EXAMINE_ID);

        // The presenter gets this activity as its view, which is how the loaded detail comes back
        // to getExaminResultOk; only this local variable holds it.
        ExamineResultPre pre = new ExamineResultPre(this);
        setBtGlobalLeft(R.drawable.icon_back_white);
        setBtGlobalRight(R.drawable.video_class);
        mBtTitleLeft.setOnClickListener(this);

        mTvBadUserList = (TextView) findViewById(R.id.tv_bad_user_list);
        mTvBadUserList.setOnClickListener(this);

        mTvAvgScore = (TextView) findViewById(R.id.tv_avg_score);
        mTvTotalSocre = (TextView) findViewById(R.id.tv_total_score);
        mTvLookGradeRank = (TextView) findViewById(R.id.tv_look_grade);
        mTvLookGradeRank.setOnClickListener(this);

        mRankUser1 = (UserGradeView) findViewById(R.id.ugv_user_1);
        mRankUser2 = (UserGradeView) findViewById(R.id.ugv_user_2);
        mRankUser3 = (UserGradeView) findViewById(R.id.ugv_user_3);

        mTvLookQuestion = (TextView) findViewById(R.id.tv_look_question);
        mTvLookQuestion.setOnClickListener(this);

        mTvPassPerson = (TextView) findViewById(R.id.tv_pass_person);
        mTvNoPassPerson = (TextView) findViewById(R.id.tv_no_pass_person);
        mTvPassBit = (TextView) findViewById(R.id.tv_pass_bit);
        mRcvQuestionBit = (RecyclerView) findViewById(R.id.rcv_error_question_list);
        mRcvQuestionBit.setLayoutManager(new LinearLayoutManager(mContext));

        mPieChart = (PieChart) findViewById(R.id.chart1);
        // With percent values on, each slice is shown as its share of the sum, so category values
        // 30 and 10 appear as 75% and 25% once PercentFormatter formats them.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setExtraOffsets(5, 10, 5, 5);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setCenterText(generateCenterSpannableText());
        // This second call replaces the offsets set above, leaving 20 on the left and right and
        // none at the top and bottom.
        mPieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        mPieChart.setNoDataText("没有表格数据显示");
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColor(Color.WHITE);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius, so the 3-point band between 58 and 61
        // shows the white circle at alpha 110 of 255 around the hole.
        mPieChart.setHoleRadius(58f);
        mPieChart.setTransparentCircleRadius(61f);

        mPieChart.setDrawCenterText(true);

        mPieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);

        mPieChart.setOnChartValueSelectedListener(this);
        // The request is sent only after every view it writes to has been looked up and the chart
        // has been configured.
        pre.examineResultDetail(mExamineId,
                UserDao.getLoginInfo().getUser_id());
        onShortClick(mBtTitleRight, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, ManagerExamineLogActivity.class));
            }
        });

    }

    /**
     * Turns the category entries into the chart's single data set, with labels drawn outside
     * slices on leader lines. It clears any highlight left from earlier data, then calls
     * invalidate so the new data is drawn.
     */
    private void setData(ArrayList<PieEntry> entries) {
        PieDataSet dataSet = new PieDataSet(entries, "错误统计");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // The palette joins five templates plus holo blue; the chart takes colors in slice order
        // and starts again from the first when there are more slices than colors.
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.LIBERTY_COLORS) {
            colors.add(c);
        }
        for (int c : ColorTemplate.PASTEL_COLORS) {
            colors.add(c);
        }

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        // These set the leader-line shape for values placed outside the slice.
        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        mPieChart.invalidate();
    }

    /**
     * Center label for the chart's hole; plain text with no spans applied.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("错题分类");
        return s;
    }

    /**
     * Required by OnChartValueSelectedListener; left empty, so a tap only highlights the slice.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the view with the stored widget references.
        if (v == mBtTitleLeft) {
            finish();
        } else if (v == mTvBadUserList) {
            // Each branch refuses to open a screen without an exam id. The two
            // UserGradeListActivity launches differ only in the integer passed with the id: 2 here
            // and 1 for the ranking link.
            if (TextUtils.isEmpty(mExamineId))
                return;
            startActivity(UserGradeListActivity.createIntent(mContext, 2,
                    mExamineId));
        } else if (v == mTvLookGradeRank) {
            if (TextUtils.isEmpty(mExamineId))
                return;
            startActivity(UserGradeListActivity.createIntent(mContext, 1, mExamineId));
        } else if (v == mTvLookQuestion) {
            if (TextUtils.isEmpty(mExamineId))
                return;
            // Opens the exam's question screen, passing 2 as its mode argument.
            startActivity(ExaminePreActivity.createIntent(mContext, mExamineId, 2));
        }
    }

    @Override
    public void getExaminResultOk(ExamineResultDetailBean bean) {
        // Adding "" to a null title gives the text "null" rather than throwing.
        setTvGlobalTitleName(bean.getTitle() + "");
        // A non-empty exam id from the server replaces the one from the intent, so later clicks
        // use the server's id.
        if (!TextUtils.isEmpty(bean.getExam_id())) {
            mExamineId = bean.getExam_id();
        }
        // Counts get a person suffix and the pass rate gets a percent sign.
        mTvPassPerson.setText(StringUtil.trimString(bean.getPass_number()) + "人");
        mTvNoPassPerson.setText(StringUtil.trimString(bean.getFail_number()) + "人");
        mTvPassBit.setText(StringUtil.trimString(bean.getPass()) + "%");
        mTvAvgScore.setText(bean.getAvg_score() + "");
        mTvTotalSocre.setText("/" + bean.getTotal_score() + "分");
        List<UserGradeItemBean> userGradeItemBeanList = bean.getRank();
        if (userGradeItemBeanList != null) {
            // i runs from 1 to size and reads index i - 1, so each entry gets its 1-based rank,
            // but only ranks 1 to 3 are bound to views. With 5 entries, ranks 1–5 are set and only
            // three views are shown; with 2 entries, the third view keeps the visibility it
            // already had.
            for (int i = 1; i < userGradeItemBeanList.size() + 1; i++) {
                userGradeItemBeanList.get(i - 1).setRankNumber(i);
                if (i == 1) {
                    mRankUser1.setVisibility(View.VISIBLE);
                    mRankUser1.bindData(userGradeItemBeanList.get(i - 1));
                } else if (i == 2) {
                    mRankUser2.setVisibility(View.VISIBLE);
                    mRankUser2.bindData(userGradeItemBeanList.get(i - 1));
                } else if (i == 3) {
                    mRankUser3.setVisibility(View.VISIBLE);
                    mRankUser3.bindData(userGradeItemBeanList.get(i - 1));
                }
            }
        }
        // A null question list is taken to mean nobody sat the exam: a toast is shown and the
        // method returns before the chart and list are filled, so the chart keeps its no-data
        // text. An empty but non-null list continues and gives an adapter with no rows.
        if (bean.getPercent_question() == null) {
            toastLong("没有人参加该考试");
            return;
        }
        // The category data is checked on its own; drawCatePrecent returns early when that list is
        // null or empty.
        drawCatePrecent(bean.getCate_percent());
        mRcvQuestionBit.setAdapter(new CorrectBitAdpater(bean.getPercent_question()));
    }

    /**
     * Required by ExamineResultView; this screen never requests training results, so nothing
     * happens here.
     */
    @Override
    public void getTrainResultOk(TrainResultDetailBean bean) {

    }

    /**
     * Each category becomes one slice whose value is its percent as a float and whose label is its
     * category name. The legend is configured and then disabled, so only slice labels name the
     * categories. The Y animation runs for 1400 ms.
     */
    public void drawCatePrecent(List<ExamineResultDetailBean.CatePercentBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (ExamineResultDetailBean.CatePercentBean bean : list) {
            entries.add(new PieEntry((float) bean.getPercent(), bean.getCateName()));
        }
        setData(entries);
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mPieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);
    }

    class CorrectBitHolder extends RecyclerView.ViewHolder {
        private TextView mTvQuestionTitle, mTvQuestionPrecent;
        private LoadingCustomView mLcvPrecent;

        public CorrectBitHolder(View itemView) {
            super(itemView);
            mTvQuestionTitle = (TextView) itemView.findViewById(R.id.tv_question_title);
            mTvQuestionPrecent = (TextView) itemView.findViewById(R.id.tv_question_precent);
            mLcvPrecent = (LoadingCustomView) itemView.findViewById(R.id.lcv_precent);
        }

        /**
         * Numbers rows from 1 using the adapter position. Position 0 with percent 75 shows "1."
         * plus the title, "75%" and progress 0.75, because the percent is scaled by 0.01.
         */
        public void display(ExamineResultDetailBean.PercentQuestionBean bean, int position) {
            mTvQuestionTitle.setText((position + 1) + "." + bean.getTitle());
            mTvQuestionPrecent.setText(bean.getPercent() + "%");
            mLcvPrecent.setProgress((float) (bean.getPercent() * 0.01));
        }
    }

    /**
     * Backs the per-question list with the question-percentage list from the result detail.
     */
    class CorrectBitAdpater extends RecyclerView.Adapter<CorrectBitHolder> {

        private List<ExamineResultDetailBean.PercentQuestionBean> mDataList;

        public CorrectBitAdpater(List<ExamineResultDetailBean.PercentQuestionBean> dataList) {
            // A null list is replaced with an empty one, so getItemCount returns 0 instead of
            // throwing.
            mDataList = dataList == null ? new ArrayList<ExamineResultDetailBean.PercentQuestionBean>() : dataList;
        }

        @Override
        public CorrectBitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent and then scaled by the app's screen-width
            // factor before it is wrapped in a holder.
            View layoutView = View.inflate(mContext, R.layout.item_question_bit_view, null);
            RelayoutViewTool.relayoutViewWithScale(layoutView, MyApplication.mScreenWidthScale);
            CorrectBitHolder cbHolder = new CorrectBitHolder(layoutView);
            return cbHolder;
        }

        @Override
        public void onBindViewHolder(CorrectBitHolder holder, int position) {
            holder.display(mDataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
