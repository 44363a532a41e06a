/*
 * Drives the barcode scan loop between the main thread and a separate decode thread. The
 * constructor builds a reader limited to the given formats and asks the camera for one frame
 * addressed to the decode handler. That handler decodes the frame and posts DECODE_SUCCEEDED or
 * DECODE_FAILED back to this handler on the main looper. A failure asks for another frame right
 * away, so frames are decoded strictly one after another and never queue up. The quit flag, set by
 * quitSynchronously, stops the loop from re-arming after shutdown.
 */
package com.priririo.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.priririo.CaptureFragment;
import com.priririo.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs on the UI thread. Preview frames are decoded one at a time on a decode thread. A hit goes
 * to the fragment and ends the loop until restartPreviewAndDecode. A miss asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {
	/**
	 * The camera callback sends DECODE to the decode thread, and the two codes below travel back
	 * to the main thread.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final long JOIN_TIMEOUT_MS = 500L;

	private final CaptureFragment fragment;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Once true it stays true. handleMessage then ignores everything, which also stops the
	 * DECODE_FAILED path from asking for more frames.
	 */
	private boolean quit;

	/**
	 * Starts the decode thread and asks for the first frame. The camera must already be open.
	 * Without formats only QR codes are read.
	 */
	public CaptureActivityHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		super(Looper.getMainLooper());
		this.fragment = fragment;

		Vector<BarcodeFormat> formats = decodeFormats;
		if (formats == null || formats.isEmpty()) {
			formats = new Vector<BarcodeFormat>();
			formats.add(BarcodeFormat.QR_CODE);
		}
		// The hints are fixed here. The reader is built once and reused for every frame, with a
		// reset after each decode.
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);

		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), reader);
		// The decode looper must exist before this request, and HandlerThread.getLooper above
		// waits until the started thread has one.
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		// A result that arrives after quitSynchronously is dropped.
		if (quit) {
			return;
		}
		switch (message.what) {
		case DECODE_SUCCEEDED:
			// No new frame is requested here. The fragment restarts decoding itself.
			fragment.handleDecode((Result) message.obj, null);
			break;
		case DECODE_FAILED:
			// The new request goes to decodeHandler again, which keeps exactly one frame in
			// flight.
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Called after a hit, because DECODE_SUCCEEDED leaves no frame requested. It re-arms the
	 * one-shot callback and redraws the overlay.
	 */
	public void restartPreviewAndDecode() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		fragment.drawViewfinder();
	}

	/**
	 * Stops the preview and the decode thread. Waits at most JOIN_TIMEOUT_MS for the thread.
	 */
	public void quitSynchronously() {
		quit = true;
		// The preview is stopped before the thread quits, so the camera posts no new frame to a
		// looper that is going away.
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// A decode in progress may outlast the wait. Its result still reaches this handler but
			// is dropped by the quit check.
			decodeThread.join(JOIN_TIMEOUT_MS);
		} catch (InterruptedException e) {
			// Continue shutting down.
		}
		// Messages the decode thread has already queued are removed, so none of them is handled
		// later.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	/**
	 * Lives on the decode thread. Decodes the luminance plane of an NV21 frame and reports back
	 * to the outer handler.
	 */
	private final class DecodeHandler extends Handler {
		private final MultiFormatReader reader;

		DecodeHandler(Looper looper, MultiFormatReader reader) {
			super(looper);
			this.reader = reader;
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what != DECODE) {
				return;
			}
			byte[] data = (byte[]) message.obj;
			int width = message.arg1;
			int height = message.arg2;
			// The crop is the whole frame, with left and top at 0, the frame's own width and
			// height, and no horizontal flip. Only the luminance bytes at the start of the NV21
			// buffer are read.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					0, 0, width, height, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			Result result = null;
			try {
				// decodeWithState keeps the hints set in the constructor instead of setting them
				// again on each call.
				result = reader.decodeWithState(bitmap);
			} catch (ReaderException e) {
				// Nothing found in this frame.
			} finally {
				// reset runs on a hit and on a miss alike, clearing reader state before the next
				// frame.
				reader.reset();
			}
			if (result != null) {
				// The Result travels as obj, and the main thread casts it back in handleMessage.
				Message.obtain(CaptureActivityHandler.this, DECODE_SUCCEEDED, result).sendToTarget();
			} else {
				Message.obtain(CaptureActivityHandler.this, DECODE_FAILED).sendToTarget();
			}
		}
	}
}
