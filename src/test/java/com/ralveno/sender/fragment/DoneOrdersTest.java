/*
 * Tests the 已完成 tab of MainActivity. Its outer pager has two tabs, not_finished and finished, each
 * with an inner pager of two order lists, four PullToRefresh lists in all. view(tab, page) walks
 * from the outer pager through the tab fragment and inner pager to a page fragment's root. count
 * and rows read a list through its adapter, leaving out header and footer views. pull() fires the
 * library's refresh listener by reflection and waits for the refresh to end or a toast to appear.
 */
package com.ralveno.sender.fragment;

import static com.ralveno.sender.TestAppContext.storeCourier;
import static com.ralveno.sender.TestAppContext.server;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.activity.MainActivity;
import com.ralveno.sender.order.FragmentListPagerAdapter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DoneOrdersTest {

    private MainActivity main;
    /**
     * The 已完成 tab's fragment, set by open() and used as the root of every path helper.
     */
    private Fragment done;

    @Test
    public void pendingTabListsDeliveredAndRejectedOrdersWithTheirSums() throws Exception {
        open();
        // The selected tab is blue text on gray, the other black on white.
        assertTab(R.id.not_finished, Color.BLUE, Color.GRAY);
        assertTab(R.id.finished, Color.BLACK, Color.WHITE);
        View signed = view(0, 0);
        // rows joins each row's order id and pay text and ends each with ';'.
        assertEquals("订单号：10006 现金 - 应收金额：36.0元;订单号：10007 POS - 应收金额：26.0元;", rows(list(0, 0)));
        // The header sums both orders: 36.0 cash + 26.0 POS = 62.0, shown again split below.
        assertEquals("已妥投：2单   62.0 元", text(signed, R.id.listview_header));
        assertEquals("现金：36.0元", text(signed, R.id.cash));
        assertEquals("POS：26.0元", text(signed, R.id.pos));
        assertEquals(View.VISIBLE, signed.findViewById(R.id.header).getVisibility());
        assertEquals("订单号：10008 拒收 - 应收金额：15.0元;", rows(list(0, 1)));
        assertEquals("已拒收：1单", text(view(0, 1), R.id.listview_header));
        assertDotsFollowPages(0);
    }

    @Test
    public void confirmedTabSwitchesThePagerAndListsConfirmedOrders() throws Exception {
        open();
        main.findViewById(R.id.finished).performClick();
        // Clicking finished moves the outer pager to item 1.
        assertEquals(1, pager(done.getView()).getCurrentItem());
        assertTab(R.id.finished, Color.BLUE, Color.GRAY);
        assertTab(R.id.not_finished, Color.BLACK, Color.WHITE);
        assertEquals("订单号：10009 妥投 - 应收金额：15.0元;", rows(list(1, 0)));
        assertEquals("订单号：10010 拒收 - 应收金额：12.5元;", rows(list(1, 1)));
        assertDotsFollowPages(1);
        main.findViewById(R.id.not_finished).performClick();
        assertEquals(0, pager(done.getView()).getCurrentItem());
        assertTab(R.id.not_finished, Color.BLUE, Color.GRAY);
        assertTab(R.id.finished, Color.BLACK, Color.WHITE);
    }

    @Test
    public void everyListPagesUpAndReloadsDown() throws Exception {
        // Statuses 7, 8, 9 and 11 fill lists (0,0), (0,1), (1,0) and (1,1) in that order.
        int[] statuses = {7, 8, 9, 11};
        for (int s = 0; s < 4; s++) {
            // s=0 starts at 2 because that list already holds two orders: 19 + 2 and 20 + 1 both
            // give 21, one more than the page of 20.
            for (int i = s == 0 ? 2 : 1; i < 21; i++) {
                server.addOrder(20000 + s * 100 + i, statuses[s], "D1001", 100, 1);
            }
        }
        open();
        for (int tab = 0; tab < 2; tab++) {
            for (int page = 0; page < 2; page++) {
                PullToRefreshListView list = list(tab, page);
                assertEquals(20, count(list));
                assertEquals(Mode.BOTH, list.getMode());
                // The first pull-up fails and leaves 20 rows. The retry appends the 21st and drops
                // to PULL_FROM_START, so a third pull-up only toasts.
                server.failNext("queryDeliverOrder");
                pull(list, false);
                assertFalse(list.isRefreshing());
                pull(list, false);
                assertEquals(21, count(list));
                assertEquals(Mode.PULL_FROM_START, list.getMode());
                pull(list, false);
                assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
                // Pull-down reloads the first page, back to 20 rows.
                pull(list, true);
                assertEquals(20, count(list));
            }
        }
    }

    @Test
    public void serverFailureOnAListToastsAndKeepsItsRows() throws Exception {
        open();
        // The rejected list (0,1) reports its own error text, while (0,0) and (1,0) use the
        // generic server error.
        String[] toasts = {"服务器错误", "获取已处理订单错误", "服务器错误"};
        int[][] lists = {{0, 0}, {0, 1}, {1, 0}};
        for (int i = 0; i < 3; i++) {
            int[] at = lists[i];
            server.failNext("queryDeliverOrder");
            pull(list(at[0], at[1]), true);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(list(at[0], at[1]).isRefreshing());
        }
        for (int tab = 0; tab < 2; tab++) {
            // garbleNext makes the next reply unreadable; page 1 of each tab reports it with the
            // same text as a failure.
            server.garbleNext("queryDeliverOrder");
            pull(list(tab, 1), true);
            assertEquals("获取已处理订单错误", ShadowToast.getTextOfLatestToast());
        }
        ConnectivityManager cm = AppContext.getInstance().getSystemService(ConnectivityManager.class);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network every list toasts not-connected and leaves refreshing, keeping
        // its rows as the checks on (0,1) then show.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int i = 0; i < 4; i++) {
            pull(list(i / 2, i % 2), true);
            assertEquals(main.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
            assertFalse(list(i / 2, i % 2).isRefreshing());
        }
        shadowOf(cm).setActiveNetworkInfo(on);
        assertEquals("订单号：10008 拒收 - 应收金额：15.0元;", rows(list(0, 1)));
        assertEquals("已拒收：1单", text(view(0, 1), R.id.listview_header));
        // With the server stopped, the same not-connected toast appears, so a refused connection
        // is reported like a missing network.
        server.stop();
        pull(list(1, 0), true);
        assertEquals(main.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(list(1, 0).isRefreshing());
    }

    @Test
    public void listsReloadWithOrdersDoneSinceWhenTheTabIsShownAgain() throws Exception {
        open();
        // The new status-6 order joins the three delivering ones, giving the four rows waited for
        // below.
        server.addOrder(10020, 6, "D1001", 100, 1);
        main.findViewById(R.id.navi_item_ordering).performClick();
        PullToRefreshListView ordering = main.findViewById(R.id.orderinglist);
        // The tab reloads when shown again: its reply must not bring back the order handled below.
        waitFor(() -> count(ordering) == 4);
        ListView lv = ordering.getRefreshableView();
        // Builds the first order row straight from the adapter, after the headers, and confirms
        // delivery with default choices. The same position, now holding the next order, is then
        // rejected.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addfinish).performClick();
        waitFor(() -> "妥投成功".equals(ShadowToast.getTextOfLatestToast()));
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.sayno).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addfinish).performClick();
        waitFor(() -> "拒收成功".equals(ShadowToast.getTextOfLatestToast()));
        // Moving 10006 to status 9 on the server takes it out of the pending delivered list and
        // into the confirmed one.
        server.order(10006).status = 9;
        main.findViewById(R.id.navi_item_orderdone).performClick();
        // 10001 at 22.0 plus 10007 at 26.0 gives 48.0; the rejected and confirmed lists must also
        // have grown to 2.
        waitFor(() -> text(view(0, 0), R.id.listview_header).equals("已妥投：2单   48.0 元")
                && count(list(0, 1)) == 2 && count(list(1, 0)) == 2);
        assertEquals("订单号：10001 现金 - 应收金额：22.0元;订单号：10007 POS - 应收金额：26.0元;", rows(list(0, 0)));
        assertEquals("已拒收：2单", text(view(0, 1), R.id.listview_header));
        assertEquals("订单号：10006 妥投 - 应收金额：36.0元;订单号：10009 妥投 - 应收金额：15.0元;", rows(list(1, 0)));
    }

    private void open() throws Exception {
        storeCourier("");
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.navi_item_orderdone).performClick();
        done = main.getTabSwitcher().getSelectedFragment();
        // The product is positive only once all four lists hold at least one row.
        waitFor(() -> count(list(0, 0)) * count(list(0, 1)) * count(list(1, 0)) * count(list(1, 1)) > 0);
    }

    private void assertTab(int id, int textColor, int background) {
        TextView tab = main.findViewById(id);
        assertEquals(textColor, tab.getCurrentTextColor());
        assertEquals(background, ((ColorDrawable) tab.getBackground()).getColor());
    }

    private void assertDotsFollowPages(int tab) {
        View root = page(pager(done.getView()), tab).getView();
        ViewGroup dots = root.findViewById(R.id.indicator);
        // Moves the inner pager to page 1 and then 0; after each move only the selected page's dot
        // uses message_no_read.
        for (int selected = 1; selected >= 0; selected--) {
            pager(root).setCurrentItem(selected);
            for (int i = 0; i < 2; i++) {
                int want = i == selected ? R.drawable.message_no_read : R.drawable.message_read;
                assertEquals(want, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
            }
        }
    }

    /** Starts a refresh the way the library does when a pull is released. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list, boolean down) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        list.setRefreshing(false);
        // Clearing toasts lets the wait below, and the caller's toast check, see only what this
        // pull shows.
        ShadowToast.reset();
        if (down) {
            l.onPullDownToRefresh(list);
        } else {
            l.onPullUpToRefresh(list);
        }
        // Ends when the fragment stops refreshing or a toast appears, whichever comes first.
        waitFor(() -> !list.isRefreshing() || ShadowToast.shownToastCount() > 0);
    }

    private static ViewPager pager(View root) {
        return root.findViewById(R.id.vPager);
    }

    private static Fragment page(ViewPager pager, int i) {
        return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private View view(int tab, int page) {
        // Outer pager item tab, that fragment's inner pager item page, then that page fragment's
        // root view.
        return page(pager(page(pager(done.getView()), tab).getView()), page).getView();
    }

    private PullToRefreshListView list(int tab, int page) {
        return view(tab, page).findViewById(R.id.orderlist);
    }

    private static int count(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // ListView counts header and footer views as items, so they are subtracted to leave order
        // rows only.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            // Builds fresh row views from the adapter instead of reading visible children, so rows
            // scrolled off screen are included.
            View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
            sb.append(text(row, R.id.orderid)).append(' ').append(text(row, R.id.pay)).append(';');
        }
        return sb.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
