/*
 * Owns at most one H.264 decoder at a time. configure discards any earlier codec and starts a new
 * one bound to the output surface; queueInput feeds one unit and at once drains every ready output
 * buffer to that surface; stop and reset release the codec. Failures are logged, not thrown, so
 * configure's return value is the only failure signal a caller gets, and queueInput on a missing
 * codec simply does nothing.
 */
package audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.nio.ByteBuffer;

/**
 * H.264 MediaCodec decoder that renders into the remote view's surface. CallRecord configures it
 * with the SPS and PPS of a key frame and queues the received NAL units; every decoded frame is
 * released to the surface at once.
 */
public class VideoDecoder {

	private static final String MIME_TYPE = "video/avc";
	private static final long INPUT_TIMEOUT_US = 10000;

	iMeRuLogger logger = iMeRuLogger.getLogger("VideoRtpRecvSocket");

	private MediaCodec codec = null;
	/**
	 * Reused for every drain; only the index returned with it is used.
	 */
	private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

	/**
	 * Starts a decoder of width x height on surface, with csd (SPS then PPS, each with its start
	 * code) as codec config. Returns false when the codec cannot be created or configured.
	 */
	public boolean configure(Surface surface, int width, int height, byte[] csd, int offset, int length) {
		// Releasing first means a repeated configure never leaves the previous codec running.
		reset();
		try {
			MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
			format.setByteBuffer("csd-0", ByteBuffer.wrap(csd, offset, length));
			codec = MediaCodec.createDecoderByType(MIME_TYPE);
			codec.configure(format, surface, null, 0);
			codec.start();
			return true;
		} catch (Exception e) {
			logger.e("decoder configure error", e);
			// Releases a codec created before the failing step, so codec ends up null and later
			// input is ignored.
			reset();
			return false;
		}
	}

	/**
	 * Queues one NAL unit (flags 1 marks a key frame) and renders what the codec has decoded.
	 * A unit is dropped when no input buffer frees up in time.
	 */
	public void queueInput(byte[] data, int offset, int length, long presentationTimeUs, int flags) {
		if (codec == null) {
			return;
		}
		try {
			int index = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);
			if (index >= 0) {
				ByteBuffer input = codec.getInputBuffer(index);
				input.clear();
				input.put(data, offset, length);
				codec.queueInputBuffer(index, 0, length, presentationTimeUs,
						flags == 1 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
			} else {
				logger.w("decoder input buffer full. drop:" + length);
			}
			int outIndex;
			// Polls with a zero timeout until the codec reports nothing ready; the negative status
			// codes for format or buffer changes are skipped, and true renders each frame to the
			// surface as it is released.
			while ((outIndex = codec.dequeueOutputBuffer(bufferInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
				if (outIndex >= 0) {
					codec.releaseOutputBuffer(outIndex, true);
				}
			}
		} catch (Exception e) {
			logger.e("decoder queueInput error", e);
		}
	}

	/**
	 * Stops and releases the running codec; configure starts a new one.
	 */
	public void stop() {
		if (codec != null) {
			try {
				codec.stop();
			} catch (Exception e) {
				logger.e("decoder stop error", e);
			}
		}
		// reset releases the codec and clears the field even when stop threw.
		reset();
	}

	/**
	 * Releases the codec, so the next configure begins from scratch.
	 */
	public void reset() {
		if (codec != null) {
			try {
				codec.release();
			} catch (Exception e) {
				logger.e("decoder release error", e);
			}
			codec = null;
		}
	}
}
