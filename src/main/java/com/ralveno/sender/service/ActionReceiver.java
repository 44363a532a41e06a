package com.ralveno.sender.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Handles the two actions registered in LocationSevice.onCreate.
 */
class ActionReceiver extends BroadcastReceiver{

	final LocationSevice service;

	ActionReceiver(LocationSevice service){
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Before the first fix there is no position to send.
		if(intent.getAction().equals("send.local") && service.latitudeText != null){
			service.uploadLocation();
		}
		if(intent.getAction().equals("stop.self")){
			System.out.println("stop self");
			SharedPreferences.Editor editor = service.prefs.edit();
			// Clearing "pid" makes the next onCreate take the id from AppContext again.
			editor.putString("pid", "");
			editor.commit();
			// The repeating upload is removed before stopping.
			LocationSevice.handler.removeCallbacks(service.shedulerTask);
			service.stopSelf();
		}
	}

}
