/*
 * Robolectric tests that drive PlayerActivity and then check both the screen and the server's
 * tables. They cover the quiz dialog that follows a video and the medal it can award, the collect
 * heart, and the comment sheet with likes, replies and a refused reply. They also cover the
 * comment input across a recreate, and the share and description dialogs. Each test starts from
 * the state set in setUp, opens the player on a video id and clicks views. It then waits with
 * TestServer.await for server rows, dialogs or toasts before asserting on them, reading rows
 * through Feed.rows and Feed.last with Store.str.
 */
package com.ralsaza.video.video;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.base.MyApplication;
import com.ralsaza.video.dialog.AnswerPicDialog;
import com.ralsaza.video.dialog.AnswerTextDialog;
import com.ralsaza.video.dialog.CommonSheetDialog;
import com.ralsaza.video.dialog.GetMedalDialog;
import com.ralsaza.video.dialog.ShareDialog;
import com.ralsaza.video.dialog.ShowShortDescDialog;
import com.ralsaza.video.model.ShareDataBean;
import com.ralsaza.video.ui.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ralsaza.video.video.Feed.last;
import static com.ralsaza.video.video.Feed.play;
import static com.ralsaza.video.video.Feed.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static videoserver.Store.str;

/** The player's own tools: the quiz after a video, collecting, comments, sharing and the description. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerToolsTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("2");
        Feed.noHistory();
    }

    @Test
    public void quizAfterTheVideoRecordsTheAnswerAndAwardsTheFirstMedal() throws Exception {
        // Feed.open returns a controller, as the rotation test below shows, so get() gives the
        // activity for video 2 opened by id.
        PlayerActivity player = Feed.open("2", PlayerActivity.VIDEO_BY_ID).get();
        // The completion layout is checked after play(16), and the quiz dialog is only looked for
        // after a further play(4).
        play(16);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_root_video_complete).getVisibility());
        play(4);
        Dialog quiz = ShadowDialog.getLatestDialog();
        assertTrue(quiz instanceof AnswerTextDialog);
        assertEquals("安全带应当怎样挂？", ((TextView) quiz.findViewById(R.id.tv_question_title)).getText().toString());
        // Option B is the right answer here: the rows checked below hold choose_answer "2" and
        // status "1", while the wrong-answer test stores status "2".
        quiz.findViewById(R.id.ll_answer_b).performClick();
        assertEquals("恭喜您，答对了。", ((TextView) quiz.findViewById(R.id.tv_result_status)).getText().toString());
        // The medal dialog replaces the answer result later, so the test waits until it is the
        // latest dialog instead of reading it at once.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof GetMedalDialog);
        Dialog medal = ShadowDialog.getLatestDialog();
        assertEquals("答题新秀", ((TextView) medal.findViewById(R.id.tv_medal_name)).getText().toString());
        assertEquals("答对第一道视频题", ((TextView) medal.findViewById(R.id.tv_medal_right_count)).getText().toString());
        assertEquals("初露锋芒", ((TextView) medal.findViewById(R.id.tv_medal_title)).getText().toString());
        assertEquals("累计答对1道题", ((TextView) medal.findViewById(R.id.tv_medal_desc)).getText().toString());
        // These ties the dialogs to what the server kept: the answer is logged as right with
        // choice 2, and medal 1 is the medal just shown.
        assertEquals("1", str(last("question_logs"), "status"));
        assertEquals("2", str(last("question_logs"), "choose_answer"));
        assertEquals("1", str(last("user_medals"), "medal_id"));

        // 回看 plays the ended video again.
        quiz.findViewById(R.id.tv_watch_back).performClick();
        // Clicking 回看 hides the replay-or-next layout, and Feed.prepared then runs for the
        // replayed video, as after the replay in the next test.
        assertEquals(View.GONE, player.findViewById(R.id.Rl_replay_or_next).getVisibility());
        Feed.prepared();
    }

    @Test
    public void aWrongPictureAnswerIsRecordedWithoutAMedal() throws Exception {
        // A right answer to question 4 is stored first, so the quiz at the end of video 4 asks
        // question 5, as the question_id checked below shows.
        Feed.insert("question_logs", "user_id", "2", "question_id", "4", "status", "1");
        PlayerActivity player = Feed.open("4", PlayerActivity.VIDEO_BY_ID).get();
        play(20);
        Dialog quiz = ShadowDialog.getLatestDialog();
        assertTrue(quiz instanceof AnswerPicDialog);
        // Picture option C is wrong here, so the result reads 答错了 and the new log row gets status
        // "2".
        quiz.findViewById(R.id.sd_question_c).performClick();
        assertEquals("很遗憾，答错了。", ((TextView) quiz.findViewById(R.id.tv_result_status)).getText().toString());
        // Two rows are expected: the seeded one plus this answer.
        TestServer.await(() -> rows("question_logs").size() == 2);
        assertEquals("5", str(last("question_logs"), "question_id"));
        assertEquals("2", str(last("question_logs"), "status"));
        // After a further play(1) there is still no user_medals row and the quiz is still the
        // latest dialog, so a wrong answer opens no medal dialog.
        play(1);
        assertTrue(rows("user_medals").isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() == quiz);

        // The last video of the feed: the quiz's button replays it.
        TextView next = quiz.findViewById(R.id.bt_watch_next);
        assertEquals("重新播放", next.getText().toString());
        next.performClick();
        assertEquals(View.GONE, player.findViewById(R.id.Rl_replay_or_next).getVisibility());
        Feed.prepared();
    }

    @Test
    public void collectTogglesOnTheServer() throws Exception {
        PlayerActivity player = Feed.open("2", PlayerActivity.VIDEO_BY_ID).get();
        // Feed.row gives the row view of the current video; the first click of its heart adds a
        // collections row for video 2 and the second click removes it, each step waiting for the
        // table to change.
        View heart = Feed.row(player).findViewById(R.id.iv_video_collect);
        heart.performClick();
        TestServer.await(() -> rows("collections").size() == 1);
        assertEquals("2", str(last("collections"), "video_id"));
        heart.performClick();
        TestServer.await(() -> rows("collections").isEmpty());
    }

    @Test
    public void commentsListLikeWriteAndReply() throws Exception {
        // Video 1 starts with one comment, as the 评论 1 total shows; a reply to it should raise
        // both the sheet total and the row's count to 2.
        PlayerActivity player = Feed.open("1", PlayerActivity.VIDEO_BY_ID).get();
        TextView count = Feed.row(player).findViewById(R.id.tv_video_comment_count);
        Feed.row(player).findViewById(R.id.iv_video_common).performClick();
        CommonSheetDialog sheet = (CommonSheetDialog) ShadowDialog.getLatestDialog();
        TextView total = sheet.findViewById(R.id.tv_comment_total);
        // The total lives in the sheet's TextView, so the test waits for its text rather than for
        // a row count.
        TestServer.await(() -> "评论 1".equals(total.getText().toString()));
        RecyclerView list = sheet.findViewById(R.id.rv_common_list_view);
        play(0.5);
        View first = list.getChildAt(0);
        assertEquals("下颏带一定要系紧", ((TextView) first.findViewById(R.id.tv_comment_content)).getText().toString());
        first.findViewById(R.id.iv_comment_like).performClick();
        TestServer.await(() -> rows("comment_likes").size() == 1);

        // Clicking the comment itself opens the input as a reply; the input is a DialogFragment
        // found by the tag "dialog".
        first.performClick();
        play(0.5);
        DialogFragment input = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) input.getDialog().findViewById(R.id.et_comment_input)).setText("记住了");
        input.getDialog().findViewById(R.id.bt_comment_send).performClick();
        TestServer.await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.await(() -> "评论 2".equals(total.getText().toString()));
        // The row's comment count follows the sheet's total, and pid "1" shows the stored comment
        // is a reply to comment 1.
        assertEquals("2", count.getText().toString());
        assertEquals("1", str(last("comments"), "pid"));
        // The reply becomes the list's first child, named @管理员 after the comment it answers, so
        // the older comment moves to index 1.
        View reply = list.getChildAt(0);
        assertEquals("记住了", ((TextView) reply.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("@管理员", ((TextView) reply.findViewById(R.id.tv_other_name)).getText().toString());

        // A reply the server refuses (its comment was removed meanwhile) keeps the input open with its text.
        TestServer.SERVER.store.delete("comments", "id", "1");
        // The count is kept so the last assertion can show that the refused reply added no row.
        int comments = rows("comments").size();
        // Index 1 is comment 1, which was just deleted on the server, so the reply aimed at it is
        // refused.
        list.getChildAt(1).performClick();
        play(0.5);
        DialogFragment refused = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) refused.getDialog().findViewById(R.id.et_comment_input)).setText("收到");
        refused.getDialog().findViewById(R.id.bt_comment_send).performClick();
        TestServer.await(() -> "回复的评论不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the input dialog stays shown and keeps 收到, unlike the success case above.
        assertTrue(refused.getDialog().isShowing());
        assertEquals("收到", ((EditText) refused.getDialog().findViewById(R.id.et_comment_input)).getText().toString());
        assertEquals(comments, rows("comments").size());
    }

    @Test
    public void commentInputOpenAtARotationIsClosed() throws Exception {
        // The controller, not the activity, is kept so that recreate can be called on it as a
        // rotation would.
        ActivityController<PlayerActivity> player = Feed.open("1", PlayerActivity.VIDEO_BY_ID);
        Feed.row(player.get()).findViewById(R.id.iv_video_common).performClick();
        // Tapping ll_input_comment_view in the sheet opens the comment input; after recreate, no
        // fragment with the tag "dialog" may remain.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_input_comment_view).performClick();
        play(0.5);
        player.recreate();
        play(0.5);
        assertNull(player.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void shareReportsTheServiceErrorAndTheDescriptionShows() throws Exception {
        // A fresh ShareDataBean is set on MyApplication before the player opens; sharing through
        // WeChat then ends in the 分享错误 toast the test expects.
        MyApplication.shareDataBean = new ShareDataBean();
        PlayerActivity player = Feed.open("2", PlayerActivity.VIDEO_BY_ID).get();
        Feed.row(player).findViewById(R.id.iv_video_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        dialog.findViewById(R.id.ll_share_wechat).performClick();
        play(0.5);
        assertEquals("分享错误", ShadowToast.getTextOfLatestToast());

        // The description dialog opened by tv_look_desc shows the description text of video 2.
        Feed.row(player).findViewById(R.id.tv_look_desc).performClick();
        Dialog desc = ShadowDialog.getLatestDialog();
        assertTrue(desc instanceof ShowShortDescDialog);
        assertEquals("高挂低用的原则", ((TextView) desc.findViewById(R.id.tv_desc_show)).getText().toString());
    }
}
