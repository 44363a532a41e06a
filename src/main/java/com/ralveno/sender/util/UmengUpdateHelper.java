/*
 * Configures the Umeng update agent and starts an update check; resetUpdateSettings later restores
 * the agent's settings.
 */
package com.ralveno.sender.util;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

public class UmengUpdateHelper {

	/**
	 * 初始化并更新应用
	 */
	public static void updateApp(Context context, UmengUpdateListener listener){
        // Set before update runs: delta updates, updates over mobile networks and an automatic
        // dialog, with the result going to listener.
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setDeltaUpdate(true);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(listener);
        UmengUpdateAgent.update(context);
	}

	/**
	 * 重置更新配置
	 */
	public static void resetUpdateSettings(){
		// Undoes updateApp's choices, back to full updates over Wi-Fi only, and clears every
		// listener it may have set.
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setUpdateUIStyle(0); //还原默认对话框样式
        UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
	}
}
