package com.ralveno.sender.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralveno.sender.activity.MainActivity;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void signatureAndHex() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("B", "3");
        params.put("Sign", "old");
        // MD5 of "k" + "B3a1b2" + "s": keys in String order, the sign key left out.
        assertEquals("5BFC58EB0719D759EDECC713EDAD07AE", SignUtil.sign(params, "k", "s"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.digestHex("123456"));

        assertEquals("1fa000ff", HexUtil.toHex(new byte[] {0x1f, (byte) 0xa0, 0, (byte) 0xff}));
        assertArrayEquals(new byte[] {0x1f, (byte) 0xa0, (byte) 0xff}, HexUtil.fromHex("1FA0ff"));
        assertArrayEquals(new byte[] {0x1f}, HexUtil.fromHex("1f0"));
    }

    @Test
    public void dataRules() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals("2024-05-10 09:30:00", f.format(DataUtil.parseDate("2024-05-10 09:30:00")));
        assertNull(DataUtil.parseDate("2024-05-10"));
        assertTrue(DataUtil.isToday(f.format(new Date())));
        assertFalse(DataUtil.isToday(f.format(new Date(System.currentTimeMillis() - 86400000L))));
        assertFalse(DataUtil.isToday("today"));
        assertEquals(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())), DataUtil.getTodayNumber());

        assertTrue(DataUtil.isBlank(null) && DataUtil.isBlank("") && DataUtil.isBlank(" \t\r\n"));
        assertFalse(DataUtil.isBlank(" x") || DataUtil.isBlank("\f"));
        assertTrue(DataUtil.isEmail("li.na-2@mail.example.com"));
        assertFalse(DataUtil.isEmail("li@na") || DataUtil.isEmail(" ") || DataUtil.isEmail(null)
                || DataUtil.isEmail("a@b.com x"));

        assertEquals(12, DataUtil.parseInt("12", 7));
        assertEquals(7, DataUtil.parseInt("1x", 7) + DataUtil.parseInt(null, 0));
        assertEquals(12345678901L, DataUtil.parseLong("12345678901", 0));
        assertEquals(-1L, DataUtil.parseLong("", -1));
        assertEquals(42, DataUtil.toInt(42));
        assertEquals(0, DataUtil.toInt(null) + DataUtil.toInt(3.5));
        assertTrue(DataUtil.parseBoolean("TRUE"));
        assertFalse(DataUtil.parseBoolean("yes") || DataUtil.parseBoolean(null));
        assertEquals("ab张c", DataUtil.readStream(new ByteArrayInputStream("a\nb张\r\nc".getBytes())));
    }

    @Test
    public void uiHelper() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView list = new ListView(activity);
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        list.setDividerHeight(1);
        BaseAdapter rows = new ArrayAdapter<String>(activity, 0, new String[] {"1", "2", "3", "4"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(activity);
                row.setMinimumHeight(40);
                return row;
            }
        };
        UIHelper.setListViewHeight(list, rows, 3);
        assertEquals(123, list.getLayoutParams().height);

        assertEquals("", UIHelper.getEmployCode(activity));
        UIHelper.saveEmployCode(activity, "1001");
        assertEquals("1001", UIHelper.getEmployCode(Robolectric.setupActivity(Activity.class)));

        UIHelper.shareText(activity, "订单", "http://x/1");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("选择分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("分享：订单", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("订单 http://x/1", share.getStringExtra(Intent.EXTRA_TEXT));

        UIHelper.startMainActivity(RuntimeEnvironment.getApplication());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
