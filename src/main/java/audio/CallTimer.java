/*
 * Takes camera frames as bitmaps, draws them into a hardware video encoder's input surface, and
 * forwards the encoded H.264 NAL units with 90 kHz RTP timestamps to VideoController2. Calls go
 * initialize, setMode and setRotation, setQuality, start, repeated drawFrame, stop, then release,
 * and the state field guards the lifecycle steps. Frames reach the encoder either through an
 * OpenGL renderer given mirror and half-turn flags, or through the surface's Canvas using a Matrix
 * and source and destination rectangles; updateMatrix builds whichever the current mode needs. The
 * inner RtpSendEncoder handles the codec callbacks, splits the codec config buffer into SPS and
 * PPS, and sends them ahead of key frames. The renderer and surface it installs are shared with
 * drawFrame under one lock.
 */
package audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.SystemClock;
import android.view.Surface;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class CallTimer {
	
	private MainController controller = null;
	/**
	 * Supplies the camera geometry (cameraApi, rotated and encode sizes, directEncodeFromCamera),
	 * receives encoded units and errors, and holds the per-second frame counters; it is set in
	 * initialize and nulled in release, so methods that dereference it must run in between.
	 */
	private VideoController2 config = null;

	/**
	 * Lifecycle state: 0 before initialize or after release, 1 while initialize runs, 2 when
	 * ready, 3 while release runs; start, stop, requestKeyframe and release do nothing but log and
	 * return unless it is 2.
	 */
	private int state = 0;

	iMeRuLogger logger = iMeRuLogger.getLogger("VideoRtpSendSocket");
    
	/**
	 * Guards renderer and surface, which the encoder callbacks replace while drawFrame,
	 * isRendererReady and stop read them.
	 */
	final Object lock = new Object();
	
    RtpSendEncoder encoder = null;
    
    /**
     * Chooses between the OpenGL renderer and drawing on the surface's Canvas; only the
     * constructor can set it true, and initialize turns it off for direct camera encoding.
     */
    boolean useOpenGles = true;
    VideoMediaCodecEncoderOpenGLThread renderer = null;

    /**
     * Encoder input surface for the Canvas path, stored by onSurfaceCreated only when useOpenGles
     * is false and cleared by onSurfaceDestroyed.
     */
    public Surface surface = null;
	Context context;
	Paint paint = null;
	/**
	 * Crop of the source bitmap and target area on the surface, built in start and cleared in
	 * stop; drawBitmap scales the srcRect region to fill dstRect.
	 */
	Rect srcRect = null;
    Rect dstRect = null;
    
    /**
     * Canvas-path transform rebuilt by updateMatrix and applied through Bitmap.createBitmap in
     * drawFrame.
     */
    Matrix matrix = new Matrix();
    /**
     * Latest transformed copy made by drawFrame; each frame replaces it, and release recycles the
     * last one.
     */
    private Bitmap bitmap = null;

	/**
	 * Mirror and half-turn flags for the OpenGL path, computed by updateMatrix and handed over in
	 * onSurfaceCreated.
	 */
	private boolean flipV = false;
	private boolean flipH = false;
	private boolean rotated180 = false;
	
	private int bitrate = 97;
	/**
	 * Zero until setQuality gives a frame rate; while zero, sendPacket discards every packet, so
	 * nothing reaches config.
	 */
	private int frameRate = 0;
	/**
	 * Reset by start and again on each codec config buffer; stop measures its average rate from
	 * here.
	 */
	long startTimeMs = 0;
	long totalBytes = 0;

	/**
	 * Together these give 90 kHz timestamps relative to the first frame sent after start, which
	 * resets firstFrame and rtpTimestamp.
	 */
	private boolean firstFrame = true;
	private long rtpTimestamp = 0;
	private long lastPtsMs = 0;
	
	private boolean running = false;

    /**
     * mode, rotation and flip pick the branch in updateMatrix, drawFrame and start; mode 0 with
     * rotation 90 or 270, or mode 1 with rotation 0 or 180, makes start swap width and height.
     */
    private int mode = 0;
    private int rotation = 270;
    private int flip = 0;
    /**
     * Encode size; the defaults are replaced by the values passed to start.
     */
    public int width = 320;
    public int height = 240;
    /**
     * When true, cameraApi 2 uses the same transform tables as other camera APIs in updateMatrix
     * and the unswapped scales in onSurfaceCreated.
     */
    boolean noFlip = false;
    
	long lastSecond = 0;
	int frameCount = 0;
	/**
	 * sentKeyframe holds back all frame output until the first codec config buffer has yielded SPS
	 * and PPS; needKeyframe asks for SPS and PPS to be sent ahead of the next key frame.
	 */
	boolean sentKeyframe = false;
	boolean needKeyframe = false;
	
	/**
	 * Copies of the SPS and PPS, each stored behind a four-byte start code 00 00 00 01; the
	 * lengths include those four bytes.
	 */
	byte[] spsBuffer = new byte[100];
	int spsLength = 0;
	byte[] ppsBuffer = new byte[100];
	int ppsLength = 0;

	/**
	 * Points at the most recently constructed object.
	 */
	private static CallTimer instance = null;

    /**
     * The renderer choice is fixed here; initialize can only turn it off.
     */
    public CallTimer(boolean openGL) {
        instance = this;
        useOpenGles = openGL;
    }

    // Converts the presentation time into a 90 kHz RTP timestamp relative to the first frame
    private long computeRtpTimestamp(boolean newFrame, long presentationTimeUs) {
        // When newFrame is false the last timestamp is returned unchanged.
        if (newFrame) {
            long ptsMs = presentationTimeUs / 1000;
            if (firstFrame) {
                rtpTimestamp = 0;
                firstFrame = false;
            } else {
                // Scales the millisecond delta to 90 kHz ticks: a 33 ms gap between frames adds 33
                // * 90000 / 1000 = 2970, so
                // sub-millisecond timing is lost on each frame.
                rtpTimestamp += (ptsMs - lastPtsMs) * 90000 / 1000;
            }
            lastPtsMs = ptsMs;
        }
        // RTP timestamps are 32 bits wide, so only the low 32 bits of the growing counter are
        // returned; after 2^32 ticks, about 13.3 hours at 90 kHz, the value wraps to zero.
        return rtpTimestamp & 0xffffffffL;
    }

    /**
     * Reads one bit, most significant first, using bitsRead[0] as a cursor that persists across
     * calls; past the end it returns 0 without advancing. Example: cursor 10 selects byte 1 and
     * shift 5, the third bit from the top; sign extension of the byte only affects bits above the
     * one masked out.
     */
    public int readBit(byte[] data, int numBytes, int[] bitsRead) {
        int totalBits = bitsRead[0];
        if (totalBits >= numBytes * 8)
            return 0;
        int byteIndex = totalBits / 8;
        int shift = 8 - (totalBits % 8) - 1;
        bitsRead[0]++;
        return (data[byteIndex] >> shift) & 1;
    }

    /**
     * Builds the value from readBit calls, the first bit read becoming the highest, so bits 1, 0,
     * 1 give 5. With 32 bits the first bit lands in the sign position; parseSps discards that
     * read.
     */
    public int readBits(byte[] data, int numBytes, int[] bitsRead, int numBitsToRead)
    {
        int result = 0;
        for (int i = 0; i < numBitsToRead; ++i)
            result |= (readBit(data, numBytes, bitsRead) << (numBitsToRead - i - 1));
        return result;
    }

    /**
     * Logs the bytes in hex without zero padding, so 0x05 appears as "5"; flag is printed as
     * given, here the codec buffer flags.
     */
    public void dumpBytes(byte[] bytes, int len, int flag) {
        StringBuilder sb = new StringBuilder();
        sb.append("enc [" + flag + "][" + len + "] ");
        for (int i = 0; i < len; i++) {
            sb.append(Integer.toHexString(bytes[i] & 0xFF));
            sb.append(" ");
        }
        logger.t(sb.toString());
    }

	/**
	 * Moves the state from 0 to 2 and returns 1, or returns -1 if not in state 0; must precede
	 * setRotation, start and drawFrame, which read config.
	 */
	public int initialize(MainController controller, Context ctx, VideoController2 config) {
		logger.t("initialize start. OpenGLES:" + useOpenGles);
		if (state != 0) {
			logger.e("Initialize states["+state+"] error");
			return -1;
		}
		state = 1;
		
		this.controller = controller;
		this.context = ctx;
		this.config = config;
        // Each initialize starts from a zero frame rate, so setQuality must be called again before
        // packets flow.
        startTimeMs = 0;
		bitrate = 97;
		frameRate = 0;
		
		// With direct camera encoding the Canvas path is used instead; the change sticks because
		// nothing sets useOpenGles back to true after construction.
		if (useOpenGles
                && config.directEncodeFromCamera) {
			useOpenGles = false;
			logger.e("initialize isOpenGLES fail.");
		}
		
		state = 2;
		logger.t("initialize end");
		return 1;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Read under lock because onSurfaceCreated and onSurfaceDestroyed swap the renderer; the
	 * Canvas path reports false.
	 */
	public boolean isRendererReady() {
		synchronized (lock) {
			if (useOpenGles && renderer != null) {
				return renderer.hasNewBitmap();
			} else {
				return false;
			}
		}
	}

	/**
	 * Requires state 2 and a started encoder; afterwards SPS and PPS are sent in front of the next
	 * key frame that onEncodedBuffer receives.
	 */
	public void requestKeyframe() {
        logger.t("notifyKeyframeRequest");
        if (state != 2) {
            logger.e("Initialize states[" + state + "] error");
            return;
        }
        if (encoder == null) {
            logger.e("myVideoEncoder is null error");
            return;
        }
        needKeyframe = true;
        encoder.drainPendingKeyFrameSafe();
    }

    /**
     * The OpenGL path gives the bitmap to the renderer; otherwise it is drawn on the encoder
     * surface's Canvas, and with neither a renderer nor a surface the frame is dropped.
     */
    public void drawFrame(Bitmap bitmap) {
        synchronized (lock) {
            if (useOpenGles && renderer != null) {
                renderer.drawFrame(bitmap);
            } else if (surface != null) {
                Canvas canvas = null;
                try {
                    canvas = surface.lockCanvas(null);
                    if (canvas != null) {
                        // In the branches that draw the source bitmap directly, updateMatrix (with
                        // noFlip false) builds only a scale of (1, 1), so a copy through
                        // createBitmap would change nothing and is skipped.
                        if (config.cameraApi == 2) {
                            if (flip == 0) {
                                this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                canvas.drawBitmap(this.bitmap, srcRect, dstRect, paint);
                            } else {
                                if (mode == 0) {
                                    if (rotation == 270) {
                                        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                                    } else {
                                        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        canvas.drawBitmap(this.bitmap, srcRect, dstRect, paint);
                                    }
                                } else {
                                    if (rotation == 0) {
                                        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                                    } else {
                                        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        canvas.drawBitmap(this.bitmap, srcRect, dstRect, paint);
                                    }
                                }
                            }
                        } else {
                            if (flip == 0) {
                                this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                canvas.drawBitmap(this.bitmap, srcRect, dstRect, paint);
                            } else {
                                if (mode == 0) {
                                    if (rotation == 0) {
                                        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                                    } else {
                                        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        canvas.drawBitmap(this.bitmap, srcRect, dstRect, paint);
                                    }
                                } else {
                                    if (rotation == 90) {
                                        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                                    } else {
                                        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        canvas.drawBitmap(this.bitmap, srcRect, dstRect, paint);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // drawing errors are ignored
                } finally {
                    // The canvas is posted only if lockCanvas returned one, and is posted even
                    // when drawing threw, so the surface is not left locked.
                    if (canvas != null) {
                        surface.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    /**
     * Reads the leading SPS fields for logging only: after the 32-bit start code and 8-bit NAL
     * header come profile_idc, six constraint flags, two reserved bits and level_idc. Bits past
     * dataSize read as 0 rather than failing.
     */
    public void parseSps(byte[] data, int dataSize) {
        try {
            int dataOffset[] = {0};
            // skip the start code and the NAL header
            CallTimer.this.readBits(data, dataSize, dataOffset, 32);
            CallTimer.this.readBits(data, dataSize, dataOffset, 8);
            int profile_idc = CallTimer.this.readBits(data, dataSize, dataOffset, 8);
            int constraint_set0_flag = CallTimer.this.readBit(data, dataSize, dataOffset);
            int constraint_set1_flag = CallTimer.this.readBit(data, dataSize, dataOffset);
            int constraint_set2_flag = CallTimer.this.readBit(data, dataSize, dataOffset);
            int constraint_set3_flag = CallTimer.this.readBit(data, dataSize, dataOffset);
            int constraint_set4_flag = CallTimer.this.readBit(data, dataSize, dataOffset);
            int constraint_set5_flag = CallTimer.this.readBit(data, dataSize, dataOffset);
            int reserved_zero_2bits = CallTimer.this.readBits(data, dataSize, dataOffset, 2);
            int level_idc = CallTimer.this.readBits(data, dataSize, dataOffset, 8);

            // Maps profile_idc to a short label; 66 with constraint_set1_flag 1 gives "CB", and an
            // unlisted value gives an empty label. For 110, 122 and 244, constraint_set3_flag 1
            // picks the variant ending in "I".
            String avcProfileStr;
            if (profile_idc == 44) {
                avcProfileStr = "C44I";
            } else if (profile_idc == 66) {
                avcProfileStr = (constraint_set1_flag == 1) ? "CB" : "B";
            } else if (profile_idc == 77) {
                avcProfileStr = "M";
            } else if (profile_idc == 88) {
                avcProfileStr = "E";
            } else if (profile_idc == 100) {
                avcProfileStr = "H";
            } else if (profile_idc == 110) {
                avcProfileStr = (constraint_set3_flag == 0) ? "H10" : "H10I";
            } else if (profile_idc == 122) {
                avcProfileStr = (constraint_set3_flag == 0) ? "H42" : "H42I";
            } else if (profile_idc == 244) {
                avcProfileStr = (constraint_set3_flag == 0) ? "H44" : "H44I";
            } else {
                avcProfileStr = "";
            }

            logger.t("enc ParseSps profile:" + avcProfileStr + " profile_idc:" + profile_idc + " profile-iop:"
                    + constraint_set0_flag + constraint_set1_flag + constraint_set2_flag
                    + constraint_set3_flag + constraint_set4_flag + constraint_set5_flag + reserved_zero_2bits + " level_idc:" + level_idc);
        } catch (Exception e) {
            logger.e("enc parseSps error", e);
        }
    }

	/**
	 * Turns mode, rotation, flip and camera API into either the OpenGL flags or a Canvas Matrix,
	 * depending on useOpenGles; it reads config, so initialize must come first. Each table names
	 * three rotation values, and any other value takes the last branch.
	 */
	public void updateMatrix() {
        if (useOpenGles) {
            // flags passed to the OpenGL renderer
            flipH = false;
            flipV = false;
            rotated180 = false;
            
            // The cameraApi 2 table applies only when noFlip is false; otherwise the generic table
            // further down is used.
            if (config.cameraApi == 2
                    && noFlip == false) {
                if (flip == 0) {
                    if (mode == 0) {
                        if (rotation == 270) {
                            flipH = true;
                        } else if (rotation == 90) {
                            flipV = true;
                        } else if (rotation == 0){
                            flipV = true;
                            rotated180 = true;
                        } else {
                            flipH = true;
                            rotated180 = true;
                        }
                    } else {
                        if (rotation == 0) {
                            flipH = true;
                        } else if (rotation == 180){
                            flipV = true;
                        } else if (rotation == 90) {
                            flipV = true;
                            rotated180 = true;
                        } else {
                            flipH = true;
                            rotated180 = true;
                        }
                    }
                } else {
                    if (mode == 0) {
                        if (rotation == 270) {
                        } else if (rotation == 90) {
                            flipH = true;
                            flipV = true;
                        } else if (rotation == 0) {
                            flipH = true;
                            flipV = true;
                            rotated180 = true;
                        } else {
                            rotated180 = true;
                        }
                    } else {
                        if (rotation == 0) {
                        } else if (rotation == 180){
                            flipH = true;
                            flipV = true;
                        } else if (rotation == 90) {
                            flipH = true;
                            flipV = true;
                            rotated180 = true;
                        } else {
                            rotated180 = true;
                        }                    
                    }
                }
            } else {
                if (flip == 0) {
                    if (mode == 0) {
                        if (rotation == 270) {
                            flipH = true;
                            rotated180 = true;
                        } else if (rotation == 90) {
                            flipV = true;
                            rotated180 = true;
                        } else if (rotation == 0) {
                            flipH = true;
                        } else {
                            flipV = true;
                        }
                    } else {
                        if (rotation == 0) {
                            flipH = true;
                            rotated180 = true;
                        } else if (rotation == 180){
                            flipV = true;
                            rotated180 = true;
                        } else if (rotation == 90) {
                            flipH = true;
                        } else {
                            flipV = true;
                        }
                    }
                } else {
                    if (mode == 0) {
                        if (rotation == 270) {
                            rotated180 = true;
                        } else if (rotation == 90) {
                            flipH = true;
                            flipV = true;
                            rotated180 = true;
                        } else if (rotation == 0) {
                        } else {
                            flipH = true;
                            flipV = true;
                        }
                    } else {
                        if (rotation == 0) {
                            rotated180 = true;
                        } else if (rotation == 180){
                            flipH = true;
                            flipV = true;
                            rotated180 = true;
                        } else if (rotation == 90) {
                        } else {
                            flipH = true;
                            flipV = true;
                        }
                    }
                }
            }
        } else {
            // only bitmap
            matrix = new Matrix();
            // postScale then postRotate concatenate in that order, so points are mirrored first
            // and rotated second. Rotation is 90 degrees about (height/2, height/2) with the
            // encode height: with height 240 the pivot is (120, 120), and a 320 by 240 bitmap
            // rotated there spans x 0 to 240 and y 0 to 320.
            if (config.cameraApi == 2
                    && noFlip == false) {
                if (flip == 0) {
                    if (mode == 0) {
                        if (rotation == 270) {
                            matrix.postScale(-1, 1);
                        } else if (rotation == 90) {
                            matrix.postScale(1, -1);
                        } else if (rotation == 0){
                            matrix.postScale(-1, 1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else {
                            matrix.postScale(1, -1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        }
                    } else {
                        if (rotation == 0) {
                            matrix.postScale(-1, 1);
                        } else if (rotation == 180){
                            matrix.postScale(1, -1);
                        } else if (rotation == 90) {
                            matrix.postScale(-1, 1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else {
                            matrix.postScale(1, -1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        }
                    }
                } else {
                    if (mode == 0) {
                        if (rotation == 270) {
                            matrix.postScale(1, 1);
                        } else if (rotation == 90) {
                            matrix.postScale(-1, -1);
                        } else if (rotation == 0) {
                            matrix.postScale(-1, -1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else {
                            //スケール変更なし
                            matrix.postRotate(90, this.height/2, this.height/2);
                        }
                    } else {
                        if (rotation == 0) {
                            matrix.postScale(1, 1);
                        } else if (rotation == 180){
                            matrix.postScale(-1, -1);
                        } else if (rotation == 90) {
                            matrix.postScale(-1, -1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else {
                            //スケール変更なし
                            matrix.postRotate(90, this.height/2, this.height/2);
                        }                    

                    }
                }
            } else {
                if (flip == 0) {
                    if (mode == 0) {
                        if (rotation == 270) {
                            matrix.postScale(1, -1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else if (rotation == 90) {
                            matrix.postScale(-1, 1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else if (rotation == 0) {
                            matrix.postScale(-1, 1);
                        } else {
                            matrix.postScale(1, -1);
                        }
                    } else {
                        if (rotation == 0) {
                            matrix.postScale(1, -1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else if (rotation == 180){
                            matrix.postScale(-1, 1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else if (rotation == 90) {
                            matrix.postScale(-1, 1);
                        } else {
                            matrix.postScale(1, -1);
                        }
                    }
                } else {
                    if (mode == 0) {
                        if (rotation == 270) {
                            matrix.postScale(1, 1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else if (rotation == 90) {
                            matrix.postScale(-1, -1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else if (rotation == 0) {
                            matrix.postScale(1, 1);
                        } else {
                            matrix.postScale(-1, -1);
                        }
                    } else {
                        if (rotation == 0) {
                            matrix.postScale(1, 1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else if (rotation == 180){
                            matrix.postScale(-1, -1);
                            matrix.postRotate(90, this.height/2, this.height/2);
                        } else if (rotation == 90) {
                            matrix.postScale(1, 1);
                        } else {
                            matrix.postScale(-1, -1);
                        }                    

                    }
                }
            }
        }
    }
	/**
	 * Stores the mode without rebuilding the transform, so call it before setRotation, which
	 * recomputes the matrix and flags.
	 */
	public void setMode(int mode) {
        this.mode = mode;
    }
	
	/**
	 * Stores the rotation and flip and recomputes the transform at once; needs config set by
	 * initialize.
	 */
	public void setRotation(int rotation, int flip) {
        this.rotation = rotation;
        this.flip = flip;
        updateMatrix();
    }
    /**
     * A nonzero fps is what lets sendPacket forward packets; the encoder's own rate and bitrate
     * come from start's arguments.
     */
    public void setQuality(int bitrate, int fps) {
		this.bitrate = bitrate;
		this.frameRate = fps;
    }

	/**
	 * Requires state 2 and no encoder; sets the encode size and geometry, then creates and starts
	 * the encoder, returning 1, or -1 on a state error. Must follow setMode and setRotation, whose
	 * values it reads here and which onSurfaceCreated reads later.
	 */
	public int start(String sdpAssertedMime, int width, int height, int fps, int sdpKeyFrameInterval, int bitrate) {
		logger.t("start start");
        if (state != 2) {
			logger.e("Initialize states["+state+"] error");
			return -1;
		}
        if (encoder != null) {
			logger.e("myVideoEncoder is not null error");
			return -1;
		}
		this.width = width;
		this.height = height;
        // Counters and timestamp state restart for each start so stop's rate and the RTP clock
        // cover only this run.
        frameCount = 0;
        sentKeyframe = false;
        totalBytes = 0;
        startTimeMs = SystemClock.elapsedRealtime();
        firstFrame = true;
        rtpTimestamp = 0;    

        // When the rotated camera size equals the encode size the whole frame is used, with its
        // sides swapped in the rotated orientations.
        if (config.rotatedWidth == config.encodeWidth && config.rotatedHeight == config.encodeHeight) {
            if (mode == 0 && (rotation == 270 || rotation == 90)
            		|| mode ==1 && (rotation == 0 || rotation == 180)) {
                srcRect = new Rect(0, 0, config.rotatedHeight, config.rotatedWidth);
            } else {
                srcRect = new Rect(0, 0, config.rotatedWidth, config.rotatedHeight);
            }
            logger.t("start EncodeZoom Reset src left:" + srcRect.left + " top:" + srcRect.top + " right:" + srcRect.right + " bottom:" + srcRect.bottom);
        } else {
            int x;
            int y;
            // Crop sizes keep the encode aspect ratio. Example: rotated 640 by 360 and encode 320
            // by 240 give cropWidth 360 * 1.333 = 480, which fits in 640, so y = (640 - 480) / 2 =
            // 80 and a swapped orientation gets srcRect (0, 80, 560, 360).
            int cropWidth = (int)(config.rotatedHeight * (config.encodeWidth/(float)config.encodeHeight));
            int cropHeight = (int)(config.rotatedWidth * (config.encodeHeight/(float)config.encodeWidth));
            if (cropWidth <= config.rotatedWidth) {
                y = (config.rotatedWidth - cropWidth) / 2;
                //Cropping on y
            		if (mode == 0 && (rotation == 270 || rotation == 90)
                			|| mode ==1 && (rotation == 0 || rotation == 180)) {
                    srcRect = new Rect(0, y, config.rotatedWidth - y, config.rotatedHeight);
            		} else {
                    srcRect = new Rect(y, 0, config.rotatedHeight, config.rotatedWidth - y);
            		}
            } else {
                x = (config.rotatedHeight - cropHeight) / 2;
                //Cropping on x
	            	if (mode == 0 && (rotation == 270 || rotation == 90)
	                		|| mode ==1 && (rotation == 0 || rotation == 180)) {
	            			srcRect = new Rect(x, 0, config.rotatedWidth, config.rotatedHeight - x);
            		} else {
            			srcRect = new Rect(0, x, config.rotatedHeight - x, config.rotatedWidth);
            		}
            }
            logger.t("start EncodeZoom Reset src left:" + srcRect.left + " top:" + srcRect.top + " right:" + srcRect.right + " bottom:" + srcRect.bottom);
        }
        // The destination fills the encode frame, with sides swapped in the rotated orientations;
        // the encoder and the OpenGL output surface use the same swap.
        if (mode == 0 && (rotation == 270 || rotation == 90)
        	|| mode ==1 && (rotation == 0 || rotation == 180)) {
            dstRect = new Rect(0, 0, this.height, this.width);
        } else {
            dstRect = new Rect(0, 0, this.width, this.height);
        }
        logger.t("start EncodeZoom Reset dst left:" + dstRect.left + " top:" + dstRect.top + " right:" + dstRect.right + " bottom:" + dstRect.bottom);

        paint = new Paint();

        // Width, height and the rectangles are set before the encoder starts because
        // onSurfaceCreated reads them when the encoder reports its surface.
        if (mode == 0 && (rotation == 270 || rotation == 90)
                || mode == 1 && (rotation == 0 || rotation == 180)) {
            this.encoder = new RtpSendEncoder(sdpAssertedMime, this.height, this.width, fps, sdpKeyFrameInterval, bitrate);
        } else {
            this.encoder = new RtpSendEncoder(sdpAssertedMime, this.width, this.height, fps, sdpKeyFrameInterval, bitrate);
        }
        this.encoder.start();

        // Direct camera encoding forces the Canvas path, so this polls for onSurfaceCreated to
        // store the surface: up to 10 sleeps of 100 ms, about one second. On timeout it only logs,
        // and start still returns 1 with running set.
        if (config.directEncodeFromCamera) {
            // wait for the encoder input surface
            int count = 10;
            while (true) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                count--;
                if (this.surface != null) {
                    break;
                }
                if (count <= 0) {
                    logger.e("start encodeSurface is null error");
                    break;
                }
            }
        }
        this.running = true;
		logger.t("start end");
		return 1;
	}

	/**
	 * Stops and drops the encoder, then ends the renderer under lock and clears the drawing setup;
	 * state stays 2 and encoder becomes null, so start may be called again.
	 */
	public int stop() {
		logger.t("stop start");
        if (state != 2) {
			logger.e("Initialize states["+state+"] error");
			return -1;
		}
		if (encoder != null) {
			encoder.stop();
			encoder = null;
		}
		synchronized (lock) {
			if (useOpenGles && renderer != null) {
				renderer.exitAndWait();
				renderer = null;
			}
		}

        paint = null;
        srcRect = null;
        dstRect = null;
        running = false;
        // Whole seconds since startTimeMs, raised to 1 for runs under a second to avoid dividing
        // by zero; 1,500,000 bytes over 60 s logs 25000. Because startTimeMs moves on each codec
        // config buffer, the period can be shorter than the run.
        long period = (SystemClock.elapsedRealtime() - startTimeMs) / 1000;
        if (period == 0) {
            period = 1;
        }
        long bps = totalBytes / period;
        logger.t("stop end. data:" + totalBytes + " time(sec):" + period + " bps:" + bps);
        return 1;
	}

	/**
	 * Needs state 2, passes through 3 and returns to 0 so initialize can run again; it does not
	 * touch the encoder or renderer.
	 */
	public int release() {
		logger.t("uninitialize start");	
        if (state != 2) {
			logger.e("Initialize states["+state+"] error");
			return -1;
		}
		state = 3;
		if (bitmap != null) {
			bitmap.recycle();
		    bitmap = null;
		}
		controller = null;
		context = null;
		config = null;
		state = 0;
		logger.t("uninitialize end");
		return 1;
	}

    /**
     * Keeps a per-second frame count in config: spareCount counts frames in the current second and
     * localFpsCount takes the finished second's total when the second changes. Example: 28 frames
     * in second 100, then a frame in second 101, leaves localFpsCount 28 and spareCount 1.
     */
    public void countFrame(boolean increment) {
        long now = SystemClock.elapsedRealtime() / 1000;
        if (increment) {
            if (config.lastStatTime == now) {
                config.spareCount ++;
            } else {
                config.lastStatTime = now;
                config.localFpsCount = config.spareCount;
                config.spareCount = 1;
            }
        } else {
            if (config.lastStatTime != now) {
                config.lastStatTime = now;
                config.localFpsCount = config.spareCount;
                config.spareCount = 0;
            }
        }
    }

	/**
	 * Receives the codec callbacks (encoded output, errors, creation and loss of its input
	 * surface) and turns them into calls on the enclosing object's config, renderer and surface.
	 */
	class RtpSendEncoder extends CallbackThread {

        /**
         * Reused for every output buffer and grown only when a buffer is larger, so it is not
         * reallocated per frame.
         */
        byte[] buffer = new byte[0];

		public RtpSendEncoder(String sdpAssertedMime, int width, int height,
                              int fps, int sdpKeyFrameInterval, int bitrate) {
            super(sdpAssertedMime, width, height,
                    fps, sdpKeyFrameInterval, bitrate);
		}

        @Override
        protected void onEncodeError() {
            try {
                config.onEncodeError();
            } catch (Exception e) {
                logger.e("onEncodedError error", e);
            }
        }

        @Override
        protected void onEncodedBuffer(MediaCodec.BufferInfo bufferInfo, ByteBuffer encodedData) {
            // Key frames are labelled with NAL type 5 and all other frames with 1; codec config
            // buffers are handled separately below.
            int nal_unit_type = 1;
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME)
                nal_unit_type = 0x5;

            if (buffer.length < bufferInfo.size) {
                buffer = new byte[bufferInfo.size];
            }
            // Position and limit restrict the copy to this buffer's valid bytes.
            encodedData.position(bufferInfo.offset);
            encodedData.limit(bufferInfo.offset + bufferInfo.size);
            encodedData.get(buffer, 0, bufferInfo.size);

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                // SPS or PPS
                int zeroCount = 0;
                for (int i = 4; i < bufferInfo.size; i++) {
                    if (buffer[i] == 0x00) {
                        zeroCount++;
                        continue;
                    }
                    if (buffer[i] == 0x01 && zeroCount >= 3) {
                        // Clearing both buffers leaves their first three bytes zero, so setting
                        // byte 3 to 0x01 completes each start code.
                        Arrays.fill(spsBuffer, (byte) 0);
                        Arrays.fill(ppsBuffer,  (byte) 0);
                        spsLength = i - 7;
                        spsBuffer[3] = 0x01;// start code
                        System.arraycopy(buffer, 4, spsBuffer, 4, spsLength);
                        spsLength += 4;
                        ppsLength = bufferInfo.size - (i + 1);
                        ppsBuffer[3] = 0x01;// start code
                        System.arraycopy(buffer, i + 1, ppsBuffer, 4, ppsLength);
                        ppsLength += 4;
                        break;
                    }
                    zeroCount = 0;
                }
                logger.t("onEncodedSample rtp send start");

                parseSps(spsBuffer, spsLength);
                dumpBytes(spsBuffer, spsLength, bufferInfo.flags);
                dumpBytes(ppsBuffer, ppsLength, bufferInfo.flags);

                // After a config buffer, frames start flowing and the next key frame is preceded
                // by the new SPS and PPS.
                sentKeyframe = true;
                startTimeMs = SystemClock.elapsedRealtime();
                needKeyframe = true;
            } else {
                // Frames that arrive before any config buffer are dropped.
                if (sentKeyframe) {
                    countFrame(true);
                    long rtpTimestamp = computeRtpTimestamp(true, bufferInfo.presentationTimeUs);

                    // SPS and PPS go out with the key frame's timestamp as NAL types 7 and 8; only
                    // the first key frame after a request carries them.
                    if (needKeyframe && nal_unit_type == 0x5) {
                        // I-Frame: send SPS and PPS first
                        sendPacket(spsBuffer, 0, spsLength, rtpTimestamp, 7);
                        sendPacket(ppsBuffer, 0, ppsLength, rtpTimestamp, 8);
                        needKeyframe = false;
                    }

                    sendPacket(buffer, 0, bufferInfo.size, rtpTimestamp, nal_unit_type);

                    // Only frame bytes are counted, not the SPS and PPS sent with them.
                    totalBytes += bufferInfo.size;
                    frameCount++;
                }
            }
        }

        /**
         * In OpenGL mode any old renderer is ended first so one renderer draws to the encoder; in
         * Canvas mode the surface is just stored for drawFrame and start's wait loop.
         */
        @Override
        protected void onSurfaceCreated(Surface surface) {
            logger.t("onSurfaceCreated");
            synchronized (lock) {
                if (useOpenGles) {
                    if (renderer != null) {
                        renderer.exitAndWait();
                        renderer = null;
                    }
                    renderer = new VideoMediaCodecEncoderOpenGLThread();
                    renderer.setContext(context);
                    if (mode == 0 && (rotation == 270 || rotation == 90)
                            || mode == 1 && (rotation == 0 || rotation == 180)) {
                        // Same width and height swap as the encoder created in start.
                        renderer.setOutputSurface(surface, CallTimer.this.height, CallTimer.this.width);
                    } else {
                        renderer.setOutputSurface(surface, CallTimer.this.width, CallTimer.this.height);
                    }

                    // Scales map the rotated camera size to the encode size; with cameraApi 2 and
                    // noFlip false the two are swapped. Example: encode 320 by 240 from 640 by 360
                    // gives 0.5 and 0.667, or 0.667 and 0.5 when swapped.
                    float scaleX;
                    float scaleY;
                    if (config.cameraApi == 2
                            && noFlip == false) {
                        scaleX = (float) CallTimer.this.width / (float) config.rotatedWidth;
                        scaleY = (float) CallTimer.this.height / (float) config.rotatedHeight;
                        float tmpX = scaleX;
                        scaleX = scaleY;
                        scaleY = tmpX;
                    } else {
                        scaleX = (float) CallTimer.this.width / (float) config.rotatedWidth;
                        scaleY = (float) CallTimer.this.height / (float) config.rotatedHeight;
                    }

                    // The flags from the latest updateMatrix are handed over here only, so later
                    // rotation changes do not reach a renderer that is already running.
                    renderer.setMatrix(flipV, flipH, rotated180, scaleX, scaleY);
                    renderer.start();
                } else {
                    CallTimer.this.surface = surface;
                }
            }
        }

        /**
         * Ends the renderer and drops the surface so drawFrame draws nothing until a new surface
         * is created.
         */
        @Override
        protected void onSurfaceDestroyed(Surface surface) {
            logger.t("onSurfaceDestroyed");

            synchronized (lock) {
                if (useOpenGles && renderer != null) {
                    renderer.exitAndWait();
                    renderer = null;
                }
                CallTimer.this.surface = null;
            }
		}

        /**
         * Drops the packet while frameRate is 0 or after release has cleared config; config is
         * read once into a local so a release between the check and the call cannot null it, and
         * errors from onEncode are logged so the codec callback carries on.
         */
        public void sendPacket(byte[] b, int offset, int len, long rtpTimestamp, int nal_unit_type) {
		    if (CallTimer.this.frameRate == 0) {
                return;
            }
            VideoController2 conf = CallTimer.this.config;
            if (conf == null) {
                return;
            }
            try {
                conf.onEncode(b, len, rtpTimestamp, nal_unit_type);
            } catch (Exception e) {
                logger.e("onEncode error", e);
            }
		}
	}
}
