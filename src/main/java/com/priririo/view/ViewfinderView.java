/*
 * Draws a scan overlay over the preview: four translucent bands around a centered square and a
 * green stroked border on the square, recomputed from the view's size on every draw.
 */
package com.priririo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over the camera preview. Darkens everything outside a centered square and draws a border
 * around the square.
 */
public final class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF00C000;
	private static final float FRAME_WIDTH_DP = 2f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float frameWidth;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts dp to pixels once. For example, at density 3 the border is 6 px wide.
		frameWidth = FRAME_WIDTH_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square takes 60% of the smaller side.
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// The top, left, right and bottom bands do not overlap, so the mask alpha is applied once
		// per pixel.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);

		// One Paint is reused, and style, width and color are set again each time so the fill
		// settings above cannot carry into the border.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(frameWidth);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/**
	 * Only schedules a redraw, and onDraw recomputes the geometry.
	 */
	public void drawViewfinder() {
		invalidate();
	}
}
