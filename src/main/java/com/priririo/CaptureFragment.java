/*
 * Shows a camera preview that decodes barcodes, plus a text field and search button, and both
 * paths end in a confirmation dialog that submits an order-status change to the server. The camera
 * opens only once the preview surface exists: onResume opens it at once if the surface survived,
 * otherwise surfaceCreated does. A decoded result fills the input, beeps and vibrates, shows the
 * confirm dialog and schedules decoding to restart 2000 ms later. Confirming runs SubmitOrderTask,
 * whose background step sends the request, and OrderRequestCallback handles the reply on the UI
 * thread. The one messageDialog is shared and reconfigured by the scan, search and response
 * handlers.
 */
package com.priririo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.R;
import com.ralveno.sender.base.BaseFragment;
import com.ralveno.sender.view.AlertPanelDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.priririo.camera.CameraManager;
import com.priririo.decoding.CaptureActivityHandler;
import com.priririo.decoding.InactivityTimer;
import com.priririo.view.ViewfinderView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.client.HttpRequest;

public class CaptureFragment extends BaseFragment implements SurfaceHolder.Callback{
	private View rootView;
	/**
	 * Null while the camera is closed; set by initCamera or the delayed restart, and cleared in
	 * onPause after it quits.
	 */
	CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Tells onResume whether the surface still exists, so it can open the camera now or must wait
	 * for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Both are reset to null on every resume and passed unchanged to each new
	 * CaptureActivityHandler.
	 */
	Vector<BarcodeFormat> decodeFormats;
	String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on each resume; false unless the ringer mode is normal.
	 */
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Its selected state serves as a busy flag: QueryConfirmListener sets it and the response
	 * runnables clear it.
	 */
	Button searchButton;
	EditText orderIdInput;
	
