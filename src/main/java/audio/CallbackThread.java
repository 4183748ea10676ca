/*
 * Drives a surface-input video encoder on a thread of its own. start spawns the thread, which
 * builds the format, creates and starts the codec, passes the input surface to the subclass, then
 * pulls encoded output until stop clears the running flag. The subclass draws frames into that
 * surface and receives each non-empty buffer in onEncodedBuffer on the encoder thread. The codec
 * field is shared with drainPendingKeyFrameSafe, which does nothing before the codec exists or
 * after the thread has released it.
 */
package audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.nio.ByteBuffer;

/**
 * Runs a MediaCodec video encoder with a surface input on its own thread and hands its events to
 * the subclass: the input surface when it is created and before it goes away, each encoded
 * buffer, and an encoder failure.
 */
public abstract class CallbackThread {

	/**
	 * Each dequeue waits at most 10 ms (10000 µs), so the loop notices a stop within about that
	 * time even when no output arrives.
	 */
	private static final long OUTPUT_TIMEOUT_US = 10000;

	iMeRuLogger logger = iMeRuLogger.getLogger("VideoRtpSendSocket");

	private final String mimeType;
	private final int width;
	private final int height;
	private final int fps;
	private final int iFrameInterval;
	private final int bitrate;

	/**
	 * Volatile because stop writes it on the caller's thread while the loop on the encoder thread
	 * reads it.
	 */
	private volatile boolean running = false;
	private Thread thread = null;
	private MediaCodec codec = null;

	public CallbackThread(String mimeType, int width, int height, int fps, int iFrameInterval, int bitrate) {
		this.mimeType = mimeType;
		this.width = width;
		this.height = height;
		this.fps = fps;
		this.iFrameInterval = iFrameInterval;
		this.bitrate = bitrate;
	}

	protected abstract void onEncodeError();

	protected abstract void onEncodedBuffer(MediaCodec.BufferInfo bufferInfo, ByteBuffer encodedData);

	protected abstract void onSurfaceCreated(Surface surface);

	protected abstract void onSurfaceDestroyed(Surface surface);

	public void start() {
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				encode();
			}
		}, "VideoEncoder");
		thread.start();
	}

	/**
	 * Ends the encoding loop and waits for the thread to release the encoder.
	 */
	public void stop() {
		running = false;
		Thread t = thread;
		if (t != null) {
			try {
				// Waits at most 2 seconds; if the thread is still releasing the codec by then,
				// stop returns anyway.
				t.join(2000);
			} catch (InterruptedException e) {
				logger.e("encoder thread join error", e);
			}
			thread = null;
		}
	}

	/**
	 * Asks the running encoder for a key frame as its next frame.
	 */
	public void drainPendingKeyFrameSafe() {
		MediaCodec c = codec;
		if (c == null) {
			return;
		}
		try {
			Bundle params = new Bundle();
			// The encoder expects the value 0 with this key; it is the presence of the key that
			// asks for a sync frame.
			params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
			c.setParameters(params);
		} catch (Exception e) {
			logger.e("request sync frame error", e);
		}
	}

	private void encode() {
		Surface surface = null;
		try {
			MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
			// COLOR_FormatSurface makes the codec take its frames from the surface made by
			// createInputSurface rather than from queued input buffers, which is why the loop
			// below handles only output.
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
			codec = MediaCodec.createEncoderByType(mimeType);
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			// MediaCodec requires createInputSurface after configure and before start.
			surface = codec.createInputSurface();
			codec.start();
			onSurfaceCreated(surface);

			MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
			while (running) {
				int index = codec.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_US);
				if (index >= 0) {
					// Buffers with no payload are not passed on but are still released below, so
					// the codec never runs short of output slots.
					if (bufferInfo.size > 0) {
						onEncodedBuffer(bufferInfo, codec.getOutputBuffer(index));
					}
					codec.releaseOutputBuffer(index, false);
				}
			}
		} catch (Exception e) {
			logger.e("encoder error", e);
			// A failure that happens after stop has cleared the flag is only logged; onEncodeError
			// is called only while encoding is still wanted.
			if (running) {
				onEncodeError();
			}
		} finally {
			// The subclass hears that the surface is going away before the codec stops and before
			// the surface is released.
			if (surface != null) {
				onSurfaceDestroyed(surface);
			}
			if (codec != null) {
				try {
					codec.stop();
				} catch (Exception e) {
					logger.e("encoder stop error", e);
				}
				codec.release();
				codec = null;
			}
			if (surface != null) {
				surface.release();
			}
		}
	}
}
