/*
 * Exercises the 配送中 list that MainActivity shows first: rows, expanding a row, the dial and detail
 * buttons, pull-down reload, pull-up paging, and the deliver and reject dialogs. open() sets the
 * main, pull and list fields that every helper reads, so each test calls it first with the row
 * count it expects. pull() reaches the PullToRefresh listener by reflection, because the library
 * only calls it after a touch gesture. Rows are found among the visible children by their order id
 * text.
 */
package com.ralveno.sender.fragment;

import static com.ralveno.sender.TestAppContext.storeCourier;
import static com.ralveno.sender.TestAppContext.server;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.sender.R;
import com.ralveno.sender.activity.MainActivity;
import com.ralveno.sender.activity.OrderDetailActivity;
import com.ralveno.sender.order.OrderingAdapter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeliveringTest {

    private MainActivity main;
    private PullToRefreshListView pull;
    private ListView list;

    /** Opens the main screen (配送中 first) for courier D1001 and waits for the expected rows. */
    private void open(int rows) throws Exception {
        storeCourier("");
        main = Robolectric.setupActivity(MainActivity.class);
        pull = main.findViewById(R.id.orderinglist);
        list = pull.getRefreshableView();
        // The reply arrives off the main thread, so open polls until the adapter holds the
        // expected number of rows.
        waitFor(() -> adapter().getCount() == rows);
    }

    private OrderingAdapter adapter() {
        // The ListView wraps the fragment's adapter to add header and footer support, so the
        // wrapped one is unwrapped to count only order rows.
        return (OrderingAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Pulls as the library does on release: refreshing state, then the fragment's listener. */
    @SuppressWarnings("unchecked")
    private void pull(boolean down) throws Exception {
        // mOnRefreshListener2 is the library's private field holding the two-way listener that the
        // fragment registers.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull);
        // Entering the refreshing state first mirrors a real release, so tests can check that the
        // fragment's handling clears it again.
        pull.setRefreshing(false);
        if (down) {
            l.onPullDownToRefresh(pull);
        } else {
            l.onPullUpToRefresh(pull);
        }
    }

    private View row(long orderId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.orderid);
            // The id sits at the end of longer label text, so rows match by suffix.
            if (t != null && t.getText().toString().endsWith(String.valueOf(orderId))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + orderId);
    }

    private View tap(long orderId) {
        View r = row(orderId);
        // Passes the order id as the item id, as the list would for that row.
        list.performItemClick(r, list.getPositionForView(r), orderId);
        shadowOf(Looper.getMainLooper()).idle();
        // Looks the row up again because the click can rebind the list's child views.
        return row(orderId);
    }

    /**
     * Passing 0 confirms the dialog's default choice without selecting anything.
     */
    private static Dialog dialog(int choice) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (choice != 0) {
            d.findViewById(choice).performClick();
        }
        d.findViewById(R.id.addfinish).performClick();
        return d;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsOrdersInDeliveryRowsToggleDialAndPullDownReloads() throws Exception {
        open(3);
        // Three rows, fewer than a page of 20, so only pulling from the start is allowed.
        assertEquals(Mode.PULL_FROM_START, pull.getMode());
        assertEquals("陈明", ((TextView) row(10001).findViewById(R.id.consigner_name)).getText().toString());
        // The first tap shows the row's extra info, other rows stay collapsed, and a second tap
        // collapses it again.
        assertEquals(View.VISIBLE, tap(10001).findViewById(R.id.more_info).getVisibility());
        assertEquals(View.GONE, row(10002).findViewById(R.id.more_info).getVisibility());
        assertEquals(View.GONE, tap(10001).findViewById(R.id.more_info).getVisibility());

        row(10002).findViewById(R.id.consigner_phone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());
        row(10003).findViewById(R.id.detail).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10003", detail.getStringExtra("orderId"));

        // A failed reload toasts the server error, keeps the three rows and still ends the
        // refresh.
        server.failNext("queryDeliverOrder");
        pull(true);
        waitFor(() -> "服务器错误".equals(toast()));
        assertEquals(3, adapter().getCount());
        assertFalse(pull.isRefreshing());

        // A new status-6 order for this courier appears on the next pull-down, giving 4 rows.
        server.addOrder(10020, 6, "D1001", 1000, 0);
        pull(true);
        waitFor(() -> adapter().getCount() == 4);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void pagingEndsAtExactlyTwentyAndAppendsTheTwentyFirst() throws Exception {
        // 17 more orders plus the three existing ones make 20, exactly one page, which turns on
        // pull-up (Mode.BOTH).
        for (long id = 10101; id <= 10117; id++) {
            server.addOrder(id, 6, "D1001", 1000, 0);
        }
        open(20);
        assertEquals(Mode.BOTH, pull.getMode());
        pull(false);
        // The toast is checked without waiting, so this first pull-up ends at once with the
        // no-more-data message.
        assertEquals("没有更多数据了！", toast());
        assertFalse(pull.isRefreshing());

        // Clears earlier toasts so later checks see only toasts shown from here on.
        ShadowToast.reset();
        // A 21st order is added, but the pull-down reload still shows only the first page of 20.
        server.addOrder(10118, 6, "D1001", 1000, 0);
        pull(true);
        waitFor(() -> !pull.isRefreshing());
        assertEquals(20, adapter().getCount());
        ConnectivityManager cm = main.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network the pull-up toasts the not-connected string at once and leaves
        // refreshing.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(false);
        assertEquals(main.getString(R.string.network_not_connected), toast());
        assertFalse(pull.isRefreshing());
        shadowOf(cm).setActiveNetworkInfo(on);
        ShadowToast.reset();
        // With the network restored, the pull-up appends order 10118 at index 20 and shows no
        // toast.
        pull(false);
        waitFor(() -> adapter().getCount() == 21);
        assertEquals(10118, adapter().getItemId(20));
        assertNull(toast());
        // With all 21 rows shown, a further pull-up reports that there is nothing more.
        pull(false);
        assertEquals("没有更多数据了！", toast());
    }

    @Test
    public void deliverFromRowWithChosenPaymentAndRefusedChangeKeepsRow() throws Exception {
        open(3);
        // Tapping first expands the row, then its confirm button opens the delivery dialog, where
        // POS is chosen.
        tap(10002).findViewById(R.id.confirm).performClick();
        Dialog d = dialog(R.id.payment_pos);
        waitFor(() -> adapter().getCount() == 2);
        assertEquals("妥投成功", toast());
        assertEquals(7, server.order(10002).status);
        assertEquals(2, server.order(10002).isPose);
        // On success the row leaves the list, the server holds status 7 with isPose 2, and the
        // dialog is closed.
        assertFalse(d.isShowing());

        // A failed status change toasts the delivery error, keeps both rows and leaves the server
        // at status 6.
        server.failNext("changeDeliverOrderStatus");
        tap(10001).findViewById(R.id.confirm).performClick();
        dialog(0);
        waitFor(() -> "妥投失败，请检查网络连接或订单状态".equals(toast()));
        assertEquals(2, adapter().getCount());
        assertEquals(6, server.order(10001).status);
    }

    @Test
    public void rejectFromRowSendsChosenCause() throws Exception {
        open(3);
        tap(10001).findViewById(R.id.sayno).performClick();
        // cause_4 is sent as reason id 44, and the row leaves the list once the server records
        // status 8.
        dialog(R.id.cause_4);
        waitFor(() -> adapter().getCount() == 2);
        assertEquals("拒收成功", toast());
        assertEquals(8, server.order(10001).status);
        assertEquals(44, server.order(10001).reasonId);
    }
}
