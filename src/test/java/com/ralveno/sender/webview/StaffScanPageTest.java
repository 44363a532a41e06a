package com.ralveno.sender.webview;

import static com.ralveno.sender.TestAppContext.server;
import static com.ralveno.sender.TestAppContext.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.ralveno.sender.R;
import com.ralveno.sender.activity.StaffDetailActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StaffScanPageTest {

    @Test
    public void scanPageLoadsAndSavesTheQrImage() throws Exception {
        Intent staff = new Intent(RuntimeEnvironment.getApplication(), StaffDetailActivity.class)
                .putExtra("userId", "9001").putExtra("userName", "RH9001").putExtra("nickName", "王芳");
        StaffDetailActivity detail = Robolectric.buildActivity(StaffDetailActivity.class, staff).setup().get();
        detail.findViewById(R.id.my_scan).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebView web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get().findViewById(R.id.webview);
        assertEquals(server.baseUrl() + "/h5/index.html?dduid=9001&title=%E6%89%AB%E6%8F%8F%E4%BA%8C%E7%BB%B4%E7%A0%81",
                shadowOf(web).getLastLoadedUrl());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JavaScriptInterface jsi = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSI");
        File saved = new File(Environment.getExternalStorageDirectory(), "download/er_wei_ma.jpg");
        jsi.downloadScanImg(server.baseUrl() + "/h5/qr.png?dduid=9001");
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);

        saved.delete();
        jsi.downloadScanImg(server.baseUrl() + "/h5/qr.png?dduid=1");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("无法获取图片", ShadowToast.getTextOfLatestToast());
        assertTrue(!saved.exists());
    }
}
