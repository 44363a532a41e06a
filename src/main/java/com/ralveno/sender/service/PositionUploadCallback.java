/*
 * Receives the outcome of each position upload and only prints it: the response body on success,
 * the message on failure. Nothing is retried and the service's state is left unchanged.
 */
package com.ralveno.sender.service;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

class PositionUploadCallback extends RequestCallBack<String>{

		final LocationSevice service;
		
		PositionUploadCallback(LocationSevice service){
			this.service = service;
		}
		
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			System.out.println("" + responseInfo.result);
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
		    System.out.println("" + msg);
		}
}
