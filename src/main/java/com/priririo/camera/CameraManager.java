/*
 * Keeps one process-wide camera for the scan screen and hands out preview frames one per request.
 * init creates the instance and get returns it, and get yields null until init has run. openDriver
 * opens the camera and starts the preview. requestPreviewFrame arms a one-shot callback that posts
 * the next frame to a handler, and stopPreview and closeDriver disarm it and tear the camera down.
 * The previewing flag is shared by all of these and decides whether a frame request is ignored.
 */
package com.priririo.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Holds the one camera of the scan screen. Made once by init and then reached through get.
 * Preview frames are handed out one at a time, on request, to a handler.
 */
public final class CameraManager {
	/**
	 * Set once by init and never cleared, so the same manager outlives closeDriver and a later
	 * openDriver reopens the camera on it.
	 */
	private static CameraManager cameraManager;

	/**
	 * One callback object is reused for every request, and its handler field decides whether a
	 * delivered frame is forwarded.
	 */
	private final FramePreviewCallback previewCallback = new FramePreviewCallback();
	private Camera camera;
	/**
	 * True between startPreview and stopPreview. openDriver skips startPreview while it is set, so
	 * repeated calls do not restart a running preview.
	 */
	private boolean previewing;

	private CameraManager() {
	}

	/**
	 * Makes the manager on the first call. Later calls keep the existing one. The context is not
	 * needed by the camera itself.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the camera if it is not open yet, shows its preview on the holder and starts the
	 * preview.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null on a device without a back-facing camera.
			if (camera == null) {
				throw new IOException("No camera to open");
			}
			// The display is set only when the camera is first opened, so a second openDriver with
			// another holder keeps the first holder.
			camera.setPreviewDisplay(holder);
		}
		if (!previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Stops the preview and releases the camera. Does nothing while the camera is closed.
	 */
	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Stops the preview. A frame that was requested but not delivered yet is dropped.
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			previewCallback.setHandler(null, 0);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Hands the next preview frame to the handler as a message: what, arg1 = preview width,
	 * arg2 = preview height, obj = the NV21 byte[]. Does nothing unless the preview is running.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			// The handler is stored before the callback is armed, so the frame that fires sees the
			// new handler. A second request before delivery replaces the first handler and what.
			previewCallback.setHandler(handler, what);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Returns null while the camera is closed.
	 */
	public Camera getCamera() {
		return camera;
	}

	/**
	 * Sends one frame to the handler last set and then forgets the handler, so each request
	 * gets a single frame.
	 */
	private static final class FramePreviewCallback implements Camera.PreviewCallback {
		private Handler handler;
		private int what;

		void setHandler(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (handler != null) {
				// The size is read from the camera's parameters when the frame arrives, so arg1
				// and arg2 give the preview size as configured at that moment.
				Camera.Size size = camera.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				// Because the handler is cleared after sending, another onPreviewFrame without a
				// new request posts nothing.
				handler = null;
			}
		}
	}
}
