/*
 * Drives MainActivity under Robolectric and checks the title, the login label, the location
 * service start, bottom-tab switching, the phone button and back handling. Each test registers
 * media info before setup and idles the main looper after every tab click. The first test stores a
 * courier with storeCourier. The second stores none, which shows how an empty user name renders in
 * the title.
 */
package com.ralveno.sender.activity;

import static com.ralveno.sender.TestAppContext.storeCourier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.priririo.CaptureFragment;
import com.ralveno.sender.R;
import com.ralveno.sender.fragment.OrderDoneVPFragment;
import com.ralveno.sender.fragment.OrderingFragment;
import com.ralveno.sender.fragment.SenderInfoFragment;
import com.ralveno.sender.service.LocationSevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsSwitchFragmentsAndTitle() {
        // Gives every data source a 100 ms duration with no preparation delay, so any MediaPlayer
        // created while the activity is set up can prepare under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        storeCourier("");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView title = main.findViewById(R.id.fragment_id);
        assertEquals("张伟 - 配送中", title.getText().toString());
        assertEquals("已登录", ((TextView) main.findViewById(R.id.haslogin)).getText().toString());
        assertEquals(LocationSevice.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        // The three arrays are parallel: index i pairs a tab id with the title suffix and the
        // fragment class expected after clicking it. The order ends on 配送中, so the loop returns to
        // the tab that was shown at start.
        int[] tabs = {R.id.navi_item_orders, R.id.navi_item_orderdone, R.id.navi_item_msg, R.id.navi_item_ordering};
        String[] names = {"接单", "已完成", "信息", "配送中"};
        Class<?>[] shown = {CaptureFragment.class, OrderDoneVPFragment.class, SenderInfoFragment.class,
                OrderingFragment.class};
        // Starts as the fragment of the initial 配送中 tab, so the first pass checks that it is
        // hidden once 接单 is shown.
        Fragment before = main.getTabSwitcher().getSelectedFragment();
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling runs the posted fragment transaction; without it the selected fragment may
            // not be added or may lack a view yet.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("张伟 - " + names[i], title.getText().toString());
            Fragment f = main.getTabSwitcher().getSelectedFragment();
            // The selected fragment must be of the expected type, attached, not hidden, and must
            // have inflated its view.
            assertTrue(shown[i].isInstance(f) && f.isAdded() && !f.isHidden() && f.getView() != null);
            assertTrue(before.isHidden());
            before = f;
            // Exactly one tab view is selected, the one just clicked.
            for (int other : tabs) {
                assertEquals(other == tabs[i], main.findViewById(other).isSelected());
            }
        }

        main.findViewById(R.id.phone).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());

        // Back on the main screen finishes the activity rather than returning to an earlier tab.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutAStoredUserTheTabsShowNoName() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // No storeCourier call precedes this, so nothing is logged in and the name before the " -
        // " separator is empty.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("未登录", ((TextView) main.findViewById(R.id.haslogin)).getText().toString());
        assertEquals(" - 配送中", ((TextView) main.findViewById(R.id.fragment_id)).getText().toString());
        // Clicks through three tabs ending on 信息, to show that the empty name carries over to
        // every title the switcher sets.
        for (int tab : new int[] {R.id.navi_item_orders, R.id.navi_item_orderdone, R.id.navi_item_msg}) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(" - 信息", ((TextView) main.findViewById(R.id.fragment_id)).getText().toString());
    }
}
