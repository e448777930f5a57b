/*
 * Robolectric tests for the list screens that lead into the player: the subject list and a
 * subject's grid, and the newest-videos list with paging and pull-to-refresh. They also cover a
 * category's tag groups with a paged grid and the category tab pager, including after a recreate.
 * Each test builds its activity from the screen's createIntent and waits with TestServer.await
 * until the adapter reaches an expected count. It then clicks an item and checks the Intent
 * started, as read from Robolectric's shadow of the activity. Extra videos are added with
 * Feed.addVideo so that the paging cases have enough rows.
 */
package com.ralsaza.video.video;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.player.PlayerActivity;
import com.ralsaza.video.ui.project.Project2Activity;
import com.ralsaza.video.ui.project.ProjectActivity;
import com.ralsaza.video.ui.subject.NewVideoActivity;
import com.ralsaza.video.ui.subject.SubjectActivity;
import com.ralsaza.video.ui.subject.SubjectListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.ralsaza.video.video.Feed.addVideo;
import static com.ralsaza.video.video.Feed.play;
import static com.ralsaza.video.video.Feed.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video lists that open the player: subjects, newest, a category's tags and the category tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoListsTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.loggedInAs("2");
        Feed.noHistory();
    }

    /**
     * A missing video_type extra reads as the default 0, and a missing video_id reads as null, so
     * each must match exactly what the list sent.
     */
    private static void assertOpensPlayer(Intent started, String videoId, int kind) {
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(videoId, started.getStringExtra("video_id"));
        assertEquals(kind, started.getIntExtra("video_type", 0));
    }

    /**
     * Goes by adapter position rather than getChildAt, so positions count from the adapter's
     * start. findViewHolderForAdapterPosition gives null when no holder is laid out for that
     * position, and this line then throws a NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void subjectsListOpensASubjectWhoseVideoOpensThePlayer() throws Exception {
        SubjectListActivity subjects = Robolectric.buildActivity(SubjectListActivity.class,
                SubjectListActivity.createIntent(RuntimeEnvironment.getApplication(), "全部专题")).setup().get();
        RecyclerView list = subjects.findViewById(R.id.rv_common_list);
        // Two subjects are expected: item 0 shows 共3个视频 and item 1 is 消防专题, the one opened next.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        play(0.5);
        assertTrue(shows(item(list, 1), "消防专题"));
        assertEquals("共3个视频", ((TextView) item(list, 0).findViewById(R.id.tv_suject_size)).getText().toString());
        item(list, 1).performClick();
        Intent open = shadowOf(subjects).getNextStartedActivity();

        // The Intent the click started is passed to buildActivity, so the subject screen gets
        // exactly what the list sent.
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, open).setup().get();
        RecyclerView grid = subject.findViewById(R.id.rv_common_list);
        // The grid's adapter can still be null at first, so the condition checks it before reading
        // the count.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        play(0.5);
        assertTrue(shows(item(grid, 0), "灭火器的使用与火场逃生"));
        assertTrue(shows(item(grid, 2), "浓烟中的逃生"));
        item(grid, 2).performClick();
        // Item 2, 浓烟中的逃生, opens video 5 by id.
        assertOpensPlayer(shadowOf(subject).getNextStartedActivity(), "5", PlayerActivity.VIDEO_BY_ID);
    }

    @Test
    public void newestVideosPageRefreshAndOpenThePlayer() throws Exception {
        // Six extra videos push the list past its first load: 11 items at first, and 13 after
        // scrolling to the end loads more.
        for (int i = 1; i <= 6; i++) {
            addVideo("新课" + i, "11");
        }
        NewVideoActivity newest = Robolectric.buildActivity(NewVideoActivity.class,
                NewVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "最近更新")).setup().get();
        RecyclerView list = newest.findViewById(R.id.rv_common_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 11);
        TestServer.scrollToEnd(list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);
        play(0.5);

        // A video added after loading shows only after a pull-to-refresh. The list is scrolled to
        // the top, vRefresh is dragged from 20 to 620, and the count falls back to 11 as the list
        // reloads from the start with the new video first.
        addVideo("今天的新课", "12");
        list.scrollToPosition(0);
        play(0.5);
        Feed.drag(newest.findViewById(R.id.vRefresh), 20, 620);
        TestServer.await(() -> list.getAdapter().getItemCount() == 11);
        play(0.5);
        assertTrue(shows(item(list, 0), "今天的新课"));
        item(list, 1).performClick();
        // After the refresh, item 1 opens video 109 with VIDEO_BY_NEWST_ID, the kind this screen
        // uses in place of VIDEO_BY_ID.
        assertOpensPlayer(shadowOf(newest).getNextStartedActivity(), "109", PlayerActivity.VIDEO_BY_NEWST_ID);
    }

    @Test
    public void categoryTagsPickAPagedListThatOpensThePlayer() throws Exception {
        // Nine extra videos fill the grid past one load: 11 items after a tag is picked, and 12
        // after scrolling to the end.
        for (int i = 1; i <= 9; i++) {
            addVideo("高处作业" + i, "12");
        }
        Project2Activity category = Robolectric.buildActivity(Project2Activity.class,
                Project2Activity.createIntent(RuntimeEnvironment.getApplication(), "1", "安全生产")).setup().get();
        RecyclerView tags = category.findViewById(R.id.rcv_video_tag);
        RecyclerView grid = category.findViewById(R.id.rv_common_list);
        TestServer.await(() -> tags.getAdapter().getItemCount() == 1);
        play(0.5);
        // Before a tag is picked the grid shows only the empty view 暂无相关内容. The single tag row
        // holds a nested list of 2 tags, and item 1 of that list is picked.
        assertTrue(shows(grid.getChildAt(0), "暂无相关内容"));
        RecyclerView group = item(tags, 0).findViewById(R.id.rcv_tag_list);
        assertEquals(2, group.getAdapter().getItemCount());
        item(group, 1).performClick();
        TestServer.await(() -> grid.getAdapter().getItemCount() == 11);
        TestServer.scrollToEnd(grid);
        TestServer.await(() -> grid.getAdapter().getItemCount() == 12);
        play(0.5);
        grid.scrollToPosition(0);
        play(0.5);
        // After scrolling back to the top, item 1 of the grid opens video 3 by id.
        item(grid, 1).performClick();
        assertOpensPlayer(shadowOf(category).getNextStartedActivity(), "3", PlayerActivity.VIDEO_BY_ID);
    }

    @Test
    public void categoryTabsShowEachChildsVideosOrTheEmptyView() throws Exception {
        // A child category is inserted under category 1. The checks expect 3 pages in the top
        // pager and 3 in the child pager of the first tab's fragment, where child 1 is titled 高处作业
        // and child 2 shows the empty view.
        Feed.insert("cates", "pid", "1", "cate_name", "有限空间");
        ProjectActivity tabs = Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.createIntent(RuntimeEnvironment.getApplication(), "0", "全部分类")).setup().get();
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        play(1);
        ViewPager children = (ViewPager) tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.view_pager);
        assertEquals(3, children.getAdapter().getCount());
        assertEquals("高处作业", children.getAdapter().getPageTitle(1).toString());
        TestServer.await(() -> shows(children, "安全帽的正确佩戴"));
        children.setCurrentItem(2);
        TestServer.await(() -> shows(children, "暂无相关内容"));
    }

    @Test
    public void categoryTabsKeepTheirChildrenAfterARotation() throws Exception {
        ActivityController<ProjectActivity> tabs = Robolectric.buildActivity(ProjectActivity.class,
                ProjectActivity.createIntent(RuntimeEnvironment.getApplication(), "0", "全部分类")).setup();
        TestServer.await(() -> ((ViewPager) tabs.get().findViewById(R.id.view_pager)).getAdapter() != null);
        play(1);
        // recreate returns the controller of the new activity, so the pager is looked up again on
        // it rather than on the view of the destroyed one.
        View rotated = tabs.recreate().get().findViewById(R.id.view_pager);
        TestServer.await(() -> shows(rotated, "安全帽的正确佩戴"));
    }
}