	/**
	 * Created lazily by whichever handler first needs it, then reused; package-visible so the
	 * listener classes can reconfigure and dismiss it.
	 */
	AlertPanelDialog messageDialog;
	/**
	 * Holds the delayed decode restart posted by handleDecode; a new Handler replaces it on every
	 * result.
	 */
	private Handler decodeHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main, null);
		// 初始化 CameraManager
		CameraManager.init(getActivity());
		viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(getActivity());
		
		searchButton = (Button)rootView.findViewById(R.id.search);
		orderIdInput = (EditText)rootView.findViewById(R.id.inputorderId);
		
		searchButton.setOnClickListener(new SearchClickListener(this));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

        MobclickAgent.onPageStart("接单"); //统计页面
		SurfaceView surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surviving surface gets no further surfaceCreated call, so the camera must be opened
		// here; otherwise the callback defers opening until the surface exists.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are what camera preview needs on older platform versions.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate modes both turn the beep off, while vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Does nothing when playBeep is false or a player already exists from an earlier resume.
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd("接单"); //统计页面
		// The handler quits before closeDriver, so decoding stops before the camera closes;
		// nulling it lets initCamera or the delayed restart build a fresh one.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		// A restart still pending from a scan would decode on the closed camera; resuming decodes
		// anew.
		if (decodeHandler != null) {
			decodeHandler.removeCallbacksAndMessages(null);
		}
		CameraManager.get().closeDriver();
	}



	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		// The media player survives pauses and is released only here.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Opens the camera on the given surface, then creates the decode handler if none exists. If
	 * opening throws an IOException or RuntimeException it returns early and leaves captureHandler
	 * null, so no decoding starts.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surfaceCreated from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; onPause is what closes the camera.
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null whenever the camera is closed or failed to open.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * 描述：扫描成功会调用的方法,解码成功之后在这个方法里面回调
	 * */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		// The decoded text goes into the same field the search button reads, so it can also be
		// submitted through the search path.
		orderIdInput.setText(result.getText());
		System.out.println(result.getText());
		
		// The Handler binds to the calling thread's looper, so the restart runs on that thread.
		decodeHandler = new Handler();
		// Decoding resumes 2000 ms after a result, unless onPause dropped the restart first.
		decodeHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {

				// Rebuilds the decode handler if it is null when the delay fires.
				if (captureHandler == null) {
					captureHandler = new CaptureActivityHandler(CaptureFragment.this, decodeFormats,
							characterSet);
				}
				captureHandler.restartPreviewAndDecode();
			}
		}, 2000);
		
		//弹出确认框
		
		if(messageDialog == null){
			messageDialog = new AlertPanelDialog(getActivity(), 0);
		}
		// If the dialog is already open, the new result only updates the input, and the dialog
		// keeps its earlier order and buttons.
		if(!messageDialog.isShowing()){
			messageDialog.setTitle("接单");
			messageDialog.setMessage("订单:" + result.getText() + "\n是否确认接单？");
			// The confirm listener keeps this Result, so it submits the scanned text even if the
			// input is edited later.
			messageDialog.setPositiveButton("确定", new ScanConfirmListener(this, result));
			messageDialog.setNegativeButton("取消", new ScanCancelListener(this));
			messageDialog.show();
		}
		
		
		
	}

	private void initBeepSound() {
		// Builds and prepares one MediaPlayer for the raw beep resource, playing at 0.10 of full
		// volume on both channels.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(onCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The platform allows the descriptor to be closed as soon as setDataSource
				// returns.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player makes playBeepAndVibrate skip the sound; vibration still
				// happens.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for VIBRATE_DURATION, 200 ms.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * 描述：播放完成之后重新定位到开始位置
	 * */
	private final MediaPlayer.OnCompletionListener onCompletionListener = new BeepCompletionListener(this);
	

	/**
	 * Shows a progress dialog, calls submitOrderStatus off the UI thread, then dismisses the
	 * dialog in onPostExecute. The execute() arguments are ignored because the IDs come from the
	 * constructor, and doInBackground always returns null.
	 */
	class SubmitOrderTask extends AsyncTask<String, Integer, String> {
		private ProgressDialog progressDialog;
		private Context context;
		private String orderId;
		private String deliveryId;
		private String userId;

		public SubmitOrderTask(Context context, String orderId, String deliveryId,
				String userId) {
			this.context = context;
			this.orderId = orderId;
			this.deliveryId = deliveryId;
			this.userId = userId;
		}

		@Override
		protected void onPreExecute() {
			// 完成一些初始化工作
			progressDialog = new ProgressDialog(this.context);
			progressDialog.setMessage("加载中。。。");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// 在此执行后台自动工作
			postOrderStatus(params);
			return null;
		}

		protected void postOrderStatus(String... params) {
			
			submitOrderStatus(orderId, deliveryId, userId);
			
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);

		}

		protected void updateProgress(Integer... values) {
			
		}

		@Override
		protected void onPostExecute(String result) {
			dismissLoading(result);
		}

		protected void dismissLoading(String result) {
			progressDialog.dismiss();
		}

		@Override
		protected void onCancelled() {

		}
	}

	

	/**
	 * Builds the request map, with t and v as fixed strings and orderStatus always "6", and POSTs
	 * it to the backup entrance URL; OrderRequestCallback receives the reply.
	 */
	private void submitOrderStatus(String orderId, String deliveryId, String userId) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("t", "2014-12-11 05:24:00");
		parameters.put("v", "1.0");
		parameters.put("method", "changeDeliverOrderStatus");
		parameters.put("userId", userId);
		parameters.put("deliveryId", deliveryId);
		parameters.put("orderId", orderId);
		parameters.put("orderStatus", "6");

		HttpUtils http = new HttpUtils();
		// The signed URL is only printed; the request is sent to the base URL with the map's
		// entries as parameters.
		String url = AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, parameters);
		System.out.println("get new task request url " + url);
		RequestParams params = new RequestParams();
		// Each map entry becomes one query-string parameter, so the map feeds both the logged URL
		// and the request.
		for (Map.Entry entry : parameters.entrySet()) {
			params.addQueryStringParameter(entry.getKey().toString(), entry
					.getValue().toString());
		}
		http.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL, params,
				new OrderRequestCallback(this));
	}

}
