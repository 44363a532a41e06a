/*
 * Acts as a second listener alongside MyLocationListener and does the same work: it writes each
 * fix into the service's shared coordinate fields, counts it in fixCount and uploads the first
 * counted fix at once.
 */
package com.ralveno.sender.service;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationUpdater implements BDLocationListener{
	
	final LocationSevice service;
	
	LocationUpdater(LocationSevice service){
		this.service = service;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		try {
			service.longitude = location.getLongitude();
			service.latitude = location.getLatitude();
			service.longitudeText= Double.toString(service.longitude);
			service.latitudeText= Double.toString(service.latitude);
			
			if(!"".equals(service.longitudeText) && !"".equals(service.latitudeText)){
				service.fixCount++;
			}
			if(service.fixCount == 1){
				service.uploadLocation();
			}
			
		} catch (Exception e) {
			// A failed read zeroes the coordinates, so ShedulerTask skips uploading until a later
			// fix.
			service.longitude = 0;
			service.latitude = 0;
			Log.e("LocationSevice", "定位失败，未能获取到当前点经纬度。。。");
		}
	}
}
