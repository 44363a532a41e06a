/*
 * Runs a background service that tracks the device's position and reports it to the server.
 * onCreate registers ActionReceiver for local send.local and stop.self broadcasts and resolves the
 * delivery id. It then attaches two location listeners, starts locating and schedules
 * ShedulerTask. Both listeners write the shared longitude, latitude, text and fixCount fields, and
 * the first counted fix is uploaded at once. After that, ShedulerTask uploads every 60 seconds on
 * the static handler while a non-zero position is held. uploadLocation is the one sending path,
 * used by the listeners, the task and the receiver.
 */
package com.ralveno.sender.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.client.HttpRequest;

public class LocationSevice extends Service {

	private static final String TAG = "LocationSevice";
	/**
	 * Static, so all service instances share one handler; it is created in startScheduler and
	 * stays set once made.
	 */
	static Handler handler;
	public LocationClient locationClient;
	public MyLocationListener locationListener;
	private static HandlerThread workerThread = new HandlerThread("LocationService.sWorker");
	/**
	 * Zero means no usable fix: the listeners reset both to zero on a failed read, and
	 * ShedulerTask skips the upload while either is zero.
	 */
	double longitude = 0;
	double latitude = 0;
	String longitudeText;
	/**
	 * Stays null until the first fix, so ActionReceiver ignores send.local before then.
	 */
	String latitudeText;
	int fixCount = 0;
	SharedPreferences prefs;
	private static String deliveryId;
	
	ShedulerTask shedulerTask = new ShedulerTask();

	public BroadcastReceiver receiver = new ActionReceiver(this);
	
	@Override
	public void onCreate() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("send.local");
		filter.addAction("stop.self");
		// Only the app's own broadcasts reach it.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		
		prefs = getSharedPreferences("locations", Context.MODE_PRIVATE);
		// An empty pid means none is stored, either on first run or after stop.self cleared it;
		// the id then comes from AppContext and is saved for later starts.
		deliveryId = prefs.getString("pid", "");
		if("".equals(deliveryId)){
			deliveryId = AppContext.getInstance().getPid();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("pid", deliveryId);
			editor.commit();
		}
		
		this.locationClient = AppContext.getInstance().locationClient;
		this.locationListener = new MyLocationListener();
		// Both listeners are registered before startLocating, so the fix requested there reaches
		// them.
		locationClient.registerLocationListener(locationListener);
		locationClient.registerNotifyLocationListener(new LocationUpdater(this));
		startLocating();
		initScheduler();
		super.onCreate();
	}
	
	private void startLocating(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Scan span of 60 000 ms, the same period as the scheduled upload.
		option.setScanSpan(60*1000);
		option.setIsNeedAddress(false);
		option.setProdName("Courier");
		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestLocation();
	}
	
	private void initScheduler(){
		startScheduler();
	}

	private synchronized void startScheduler() {
		synchronized (LocationSevice.class) {
			// Only the first call starts the thread and makes the handler; every instance
			// schedules its own task on it, since stop.self removed the previous one.
			if(handler == null){
				workerThread.start();
				handler = new Handler();
			}
			// The first scheduled upload runs 10 s after start; ShedulerTask then reposts itself.
			handler.postDelayed(shedulerTask, 10 * 1000);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if(locationClient != null){
			locationClient.stop();
		}
		// handler is non-null here because onCreate always went through startScheduler.
		handler.removeCallbacks(shedulerTask);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			try {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				longitudeText= Double.toString(longitude);
				latitudeText= Double.toString(latitude);
				
				// Double.toString never returns an empty string, so every delivered fix is
				// counted; only the first one uploads immediately.
				if(!"".equals(longitudeText) && !"".equals(latitudeText)){
					fixCount++;
				}
				if(fixCount == 1){
					uploadLocation();
				}
			} catch (Exception e) {
				// Zeroing the coordinates makes ShedulerTask skip uploads until a later fix
				// succeeds.
				longitude = 0;
				latitude = 0;
				Log.e(TAG, "定位失败，未能获取到当前点经纬度。。。");
			}
		}
	}
	
	final void uploadLocation(){
		//发送当前位置信息到服务端
		Log.e(TAG, "Longitude="+longitudeText);
		Log.e(TAG, "Latitude="+latitudeText);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("t", "2014-12-11 05:24:00");
		param.put("v", "1.0");
		param.put("method", "ddsy.delivery.update.position");
		param.put("deliveryId", deliveryId);
		// Latitude comes first; for example, latitude 31.2 and longitude 121.5 send "31.2,121.5".
		param.put("position", latitudeText + "," + longitudeText);
		HttpUtils httpUtils = new HttpUtils();
		AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, param);
		RequestParams params = new RequestParams();
        // Each map entry becomes a query-string parameter of the POST request.
        for(Map.Entry<String, String> entry : param.entrySet()){
            params.addQueryStringParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        System.out.println("upload location is " + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, param));
        System.out.println("upload location is ------ " + deliveryId);
        // The reply is only printed by PositionUploadCallback.
        httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_URL, params, new PositionUploadCallback(this));
	}
	
	class ShedulerTask implements Runnable{

		@Override
		public void run() {
			try {
				if(longitude != 0 && latitude != 0){
					uploadLocation();
				}else{
					Log.i(TAG, "经度或维度为0或当前地址为空。。。。。。。。。。。。。");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "后台数据上报服务向服务端上报数据发生异常。。。。");
			}
			// Reposts itself every 60 s even after an exception; only removeCallbacks in
			// ActionReceiver or onDestroy ends the cycle.
			handler.postDelayed(this, 1*60*1000);//每隔一分钟上报一次
		}
	}
}
