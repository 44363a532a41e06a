/*
 * Opens OrderDetailActivity with an orderId extra against the test server's orders. It checks the
 * shown fields, the dial intent, the discount and invoice rows, and the deliver and reject flows.
 * open() builds the activity from an intent, as the list's button does, and polls until the shop
 * name is filled. choose() answers the dialog that the sign and rejection buttons open. Reading
 * server.order afterwards shows which status, payment and reason values each request carried.
 */
package com.ralveno.sender.activity;

import static com.ralveno.sender.TestAppContext.storeCourier;
import static com.ralveno.sender.TestAppContext.server;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.OrderDetailRlt.ConsignerInfo.ProductItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /** Starts the detail screen as the list's 详情 button does and waits for the stand-in's reply. */
    private static OrderDetailActivity open(String orderId) throws Exception {
        // Stores the courier first so the activity has a logged-in user when it requests the
        // detail.
        storeCourier("");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        i.putExtra("orderId", orderId);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        // An empty shop name means the reply has not been applied yet; waitFor keeps polling until
        // it has.
        waitFor(() -> text(a, R.id.shop_name).length() > 0);
        return a;
    }

    private static String text(OrderDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A choice of 0 keeps the dialog's default selection and only confirms with addfinish. Any
     * other id is clicked before confirming.
     */
    private static void choose(int choice) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (choice != 0) {
            d.findViewById(choice).performClick();
        }
        d.findViewById(R.id.addfinish).performClick();
    }

    @Test
    public void detailShowsTheOrderAndTelOpensDialer() throws Exception {
        OrderDetailActivity a = open("10003");
        assertEquals("测试药房二号店", text(a, R.id.shop_name));
        assertEquals("2024-05-10 11:20:00", text(a, R.id.orderCreateTime));
        assertEquals("￥26.00", text(a, R.id.total_price));
        assertEquals("￥3.00", text(a, R.id.deliveryCost));
        // 26.00 for the goods plus 3.00 delivery gives the 29.00 total.
        assertEquals("￥29.00", text(a, R.id.total_pay));
        assertEquals("赵静", text(a, R.id.order_consignee));
        assertEquals("北京市东城区东华门街道南池子大街8号", text(a, R.id.contact_address));
        assertEquals("电话联系", text(a, R.id.order_remark));
        // Order 10003 carries no invoice, so the whole invoice row is gone rather than empty.
        assertEquals(View.GONE, a.findViewById(R.id.invoice_layout).getVisibility());
        assertEquals(1, ((ListView) a.findViewById(R.id.productList)).getAdapter().getCount());

        a.findViewById(R.id.contact_tel).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000003", dial.getDataString());
    }

    @Test
    public void negativePriceProductIsTheDiscountAndInvoiceRowShows() throws Exception {
        OrderDetailActivity a = open("10001");
        ListView products = a.findViewById(R.id.productList);
        assertEquals(1, products.getAdapter().getCount());
        // The list holds only the positive-priced product; the negative-priced item is shown as
        // the discount instead of as a row.
        assertEquals("感冒灵颗粒", ((ProductItem) products.getAdapter().getItem(0)).name);
        // The discount keeps its minus sign and a single decimal, unlike the two-decimal totals
        // above.
        assertEquals("￥-3.0", text(a, R.id.youHuiJinE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.invoice_layout).getVisibility());
        assertEquals("北京某某科技有限公司", text(a, R.id.invoice));
    }

    @Test
    public void deliverAndRejectFromDetailHideTheStateView() throws Exception {
        OrderDetailActivity a = open("10002");
        a.findViewById(R.id.sign).performClick();
        choose(R.id.payment_pos);
        waitFor(() -> a.findViewById(R.id.order_state).getVisibility() == View.GONE);
        assertEquals("妥投成功", ShadowToast.getTextOfLatestToast());
        // After a successful delivery the server holds status 7. isPose 2 records the POS payment
        // chosen in the dialog.
        assertEquals(7, server.order(10002).status);
        assertEquals(2, server.order(10002).isPose);

        OrderDetailActivity b = open("10003");
        // failNext makes the next changeDeliverOrderStatus call fail, so the first rejection
        // toasts the error and the state view stays for a retry.
        server.failNext("changeDeliverOrderStatus");
        b.findViewById(R.id.rejection).performClick();
        choose(0);
        waitFor(() -> "拒收失败，请检查网络连接或订单状态".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, b.findViewById(R.id.order_state).getVisibility());
        // Retrying on the same screen with the default cause now succeeds and hides the state
        // view.
        b.findViewById(R.id.rejection).performClick();
        choose(0);
        waitFor(() -> b.findViewById(R.id.order_state).getVisibility() == View.GONE);
        // A rejection leaves status 8, and 31 is the reason id sent for the dialog's default
        // cause.
        assertEquals(8, server.order(10003).status);
        assertEquals(31, server.order(10003).reasonId);
    }
}
