/*
 * Static UI helpers that size a ListView to its items, launch the login and main screens and share
 * text. They also supply a finish-on-click listener and store the employee code in private
 * preferences.
 */
package com.ralveno.sender.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralveno.sender.activity.LoginActivity;
import com.ralveno.sender.activity.MainActivity;

public class UIHelper {

	private static final String TAG = "UIHelper";
	
	public static void setListViewHeight(ListView listView, BaseAdapter listAdapter, int count) {

		// Measures each of the first count item views at unspecified size, then adds one divider
		// per item; three 40 px items with 1 px dividers give 123 px. count must not exceed the
		// adapter's item count.
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = listView.getDividerHeight() * count + totalHeight;

		listView.setLayoutParams(params);
	}
	
	public static void startLoginActivity(Context context){
		Intent intent = new Intent(context, LoginActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service or the
		// application, start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startMainActivity(Context context){
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 分享文字内容
	 */
	public static void shareText(Activity context, String title, String url){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The subject gets a prefix, and the body is title, a space, then url.
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享：" + title);
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		// createChooser shows the picker every time, even when a default share app is set.
		context.startActivity(Intent.createChooser(intent, "选择分享"));
	}

	public static View.OnClickListener finishClickListener(final Activity a) {
		return new FinishOnClickListener(a);
	}

	public static void saveEmployCode(Activity context, String employCode){
		context.getSharedPreferences("employCode", Context.MODE_PRIVATE)
				.edit()
				.putString("code", employCode)
				.commit();
	}

	/**
	 * Returns an empty string when no code has been saved.
	 */
	public static String getEmployCode(Activity contextWrapper){
		return contextWrapper.getSharedPreferences("employCode", Context.MODE_PRIVATE)
				.getString("code", "");
	}
}
