/*
 * Sends synthetic gestures to the main screen's foreground and watches the SkinsManager. A
 * horizontal swipe moves one skin forward or back, nothing happens before the first skin, and a
 * swipe past the last skin of Originals starts the skins shop. Waits include mIsMoveSkin being
 * false, so assertions and the next gesture run only after a skin move has ended.
 */
package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.view.View;

import mobi.cylerix.instaweather.activity.SkinsActivity;
import mobi.cylerix.instaweather.intents.SetSkinIntent;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.skin.SkinsManager;
import mobi.cylerix.instaweather.utils.CustomAction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Swipes on the foreground change the skin (past the last one: the shop), a vertical drag moves it. */
@RunWith(RobolectricTestRunner.class)
public class SkinSwipeTest extends AppTestBase {

    @Test
    public void swipeChangesTheSkinAndDragMovesIt() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        Activity activity = AppDriver.launch();
        View foreground = activity.findViewById(R.id.layoutForeground);
        SkinsManager skins = UiTests.skins(activity);
        String first = skins.getActualSkinName();

        UiTests.gesture(foreground, 20, 250, 300, 250);   // left to right on the first skin: nothing before it
        // The condition never holds; half a second passes so any wrongly started move would show
        // before the name is checked.
        AppDriver.settle(() -> false, 500);
        assertEquals(first, skins.getActualSkinName());

        UiTests.gesture(foreground, 300, 250, 20, 250);   // right to left: the next skin
        // The name can change before the move ends, so both are awaited before the next gesture.
        assertTrue(AppDriver.settle(() -> !first.equals(skins.getActualSkinName()) && !skins.mIsMoveSkin, 5000));
        assertEquals("OXYGEN_2", skins.getActualSkinName());
        assertEquals("Oxygen_2", skins.getActualSkin().getClass().getSimpleName());

        UiTests.gesture(foreground, 20, 250, 300, 250);   // left to right: back to the first
        assertTrue(AppDriver.settle(() -> first.equals(skins.getActualSkinName()) && !skins.mIsMoveSkin, 5000));

        View skin = skins.getActualSkin().mSkinBackground;
        float y = skin.getY();
        UiTests.gesture(foreground, 100, 240, 100, 200);  // drag up by 40 px
        // A drag from y 240 to y 200 is 40 px up; the skin follows within half a pixel and the
        // skin stays the same.
        assertEquals(y - 40, skin.getY(), 0.5f);
        assertEquals(first, skins.getActualSkinName());
    }

    @Test
    public void swipePastTheLastSkinOpensTheShop() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        // Set 1, skin 15 are registered before launch so the app opens on the skin the next check
        // expects to be Originals' last.
        CustomAction.setCustomAction(new SetSkinIntent(RuntimeEnvironment.getApplication(), Constants.ACTIVITY_MAIN, 1, 15, ""));
        Activity activity = AppDriver.launch();
        SkinsManager skins = UiTests.skins(activity);
        assertTrue(AppDriver.settle(() -> ModelFacade.getSkinsModel().isSkinLast("Originals", skins.getActualSkinName()) && !skins.mIsMoveSkin, 5000));

        UiTests.gesture(activity.findViewById(R.id.layoutForeground), 300, 250, 20, 250);
        AppDriver.settle(() -> false, 500);
        // The swipe started the shop instead of changing the skin.
        assertEquals(SkinsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
