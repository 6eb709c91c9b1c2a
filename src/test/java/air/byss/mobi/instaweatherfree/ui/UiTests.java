package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import mobi.cylerix.instaweather.fragments.BaseFragment;
import mobi.cylerix.instaweather.skin.SkinsManager;

/** Small helpers shared by the ui tests. */
final class UiTests {

    private UiTests() {
    }

    /** The camera screen's skins manager (a protected field of the fragment). */
    static SkinsManager skins(Activity activity) throws Exception {
        Field field = BaseFragment.class.getDeclaredField("mSkinsManager");
        field.setAccessible(true);
        return (SkinsManager) field.get(((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** A finger goes down at (x1, y1), moves to (x2, y2) and goes up there 200 ms later. */
    static void gesture(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The first shown TextView under root whose text is the given one, or null. */
    static TextView text(View root, String text) {
        return text(root, text::equals);
    }

    /** The first shown TextView under root whose text passes the test, or null. */
    static TextView text(View root, Predicate<String> test) {
        if (root instanceof TextView && test.test(((TextView) root).getText().toString()) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), test);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A private field of the program's object, e.g. a view of a skin. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** A tap on the middle of the view. */
    static void tap(View view) {
        gesture(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Opens the drawer with the toolbar's navigation button, taps the row, returns what it started. */
    static Intent drawerRow(Activity main, int position) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView list = main.findViewById(R.id.left_drawer);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        settle(drawer);
        return shadowOf(main).getNextStartedActivity();
    }

    /** DrawerLayout moves only in computeScroll, which nothing draws here. */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
