/*
 * Shares one pending bitmap between the producer calling drawFrame and a render thread that waits
 * on lock, draws the frame through the output surface's hardware canvas with the current matrix,
 * and clears it once drawn. Only the newest frame is kept, so a slow surface drops frames instead
 * of queueing them. setOutputSurface comes before start, since the loop draws into that surface,
 * and setMatrix uses the stored width and height as its pivot, so it follows setOutputSurface.
 */
package audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.Surface;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/**
 * Render thread feeding the encoder's input surface: it draws the latest local frame, scaled to
 * the encode size and flipped or turned as set by setMatrix, through the surface's hardware
 * canvas.
 */
public class VideoMediaCodecEncoderOpenGLThread {

	iMeRuLogger logger = iMeRuLogger.getLogger("VideoRtpSendSocket");

	/**
	 * Guards pending, running and matrix, and is the monitor the render thread waits on.
	 */
	private final Object lock = new Object();
	private Context context = null;
	private Surface surface = null;
	private int width = 0;
	private int height = 0;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Bitmap pending = null;
	private boolean running = false;
	private Thread thread = null;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setOutputSurface(Surface surface, int width, int height) {
		this.surface = surface;
		this.width = width;
		this.height = height;
	}

	public void setMatrix(boolean flipV, boolean flipH, boolean rotated180, float scaleX, float scaleY) {
		synchronized (lock) {
			matrix.reset();
			matrix.postScale(scaleX, scaleY);
			// Flips mirror about the centre of the output size after scaling; with width 640 and
			// height 480 the pivot is (320, 240).
			matrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1, width / 2f, height / 2f);
			if (rotated180) {
				// Turning by 180 about the same centre equals flipping both ways, so rotated180
				// with both flips set gives back the plain scaled image.
				matrix.postRotate(180, width / 2f, height / 2f);
			}
		}
	}

	public void start() {
		synchronized (lock) {
			running = true;
		}
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				renderLoop();
			}
		}, "VideoEncoderRender");
		thread.start();
	}

	/**
	 * Hands a frame to the thread; a frame not yet drawn is replaced by the newer one.
	 */
	public void drawFrame(Bitmap bitmap) {
		synchronized (lock) {
			pending = bitmap;
			lock.notifyAll();
		}
	}

	/**
	 * True while a handed frame has not been drawn yet, so its bitmap is still in use.
	 */
	public boolean hasNewBitmap() {
		synchronized (lock) {
			return pending != null;
		}
	}

	public void exitAndWait() {
		synchronized (lock) {
			// notifyAll wakes the loop even while it waits with no frame, so it sees running false
			// and returns.
			running = false;
			lock.notifyAll();
		}
		Thread t = thread;
		if (t != null) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				logger.e("render thread join error", e);
			}
			thread = null;
		}
	}

	private void renderLoop() {
		while (true) {
			Bitmap frame;
			synchronized (lock) {
				// The loop guards against spurious wakeups; the thread sleeps only while running
				// with nothing to draw.
				while (running && pending == null) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!running) {
					return;
				}
				frame = pending;
			}
			try {
				Canvas canvas = surface.lockHardwareCanvas();
				try {
					// Drawing under the lock keeps setMatrix from changing the matrix partway
					// through a frame.
					synchronized (lock) {
						canvas.drawBitmap(frame, matrix, paint);
					}
				} finally {
					surface.unlockCanvasAndPost(canvas);
				}
			} catch (Exception e) {
				logger.e("render frame error", e);
			}
			synchronized (lock) {
				// Cleared only if no newer frame arrived during the draw; a newer one stays
				// pending and is drawn on the next pass.
				if (pending == frame) {
					pending = null;
				}
			}
		}
	}
}
