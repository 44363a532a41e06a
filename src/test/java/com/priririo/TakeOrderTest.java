/*
 * Robolectric tests of MainActivity's take-order tab against the server TestAppContext starts.
 * Each test stores a courier, opens the tab, then types or feeds camera frames, and checks the
 * panel dialog, toasts, the title and the server's order records. Replies come from other threads,
 * so every check after a network step goes through waitFor. The helpers shown, press,
 * typeAndConfirm and listed act on the latest dialog and on views found by id.
 */
package com.priririo;

import static com.ralveno.sender.TestAppContext.storeCourier;
import static com.ralveno.sender.TestAppContext.server;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priririo.camera.CameraManager;
import com.ralveno.sender.R;
import com.ralveno.sender.activity.MainActivity;
import com.ralveno.sender.bean.OrderingListRlt.Ordering.OrderingItem;
import com.ralveno.sender.view.AlertPanelDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeOrderTest {

    private MainActivity main;
    private EditText input;

    @Before
    public void openTakeOrderTab() {
        // Every data source reports a length of 100 ms and no preparation delay, so any player the
        // screen creates can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The courier is stored before the activity starts, so MainActivity finds a logged-in
        // user. The empty argument is pimg.
        storeCourier("");
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.navi_item_orders).performClick();
        // The tab click may post work. Idling runs it, so the tab's views exist before
        // findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        input = main.findViewById(R.id.inputorderId);
    }

    /** The message of the shown panel dialog, or "" while none shows. */
    private static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // instanceof is also false for null, so having no dialog yields "" instead of an
        // exception, which keeps waitFor conditions simple.
        return d instanceof AlertPanelDialog && d.isShowing()
                ? ((TextView) d.findViewById(R.id.message)).getText().toString() : "";
    }

    private static void press(int button) {
        // Always acts on the latest dialog, so it must follow the step that opened the intended
        // panel.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private void typeAndConfirm(String orderId) {
        input.setText(orderId);
        main.findViewById(R.id.search).performClick();
        // Checked without waiting, which shows that the confirm panel opens synchronously on
        // search. addfinish is the button that confirms it.
        assertEquals("订单:" + orderId + "\n是否确认接单？", shown());
        press(R.id.addfinish);
    }

    private boolean listed(long orderId) {
        ListAdapter a = ((PullToRefreshListView) main.findViewById(R.id.orderinglist)).getRefreshableView().getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Entries are checked with instanceof before the cast, so items of other types are
            // skipped rather than failing.
            if (a.getItem(i) instanceof OrderingItem && ((OrderingItem) a.getItem(i)).orderID == orderId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void typedIdIsAcceptedAndShownInDelivery() throws Exception {
        typeAndConfirm("10005");
        waitFor(() -> shown().equals("订单10005,订单接收成功！"));
        // After acceptance the server record has status 6 and is assigned to courier D1001, the
        // one storeCourier stored.
        assertEquals(6, server.order(10005).status);
        assertEquals("D1001", server.order(10005).courierPid);
        press(R.id.addfinish); // 继续接单
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The title is unchanged after the continue button, so the tab stays on taking orders.
        assertEquals("张伟 - 接单", ((TextView) main.findViewById(R.id.fragment_id)).getText().toString());

        typeAndConfirm("10004");
        waitFor(() -> shown().endsWith("订单接收成功！"));
        press(R.id.canceladd); // 查看
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张伟 - 配送中", ((TextView) main.findViewById(R.id.fragment_id)).getText().toString());
        // The delivery list loads asynchronously, so both ids are awaited rather than asserted at
        // once.
        waitFor(() -> listed(10004) && listed(10005));
    }

    @Test
    public void emptyRefusedAndBusyConfirms() throws Exception {
        main.findViewById(R.id.search).performClick();
        // Searching with an empty field only toasts, and no dialog is ever created.
        assertEquals("请输入订单号！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        typeAndConfirm("10011");
        waitFor(() -> shown().equals("订单状态不允许此操作"));
        // A refused take leaves 10011 with status 6 and still owned by D1002.
        assertEquals(6, server.order(10011).status);
        assertEquals("D1002", server.order(10011).courierPid);
        press(R.id.addfinish);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        typeAndConfirm("10004");
        typeAndConfirm("10005");
        // The second confirm is sent while the first request is still outstanding. It only toasts
        // the wait message, so 10004 reaches status 6 and 10005 keeps status 5.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在查询订单，请等待。", ShadowToast.getTextOfLatestToast());
        waitFor(() -> shown().endsWith("订单接收成功！"));
        assertEquals(6, server.order(10004).status);
        assertEquals(5, server.order(10005).status);

        press(R.id.addfinish);
        // With the server stopped, the request fails at the network level, and the panel shows the
        // network_not_connected string instead of a server message.
        server.stop();
        typeAndConfirm("10005");
        waitFor(() -> shown().equals(main.getString(R.string.network_not_connected)));
    }

    private void surfaceCreated() {
        SurfaceView preview = main.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // The fake holder does not fire its callbacks on its own. Calling surfaceCreated on
            // each registered callback starts the screen's camera setup.
            callback.surfaceCreated(holder);
        }
    }

    /** Feeds 640x480 NV21 preview frames holding the QR code of the id until the field shows it. */
    private void scan(String orderId) throws Exception {
        BitMatrix qr = new QRCodeWriter().encode(orderId, BarcodeFormat.QR_CODE, 640, 480);
        // NV21 is a full-size Y plane followed by interleaved chroma at a quarter size each, so
        // 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Only the Y plane carries the code. Index i maps to column i%640 and row i/640 (i=641
            // gives x=1, y=1). Dark modules become 0, and everything else, including the whole
            // chroma half, becomes 255.
            frame[i] = i < 640 * 480 && qr.get(i % 640, i / 640) ? 0 : (byte) 255;
        }
        waitFor(() -> {
            // One frame is fed per waitFor round until the decoded id reaches the input field.
            shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame);
            return orderId.equals(input.getText().toString());
        });
    }

    @Test
    public void scannedQrCodeIsAccepted() throws Exception {
        surfaceCreated();
        Camera camera = CameraManager.get().getCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        // This frame holds no code. The scan that follows shows that decoding still goes on after
        // an undecodable frame.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        scan("10004");
        waitFor(() -> shown().equals("订单:10004\n是否确认接单？"));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // A successful scan also vibrates for 200 ms.
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());

        press(R.id.addfinish);
        waitFor(() -> shown().endsWith("订单接收成功！"));
        assertEquals("D1001", server.order(10004).courierPid);
    }

    @Test
    public void scanningGoesOnAfterCancelAndAfterTabSwitch() throws Exception {
        surfaceCreated();
        scan("10004");
        press(R.id.canceladd);
        // The looper clock is advanced 2 s before the next scan. The second panel appearing shows
        // that scanning resumed after cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scan("10005");
        assertEquals("订单:10005\n是否确认接单？", shown());
        press(R.id.canceladd);

        CaptureFragment capture = (CaptureFragment) main.getTabSwitcher().getSelectedFragment();
        main.findViewById(R.id.navi_item_ordering).performClick();
        // Leaving the tab releases the camera at once, and after 2 s more of looper time the
        // fragment's handler is gone too.
        assertNull(CameraManager.get().getCamera());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(capture.getHandler());
        main.findViewById(R.id.navi_item_orders).performClick();
        scan("10004");
        // Scanning works again after returning to the tab. 10004 keeps status 5 because the panel
        // was never confirmed.
        assertEquals(5, server.order(10004).status);
    }
}
