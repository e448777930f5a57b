package com.ralsaza.video.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.video.R;
import com.ralsaza.video.TestServer;
import com.ralsaza.video.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The way in to this area's screens: the Me tab of a logged-in member, and what it opens. */
final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** Builds and shows a screen as the app starts it. */
    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        return show(screen, intent, null);
    }

    private static <T extends Activity> T show(Class<T> screen, Intent intent, Bundle state) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controller = state == null ? controller.setup() : controller.setup(state);
        OPEN.add(controller);
        idle();
        return controller.get();
    }

    /** Saves a shown screen's state, destroys it and builds it again from that state, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T restore(T screen) {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == screen) {
                Bundle state = new Bundle();
                controller.saveInstanceState(state).pause().stop().destroy();
                OPEN.remove(controller);
                return show((Class<T>) screen.getClass(), screen.getIntent(), state);
            }
        }
        throw new AssertionError("not shown");
    }

    /** Destroys the screens shown, which stops their timers. */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        OPEN.clear();
    }

    /** The main screen of member 2 (company 1) on its Me tab. */
    static MainActivity meTab() {
        TestServer.loggedInAs("2");
        MainActivity main = show(MainActivity.class, null);
        main.findViewById(R.id.rb_me).performClick();
        idle();
        return main;
    }

    /** Taps an entry of the Me tab and opens the screen it starts. */
    static <T extends Activity> T open(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        idle();
        return next(main);
    }

    /** Opens the screen the activity started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            return show((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view at a list position, laid out. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            layout(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Lays the list out tall enough to hold every row, as a long screen would. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
