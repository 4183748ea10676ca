/*
 * Runs the video side of a call: it sets up a camera backend, a decoder (CallRecord) and an
 * encoder (CallTimer), paces local preview frames into the encoder and onto preview surfaces, and
 * sizes the remote view. Callers move it through initialize (state 0 to 2), startVideo,
 * startSendVideo and stopSendVideo, stopVideo and uninitialize, and most of these check under
 * stateLock that state is 2 before acting. Incoming NAL units enter through setDecodeData, which
 * may answer -2 after calling eventMgr.requestCancelLogin; encoded output arrives in onEncode and
 * getEncodeData drains it through a small queue. MonitoringThread watches for the remote stream
 * going quiet, and PreviewDrawThread calls drawPreview at the frame rate. Encode size, frame rate
 * and bitrate come from a 36-entry table, capped by local and remote profile levels through
 * profileLevelTable.
 */
package audio;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.VideoActivity;
import com.zenlabex.android.endd.univerge.st.orca.service.common.AppCommonSetting;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntPairParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.QualityInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneCallController;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoController2 {

	/**
	 * Each constructor call sets it, so getInstance returns the most recently built controller.
	 * The same reference is handed to the decoder, the encoder and the camera managers when they
	 * are initialized.
	 */
	private static VideoController2 instance;
	
	Context context;
	
	private MainController controller = null;
	
	private TelephoneCallController eventMgr = null;
	
	private CallRecord decoder2 = null;
	
	private CallTimer encoder2 = null;

	iMeRuLogger log = iMeRuLogger.getLogger("VideoController");
	
	/**
	 * Guards state, the view references, the preview bitmaps and encoder restarts. The public
	 * control methods hold it, setDecodeData holds it around queueNalUnit, and drawPreview holds
	 * it on the preview thread, so a long call made under it delays all of them. Java monitors are
	 * reentrant, which lets stopVideo call stopSendVideo while it already holds the lock.
	 */
	final Object stateLock = new Object();	
    
	/**
	 * 0 = not initialized, 1 = initializing, 2 = ready, 3 = tearing down. initialize moves it from
	 * 0 to 1 to 2, or back to 0 on camera failure, and uninitialize moves it from 2 to 3 to 0.
	 * Methods gated on 2 return -1 in every other state.
	 */
	private int state = 0;
	
	/**
	 * videoStarted is true from a successful startVideo until stopVideo; videoSending is true from
	 * startSendVideo until stopSendVideo. onEncode, restartEncode and notifyKeyframeRequest do
	 * nothing while videoSending is false.
	 */
	boolean videoStarted = false;
	boolean videoSending = false;
	
	/**
	 * The first onStartDecode or onUpdateDecode after inactivity sets it, and MonitoringThread
	 * clears it on receive timeout. Each change raises one event, so repeated decodes do not send
	 * sendEvent5106 again.
	 */
	boolean remoteActive = false;
		
	/**
	 * With 0, onEncode queues encoder output for sending; any other value loops the output
	 * straight into the decoder. With 1, startSendVideo uses fixed quality values, setRotation may
	 * skip the remote zoom update, and setVideoEncodeSetting ignores the remote level cap.
	 */
	int testMode = 0;
	/**
	 * In test mode 1, startSendVideo copies this into encodeProfileLevel, which makes that value
	 * positive so the encoder starts at once.
	 */
	int testFrameRate = 40;
	
	int zoom = 0;

	/**
	 * The focus mode last passed to a camera manager. setAutoFocus compares against it and updates
	 * it only when the camera is open.
	 */
	int autoFocusMode = 1;
	
	/**
	 * Set by setVideoStartInfo. sendMode 1 makes startVideo start sending at once and blank one
	 * frame; any other value paints the stopping picture into the preview. previewMode 1 turns the
	 * local preview on in startVideo.
	 */
	int sendMode = 2;
	int previewMode = 2;
	
	/**
	 * remoteUseSurface decides which remote view must exist, the surface holder or the texture
	 * view. directEncodeFromCamera routes camera frames to the encoder's surface; then
	 * startPreview starts no PreviewDrawThread, and keyframes are requested instead of restarting
	 * the encoder.
	 */
	public boolean remoteUseSurface = false;
	public boolean directEncodeFromCamera = false;
		
	/**
	 * portrait is 0 or 1 and rotation is in degrees (0, 90, 180 or 270). Together they choose the
	 * crop axes in setLocalZoom, the mirror and rotation matrices in drawPreview and
	 * drawPreviewBitmap, and the remote scaling in setRemoteZoom.
	 */
	public int portrait = 0;
	public int rotation = 270;
	
	/**
	 * A pending request raised by sendSipInfo and notifyPacketLost. setDecodeData acts on it once
	 * decodeWaitMs has passed since the last decode and then clears it; onStartDecode and
	 * onUpdateDecode also clear it.
	 */
	boolean sipRequested = false;
	/**
	 * Time of the last decoder progress callback or of the last request made by setDecodeData. Its
	 * age (subTime) drives the request rules there.
	 */
	long lastDecodeTime = 0;
	
	/**
	 * Thresholds in milliseconds used by setDecodeData. fastUpdateIntervalMs triggers flag 3, and
	 * 0 turns that off. decodeWaitMs gates flags 2 and 4, noDecodeWaitMs gates flag 1,
	 * decodeIntervalMs is the gap between calls that counts as a stall, and flagIntervalMs delays
	 * flag 5 after decoding starts.
	 */
	int fastUpdateIntervalMs = 30;
	int decodeWaitMs = 200;
	int noDecodeWaitMs = 500;
	int decodeIntervalMs = 1000;
	int flagIntervalMs = 1000;

	/**
	 * Armed when remote decoding starts. setDecodeData raises a single flag-5 request once
	 * flagIntervalMs of decoding has passed, then clears it.
	 */
	boolean firstRecvFlag = false;
	
	/**
	 * With 1, notifyPacketLost raises a request and tells the decoder about the loss; other values
	 * make it only log.
	 */
	int skipLostFrame = 1;

	/**
	 * Time of the previous setDecodeData call. It stays 0 until the first call, which keeps flag 4
	 * from firing on the first packet.
	 */
	long lastDecodeAttempt = 0;
	/**
	 * Time of the last NAL unit the decoder accepted, set in setDecodeData and in the test loop of
	 * onEncode. MonitoringThread treats the remote side as stopped once this is older than
	 * recvTimeoutMs.
	 */
	long lastEncodeTime = 0;
	long decodeStartTime = 0;
	long lastSendStopTime = 0;

	/**
	 * Minimum gap in milliseconds from lastSendStopTime, which both startSendVideo and
	 * stopSendVideo stamp. A start, or a non-forced stop, inside the gap returns -1; startVideo
	 * instead sleeps out the remainder.
	 */
	int sendIntervalMs = 1000;

	/**
	 * Size of the decoded remote picture. setRemoteZoom derives decodePortrait from it: a width
	 * greater than the height counts as landscape, an equal or taller picture as portrait.
	 */
	public int decodeWidth = 240;
	public int decodeHeight = 320;
	public boolean decodePortrait = true;
	public int encodeWidth = 320;
	public int encodeHeight = 240;
	public boolean autoFocusFlag = true;
	
	public int remoteViewWidth = 320;
	public int remoteViewHeight = 240;

	/**
	 * Size requested from the camera. It matches encodeWidth and encodeHeight unless the camera
	 * lacks that size; then 320x240 is captured as 352x288 and 640x480 as 720x480. The crop
	 * rectangles and preview rotations are computed from this size.
	 */
	public int rotatedWidth = 320;
	public int rotatedHeight = 240;
	public int bitDepth = 8;

	/**
	 * Size of the local preview surface. localSrcRect crops the captured frame to this aspect
	 * ratio.
	 */
	public int localViewWidth = 320;
	public int localViewHeight = 240;
	public boolean localPreviewEnabled = true;

	/**
	 * Size of the zoomed local surface. setLocalZoom type 1 uses it, and drawPreview copies it
	 * into localZoomDstRect on every draw.
	 */
	public int localZoomWidth = 320;
	public int localZoomHeight = 240;
	public boolean zoomPreviewMode = false;
	
	/**
	 * setVideoView hands these over and destroyVideoView clears them. startVideo checks the pair
	 * selected by remoteUseSurface and directEncodeFromCamera.
	 */
	public SurfaceHolder remoteSurfaceHolder = null;

	public TextureView remoteTextureView = null;
	
	public TextureView directTextureView = null;
	
	public SurfaceHolder localSurfaceHolder = null;
	public SurfaceHolder localZoomSurfaceHolder = null;
	public TextureView localTextureView = null;
	public Handler handler = null;
	public TextView remoteTextView = null;

	/**
	 * startVideo creates it when absent and stopVideo joins it; setting monitoringStop is the only
	 * way it ends.
	 */
	MonitoringThread monitoringThread = null;
	boolean monitoringStop = false;
	/**
	 * Receive silence, in milliseconds, after which MonitoringThread marks the remote stream
	 * stopped.
	 */
	long recvTimeoutMs = 5000;
	
	PreviewDrawThread previewDrawThread = null;

	/**
	 * Setting previewStop ends PreviewDrawThread within one poll.
	 */
	boolean previewStop = false;
	/**
	 * When non-zero, an elapsedRealtime deadline at which PreviewDrawThread stops itself, giving
	 * stopPreview(false) a one-second tail.
	 */
	long previewStopTime = 0;
	long lastPreviewDraw = 0;
	long previewFrameCount = 0;
	/**
	 * Number of upcoming drawPreview calls that first fill previewBitmap with black. startVideo
	 * sets 1 in send mode 1, and changeCameraId sets fps, which is about one second of frames at
	 * the preview pacing.
	 */
	int blackFrameCount = 0;

	/**
	 * Stopping picture loaded from the asset. drawPreviewBitmap draws it into previewBitmap, and
	 * uninitialize recycles it.
	 */
	private Bitmap stoppingBitmap = null;
	/**
	 * Mirrored copy of the stopping picture that is fed to the encoder. It is built once while a
	 * redraw is pending and recycled as soon as a normal frame is drawn.
	 */
	private Bitmap flippedPreviewBitmap = null;
	/**
	 * Latest captured local frame, replaced from localTextureView in onLocalSurfaceTextureUpdated.
	 * drawPreview feeds it to the encoder and the local surfaces, and drawPreviewBlack and
	 * drawPreviewBitmap paint into it in place.
	 */
	private Bitmap previewBitmap = null;
	/**
	 * Scratch bitmap for rotated copies; each new copy recycles the previous one.
	 */
	private Bitmap rotatedLocalBitmap = null;
	Paint previewPaint = null;
	
	/**
	 * setLocalZoom computes the source crops. startVideo builds the destination rectangles, which
	 * cover the whole target surface.
	 */
	Rect localSrcRect = null;
	Rect localZoomSrcRect = null;
	Rect localDstRect = null;
	Rect localZoomDstRect = null;

	/**
	 * Per-second frame counters. *StatSecond is the whole elapsedRealtime second being counted,
	 * *FrameCount counts the frames in it, and *FpsLast holds the finished count of the previous
	 * second.
	 */
	long localStatSecond = 0;
	int localFrameCount = 0;
	int localFpsLast = 0;
	
	long remoteStatSecond = 0;
	int remoteFrameCount = 0;
	int remoteFpsLast = 0;

	long lastStatTime = 0;
	int spareCount = 0;
	int localFpsCount = 0;
	
	public int sendFrameCount = 0;
	
	public boolean fpsDisplayEnabled = false;
	
	/**
	 * 0 means no camera backend, 1 uses VideoCameraController and 2 uses VideoController. Only
	 * initializeCamera sets it.
	 */
	public int cameraApi = 0;
	
	private VideoCameraController cameraMgr = null;
	
	private VideoController camera2Mgr = null;
	
	/**
	 * Minimum spacing of captured frames taken into previewBitmap. It is recomputed as 1000 / fps
	 * when the encode settings change, so 15 fps gives 66 ms.
	 */
	private int frameIntervalMs = 66;

	/**
	 * Slot time of the last captured frame, kept on a frameIntervalMs grid.
	 */
	private long lastLocalDrawTime = 0;
	/**
	 * drawPreview compares this with lastLocalDrawTime so that each captured frame goes to the
	 * encoder only once.
	 */
	private long lastDrawnPreviewTime = 0;
	
	/**
	 * Selected camera id and its facing value from cameraInfos. changeCamera treats 0 and 1 as the
	 * two ids, and drawPreview skips mirroring when cameraFacing is 1.
	 */
	public int cameraId = 1;
	public int cameraFacing = 0;
	/**
	 * setReverseAtTopAndBottomOfPreview stores 0 or 180 here.
	 */
	public int reverseTopBottom = 0;

	/**
	 * Pairs of (camera id, facing) from the active camera manager, filled by initializeCamera.
	 */
	public IntPairParcel[] cameraInfos = null;
	
	String mimeType = "video/avc";
	public int profileLevel = 0;
	public int fps = 15;
	public int iFrameInterval = 1;
	public int bitrate = 384 * 1000;
	public boolean encodeAuto = true;
	
	/**
	 * Local level ceiling parsed in setVideoEncodeSetting, in the two-digit form such as 31.
	 */
	private int configProfileLevel = 0;
	/**
	 * Level ceiling from setEncodeProfileLevel. 0 means none has arrived yet, which makes
	 * startSendVideo defer the encoder start.
	 */
	private int encodeProfileLevel = 0;
	
	/**
	 * Both are passed to the encoder through setQuality. rtpSsrc 0 means not assigned yet:
	 * setEncodeProfileLevel will not start the encoder, and setRtpPacket starts it on the first
	 * non-zero value. stopVideo resets rtpSsrc to 0.
	 */
	private int rtpPayloadType = 97;
	private int rtpSsrc = 0;
    
	/**
	 * Minimum time since the encoder's last start before notifyKeyframeRequest will restart it
	 * again.
	 */
	public int keyframeIntervalMs = 2000;
	/**
	 * With 1, stopSendVideo sends the stopping picture before it stops.
	 */
	private int pictureWhenStopping = 0;
	/**
	 * True while the stopping picture occupies previewBitmap. Captured frames are not copied over
	 * it, and drawPreview keeps feeding it to the encoder. Outside direct mode, startPreview
	 * clears it.
	 */
	private boolean previewNeedsRedraw = false;
	/**
	 * Camera API requested in initialize, used again when setVideoEncodeSetting has to set up the
	 * cameras again.
	 */
	private int initialCameraApi = 1;
	/**
	 * Table id chosen by the last setVideoEncodeSetting; setEncodeProfileLevel starts from it when
	 * it lowers the level.
	 */
	private int encodeInfoId = 0;
	
	/**
	 * Size of encodeInfoList; createEncodeInfoList fills ids 0 to 35.
	 */
	int encodeInfoCount = 36;
	VideoConfig[] encodeInfoList = null;

	// エンコード情報IDごとに、指定プロファイルレベル(11,12,13,20,21,22,30,31,32,40)で使えるエンコード情報ID
	int[][] profileLevelTable = {{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, {1, 2, 2, 2, 2, 2, 2, 2, 2, 2},
			{3, 3, 3, 3, 3, 3, 3, 3, 3, 3}, {3, 4, 4, 4, 4, 4, 4, 4, 4, 4}, {3, 4, 5, 5, 5, 5, 5, 5, 5, 5},
			{3, 6, 6, 6, 6, 6, 6, 6, 6, 6}, {3, 4, 7, 7, 7, 7, 7, 7, 7, 7}, {3, 4, 5, 8, 8, 8, 8, 8, 8, 8},
			{1, 2, 2, 2, 2, 9, 9, 9, 9, 9}, {1, 2, 2, 2, 2, 10, 10, 10, 10, 10}, {1, 2, 2, 2, 2, 11, 11, 11, 11, 11},
			{3, 4, 5, 5, 5, 12, 12, 12, 12, 12}, {3, 4, 5, 5, 5, 13, 13, 13, 13, 13},
			{3, 4, 5, 5, 5, 14, 14, 14, 14, 14}, {3, 4, 5, 5, 5, 15, 15, 15, 15, 15},
			{3, 4, 5, 5, 5, 16, 16, 16, 16, 16}, {3, 4, 5, 5, 5, 5, 17, 17, 17, 17},
			{1, 2, 2, 2, 2, 10, 10, 18, 18, 18}, {1, 2, 2, 2, 2, 11, 11, 19, 19, 19},
			{1, 2, 2, 2, 2, 11, 11, 20, 20, 20}, {3, 4, 5, 5, 5, 13, 13, 21, 21, 21},
			{3, 4, 5, 5, 5, 14, 14, 22, 22, 22}, {3, 4, 5, 5, 5, 14, 14, 23, 23, 23},
			{3, 4, 5, 5, 5, 14, 14, 24, 24, 24}, {3, 4, 5, 5, 5, 14, 14, 25, 25, 25},
			{3, 4, 5, 5, 5, 14, 14, 26, 26, 26}, {1, 2, 2, 2, 2, 10, 10, 19, 19, 27},
			{1, 2, 2, 2, 2, 11, 11, 20, 20, 28}, {1, 2, 2, 2, 2, 11, 11, 20, 20, 29},
			{3, 4, 5, 5, 5, 13, 13, 22, 22, 30}, {3, 4, 5, 5, 5, 14, 14, 23, 23, 31},
			{3, 4, 5, 5, 5, 14, 14, 23, 23, 32}, {3, 4, 5, 5, 5, 14, 14, 23, 23, 33},
			{3, 4, 5, 5, 5, 14, 14, 23, 23, 34}, {3, 4, 5, 5, 5, 14, 14, 23, 23, 35}};

	/**
	 * Encoded frames waiting for getEncodeData, guarded by queueLock. onEncode drops the oldest
	 * frame once more than four are waiting, so at most five are held. startSendVideo and
	 * stopSendVideo empty the queue.
	 */
	private List<FrameBuffer> encodedQueue = new ArrayList<FrameBuffer>();
	Object queueLock = new Object();

	/**
	 * Timestamp of the frame getEncodeData returned last.
	 */
	long lastEncodeTimestamp = 0;	
	
	/**
	 * Every construction replaces the shared instance.
	 */
	public VideoController2() {
		instance = this;
	}

	/**
	 * Returns the higher of the two level codes so that both the resolution and the bitrate fit.
	 * For 640x480 at 2000 kbps, the resolution gives 1200 macroblocks and code 22 and the bitrate
	 * gives 20, so 22 is returned. The comparison works because each code keeps the major digit
	 * before the minor digit.
	 */
	public static int getLevel(int width, int height, int bitrate) {
		
		int ret1 = getLevelFromResolution(width, height);
		int ret2 = getLevelFromBitrate(bitrate);
		
		if(ret1 >= ret2) {
			
			return ret1;
		}
		else {
			
			return ret2;
		}
	}

	/**
	 * Takes the bitrate in kbps, not bps. setVideoEncodeSetting passes info.bitrateKbps, which it
	 * multiplies by 1000 only when storing bitrate. The levels are written as two digits, so 13
	 * means level 1.3, 20 means 2.0 and 41 means 4.1. For example, 384 gives 12, and 385 through
	 * 768 give 13.
	 */
	public static int getLevelFromBitrate(int bitrate) {

		int ret = 0;

		if(bitrate <= 192) {
			
			ret = 11;
		}
		else if(bitrate <= 384) {
			
			ret = 12;
		}
		else if(bitrate <= 768) {
			
			ret = 13;
		}
		else if(bitrate <= 2000) {
			
			ret = 20;
		}		
		else if(bitrate <= 4000) {
			
			ret = 21;
		}
		else if(bitrate <= 10000) {
			
			ret = 30;
		}
		else if(bitrate <= 14000) {
			
			ret = 31;
		}
		else if(bitrate <= 20000) {
			
			ret = 32;
		}
		else if(bitrate <= 50000) {
			
			ret = 41;
		}
		else if(bitrate <= 135000) {
			
			ret = 50;
		}
		else {
			
			// Anything above 135000 kbps falls through to 51, the highest code this method
			// returns.
			ret = 51;
		}

		return ret;
	}

	/**
	 * Counts 16x16 macroblocks per frame (width x height / 256, truncated) and maps the count to a
	 * level code. 320x240 gives 300 and code 11, 640x480 gives 1200 and 22, 1280x720 gives 3600
	 * and 31, and 1920x1080 gives 8100 and 40. This method never produces codes 12, 13, 20 or 30.
	 */
	public static int getLevelFromResolution(int width, int height) {

		int ret = width * height;
		ret = ret / 256;
		if(ret <= 396) {
			
			ret = 11;
		}
		else if(ret <= 792) {
			
			ret = 21;
		}
		else if(ret <= 1620) {
			
			ret = 22;
		}
		else if(ret <= 3600) {
			
			ret = 31;
		}		
		else if(ret <= 5120) {
			
			ret = 32;
		}
		else if(ret <= 8192) {
			
			ret = 40;
		}
		else if(ret <= 8704) {
			
			ret = 42;
		}
		else if(ret <= 22080) {
			
			ret = 50;
		}
		else {
			
			ret =51;
		}
		
		return ret;
	}

	/**
	 * Asks the active camera manager whether it can capture width x height. Returns false when
	 * cameraApi is 0, when the matching manager is missing, or when the manager throws.
	 */
	private boolean checkCameraResolution(int width, int height) {

		boolean ret = false;

		try {

			if(cameraApi == 2) {

				if(camera2Mgr == null) {

					log.e("chkCameraResolution camera2Mgr is null error");
					return false;
				}

				ret = camera2Mgr.isResolutionEnabled(width, height);
			}
			else if(cameraApi == 1) {

				if(cameraMgr == null) {

					log.e("chkCameraResolution cameraMgr is null error");
					return false;
				}

				ret = cameraMgr.isPreviewSizeSupported(width, height);
			}
		}
		catch(Exception e) {

			log.e("stopSendVideo VideoCameraManager error", e);
		}

		return ret;
	}

	public static VideoController2 getInstance() {
		return instance;
	}

	public int getRotation() {
		return rotation;
	}
	
	/**
	 * Starts receiving and the local preview for a call. Returns -1 outside state 2 or when the
	 * required views are missing, and 1 when already started or on success. The decoder and
	 * encoder are created on first use and then initialized; their failures are only logged.
	 * Everything runs under stateLock, and setDecodeData returns -1 until videoStarted is set
	 * here.
	 */
	public int startVideo() {

		log.t("startVideo start");

		synchronized (stateLock) {

			if (state != 2) {

				log.e("Initialize state[" + state + "] error");
				return -1;
			}

			if(videoStarted) {
				
				log.t("startVideo isVideoStart state fail");
				return 1;
			}

			// The remote view chosen by remoteUseSurface must be present.
			if((remoteUseSurface == false && remoteTextureView == null) ||
					(remoteUseSurface == true && remoteSurfaceHolder == null)) {
				
				log.t("startVideo view is not created");

				return -1;
			}

			// In direct mode the encoder takes its frames from directTextureView; otherwise the
			// local preview surface is required.
			if((directEncodeFromCamera == false && localSurfaceHolder == null) ||
					(directEncodeFromCamera == true && directTextureView == null)) {
				
				log.t("startVideo view is not created");

				return -1;
			}

			localPreviewEnabled = previewMode == 1;

			// Remote scaling and both crop rectangles must exist before drawPreview runs below.
			// setLocalZoom(1) uses localZoomWidth and localZoomHeight, which setLocalZoomViewSize
			// may have set earlier.
			setRemoteZoom(zoom);
			setLocalZoom(0);
						
			localDstRect = new Rect(0, 0, localViewWidth, localViewHeight);
			setLocalZoom(1);
			localZoomDstRect = new Rect(0, 0, localZoomWidth, localZoomHeight);
			
			previewPaint = new Paint();
			previewPaint.setColor(Color.WHITE);
			previewPaint.setTextSize(40);			
			
			// When sending does not start at once, the stopping picture goes into previewBitmap so
			// the preview shows it. In send mode 1, the first drawn frame is blanked instead.
			if(sendMode != 1) {
				
				drawPreviewBitmap();
			}
			else {
				
				blackFrameCount = 1;
			}
			
			drawPreview();

			if(decoder2 == null) {

				decoder2 = new CallRecord();
			}

			try {

				decoder2.initialize(controller, context, instance);
			}
			catch (Exception e) {

				log.e("startVideo DecodeManager initialize error", e);
			}
			
			if(encoder2 == null) {
				
				encoder2 = new CallTimer(encodeAuto);
			}

			try {

				encoder2.initialize(controller, context, instance);
			}
			catch (Exception e) {

				log.e("startVideo EncodeManager initialize error", e);
			}
			
			try {

				decoder2.startDecoding();
			}
			catch (Exception e) {

				log.e("startVideo DecodeManager start error", e);
			}

			// Resets the receive bookkeeping so the timers and the request rules in setDecodeData
			// start fresh for this call.
			videoStarted = true;
			
			sipRequested = false;
			lastDecodeTime = SystemClock.elapsedRealtime();
			firstRecvFlag = false;
			lastEncodeTime = 0;
			decodeStartTime = 0;
			remoteActive = false;
			lastDecodeAttempt = 0;
			previewStopTime = 0;
			previewNeedsRedraw = false;

			// startSendVideo refuses within sendIntervalMs of the last stop, so the remainder is
			// slept here while stateLock is still held. For example, a stop 300 ms ago with a 1000
			// ms interval sleeps 700 ms. Clearing lastSendStopTime afterwards makes sure the
			// interval check passes.
			if(sendMode == 1) {

				long curTime = SystemClock.elapsedRealtime();
				long sub = curTime - lastSendStopTime;
				if(sub < sendIntervalMs) {

					sub = sendIntervalMs - sub;
					log.t("startVideo Start Interval. sleep:" + sub);

					try {

						Thread.sleep(sub);
					}
					catch(Exception e) {

					}
				}

				lastSendStopTime = 0;
				
				startSendVideo();
			}

			// Only one monitor thread is kept. monitoringStop is reset first because stopVideo
			// leaves it true.
			if (monitoringThread == null) {

				monitoringStop = false;

				try {
					
					monitoringThread = new MonitoringThread();
					monitoringThread.start();
				}
				catch (Exception e) {

					log.e("startVideo monitoringThread start error", e);
				}
			}			
		}

		log.t("startVideo end");
		return 1;
	}

	public boolean isRemoteUseSurface() {
		
		return remoteUseSurface;
	}

	/**
	 * プレビューを停止する
	 * @return　設定コードが返却される
	 */
	public int stopPreview(boolean isPreviewWaiting) {

		// With isPreviewWaiting, the draw thread is stopped and joined for up to one second.
		// Otherwise it gets a deadline one second ahead, keeps drawing until then, and clears
		// previewDrawThread itself. The draw-thread handling is skipped in direct mode, where
		// startPreview does not create one. The camera preview is stopped in every case, and the
		// method returns 1.
		log.t("stopPreview start");

		if(directEncodeFromCamera == false) {

			if(isPreviewWaiting == true) {

				previewStop = true;
				if (previewDrawThread != null) {

					try {

						previewDrawThread.join(1000);
					}
					catch (Exception e) {
					}

					previewDrawThread = null;
				}
			}
			else {

				previewStopTime = SystemClock.elapsedRealtime() + 1000;
			}
		}

		try {

			if(cameraApi == 2) {

				if(camera2Mgr != null) {

					camera2Mgr.stopPreview();
				}
			}
			else {

				if(cameraMgr != null) {

					cameraMgr.stopPreview();
				}
			}
		}
		catch(Exception e) {
			
			log.e("stopPreview error", e);
		}
		
		log.t("stopPreview end");
		return 1;
	}

	/**
	 * Calls each statistics updater with false so that every counter rolls over to the current
	 * second even when no frames arrived; a source that has gone idle reads 0 within two second
	 * boundaries. Logs the figures at a high log level. Returns
	 * "localFps:localFpsCount:sendFrameCount:remoteFps", or null when isRetString is false.
	 */
	public String getVideoFpsString(boolean isRetString) {

		try {

			if(decoder2 != null) {
				
				decoder2.updateFrameStats(false);
			}
			
			if(encoder2 != null) {

				encoder2.countFrame(false);
			}
			
			onRemoteSurfaceTextureUpdated(false);
			onLocalSurfaceTextureUpdated(false);
		}
		catch(Exception e) {
			
			log.e("getVideoFpsString error", e);
		}

		if(log.isLevelHigh() == true) {

			log.i("FPS\t" + localFpsLast + "\t" + localFpsCount + "\t" + sendFrameCount + "\t" + remoteFpsLast);
		}
		
		if (isRetString == false) {

			return null;
		}

		return localFpsLast + ":" + localFpsCount + ":" + sendFrameCount + ":" + remoteFpsLast;
	}

	/**
	 * 動画送信を終了
	 */
	public int stopSendVideo(boolean isPreviewWaiting, boolean isForce) {
		
		// Stops sending. Returns -1 outside state 2, or, unless isForce is set, when called within
		// sendIntervalMs of the last start or stop; returns 1 when not sending or when done. The
		// checks run under stateLock, the stopping picture and the preview stop run outside it,
		// and the final teardown takes the lock again.
		log.t("stopSendVideo start");

		synchronized (stateLock) {

			if(state != 2) {

				log.e("Initialize state[" + state + "] error");
				return -1;
			}

			if(videoSending == false) {

				log.t("videoSendFlag state fail");
				return 1;
			}

			// Example: a start at 10000 ms and a non-forced stop at 10500 ms give 500 < 1000, so
			// the stop is refused.
			if(isForce == false) {
				
				long curTime = SystemClock.elapsedRealtime();
				long sub = curTime - lastSendStopTime;
				if(sub < sendIntervalMs) {
					
					log.t("stopSendVideo interval error");
					return -1;
				}				
			}
		}

		// Places the stopping picture in previewBitmap. The encoder is then asked for a keyframe
		// in direct mode, or stopped and restarted after 100 ms otherwise, and 300 ms are allowed
		// before the preview stops.
		if(pictureWhenStopping == 1) {
			
			drawPreviewBitmap();

			if(encoder2 != null) {

				try {

					if(directEncodeFromCamera == true) {

						encoder2.requestKeyframe();
					}
					else {
					
						encoder2.stop();
						
						try {
							 
							Thread.sleep(100);
						} catch (Exception e) {
						}
						
						encoder2.start(mimeType, encodeWidth , encodeHeight, fps, iFrameInterval, bitrate);
					}
				}
				catch(Exception e) {
					
					log.e("stopSendVideo EncodeManager notifyKeyframeRequest error", e);
				}
			}			

			try {
				
				// 送信するまで待つ
				Thread.sleep(300);
			} catch (InterruptedException e1) {
			}
		}
		
		// Stops the draw thread, or schedules its stop, and the camera preview.
		stopPreview(isPreviewWaiting);
		
		// Teardown under the lock. Clearing videoSending makes onEncode discard later output,
		// emptying the queue keeps getEncodeData from returning old frames, and lastSendStopTime
		// starts the interval that startSendVideo enforces.
		synchronized (stateLock) {
			
			videoSending = false;

			try {
				
				if(encoder2 != null) {
					
					encoder2.stop();
				}
				
				encodedQueue.clear();
			} catch (Exception e) {

				log.e("stopSendVideo EncodeManager stop error", e);
			}
			
			lastSendStopTime = SystemClock.elapsedRealtime();
		}
		
		log.t("stopSendVideo end");
		return 1;
	}

	/**
	 * Ends the call's video. The monitor thread is stopped first so it cannot touch the decoder,
	 * then decoding stops and sending is force-stopped with the preview thread joined. Decoder and
	 * encoder are then released and nulled, so the next startVideo builds new ones. Levels and
	 * rtpSsrc are reset for the next call, and eventMgr.postEvent5103 is raised.
	 */
	public int stopVideo() {

		log.t("stopVideo start");

		synchronized (stateLock) {

			if (state != 2) {

				log.e("Initialize state[" + state + "] error");
				return -1;
			}

			if(videoStarted == false) {
				
				log.t("stopVideo isVideoStart state fail");
				return 1;
			}

			// join waits up to one second; the reference is dropped afterwards whether or not the
			// thread has ended.
			monitoringStop = true;
			
			if (monitoringThread != null) {

				try {

					monitoringThread.join(1000);
				}
				catch (Exception e) {

					log.e("stopVideo monitoringThread stop time out");
				}

				monitoringThread = null;
			}
			
			if (decoder2 != null) {

				try {

					decoder2.stopDecoding();
				}
				catch (Exception e) {

					log.e("stopVideo DecodeManager stop error", e);
				}
			}
			
			// stopSendVideo takes stateLock again, which the reentrant monitor allows. isForce
			// skips the interval check.
			stopSendVideo(true, true);
			
			if (decoder2 != null) {

				try {

					decoder2.uninitialize();
					decoder2 = null;
				}
				catch (Exception e) {

					log.e("stopVideo DecodeManager uninitialize error", e);
				}				
			}
			
			if (encoder2 != null) {

				try {

					encoder2.release();
					encoder2 = null;
				}
				catch (Exception e) {

					log.e("stopVideo EncodeManager uninitialize error", e);
				}				
			}

			profileLevel = 0;
			configProfileLevel = 0;
			encodeProfileLevel = 0;
			rtpSsrc = 0;
			videoStarted = false;

			try {

				eventMgr.postEvent5103();
			}
			catch(Exception e) {
				
				log.e("stopVideo statesMgr stopVideo error", e);
			}			
		}
		
		log.t("stopVideo end");
		return 1;
	}

	/**
	 * Tears down what initialize set up. Returns -1 unless state is 2. While state is 3, the
	 * state-gated methods refuse. Cameras are released outside stateLock and bitmaps are recycled
	 * under it. References are dropped before the state returns to 0, so initialize can run again.
	 */
	public int uninitialize() {

		log.t("uninitialize start");

		if (state != 2) {

			log.e("Initialize state[" + state + "] error");
			return -1;
		}
		
		state = 3;
		
		uninitializeCamera();
		
		synchronized (stateLock) {

			try {

				if (stoppingBitmap != null) {

					stoppingBitmap.recycle();
					stoppingBitmap = null;
				}

				if(flippedPreviewBitmap != null) {
					
					flippedPreviewBitmap.recycle();
					flippedPreviewBitmap = null;
				}
				
				if(previewBitmap != null) {
					
					previewBitmap.recycle();
					previewBitmap = null;
				}

				if(rotatedLocalBitmap != null) {
					
					rotatedLocalBitmap.recycle();
					rotatedLocalBitmap = null;
				}
				
			} catch (Exception e) {

				log.e("uninitialize Bitmap recycle error", e);
			}
		}
		
		controller = null;
		context = null;
		eventMgr = null;
		
		state = 0;
		
		log.t("uninitialize end");
		return 1;
	}

	/**
	 * Releases each camera manager that is present. Both can be non-null when camera API 2 set-up
	 * failed and the API 1 fallback ran. Errors are logged, and any field not yet cleared keeps
	 * its value.
	 */
	public void uninitializeCamera() {

		try {

			if (camera2Mgr != null) {

				camera2Mgr.clearCameraInfoList();

				camera2Mgr.uninitialize();
				camera2Mgr = null;
			}

			if (cameraMgr != null) {

				cameraMgr.clearCameraInfoList();

				cameraMgr.uninitialize();
				cameraMgr = null;
			}			
		}
		catch(Exception e) {
			
			log.e("uninitializeCamera error", e);
		}
	}

	public int getTestMode() {

		return testMode;
	}

	/**
	 * Moves state from 0 to 2. Returns -1 from any other state, or when no camera backend starts,
	 * in which case state goes back to 0. The encode table is built first. The camera is set up
	 * before loadStoppingBitmap because that method reads cameraApi to decide whether to rotate
	 * the picture.
	 */
	public int initialize(MainController mainCont, Context context, TelephoneCallController eventMgr, int cameraApi) {

		log.t("initialize start");

		if (state != 0) {

			log.e("Initialize state[" + state + "] error");
			return -1;
		}

		state = 1; // 初期化状態

		this.controller = mainCont;
		this.context = context;
		this.eventMgr = eventMgr;
		this.initialCameraApi = cameraApi;
		
		rtpPayloadType = 97;
		rtpSsrc = 0;
		
		createEncodeInfoList();
		
		int ret = initializeCamera(this.initialCameraApi);
		if(ret != 1) {
			
			state = 0; // 未初期化状態
			
			log.t("initialize camera error");
			return -1;
		}

		loadStoppingBitmap(this.context);

		state = 2; // 初期化状態
		
		log.t("initialize end");
		return 1;
	}
	
	/**
	 * Tries camera API 2 when it is requested, and falls back to API 1 when that fails or was not
	 * requested. A missing camera permission is only logged. Returns -1 when neither backend
	 * initializes. Otherwise it reads the camera list, applies cameraId again (falling back to the
	 * first camera), refreshes the managers' lists and logs codec capabilities.
	 */
	public int initializeCamera(int cameraApi) {

		log.t("initializeCamera");

		int ret = 0;

		boolean ret2 = PermissionUtil.checkPermissionCamera(context);
		if(ret2 == false) {

			log.t("initialize camera permission fail");
		}
		
		// Reset so that a failed API 2 attempt leads into the API 1 branch below.
		this.cameraApi = 0;
		
		if(cameraApi == 2) {

			try {
				
				camera2Mgr = new VideoController();

				ret = camera2Mgr.initialize(instance, context);
				if(ret == 1) {

					this.cameraApi = 2;
				}
			}
			catch(Exception e) {
				
				log.e("initialize VideoCamera2Manager error", e);
			}
		}
		
		if(this.cameraApi != 2) {

			try {

				cameraMgr = new VideoCameraController();

				ret = cameraMgr.initialize(instance, context);
				if (ret == 1) {

					this.cameraApi = 1;
				}
			}
			catch (Exception e) {

				log.e("initialize VideoCameraManager error", e);
			}
		}
		
		if(this.cameraApi == 0) {
			
			return -1;
		}

		// setCameraId needs cameraInfos, so the list is read first.
		cameraInfos = getCameraInfo();

		setCameraId(cameraId);
		
		if(cameraMgr != null) {
			
			cameraMgr.refreshCameraInfoList();
		}
		
		if(camera2Mgr != null) {
			
			camera2Mgr.reloadCameraInfoList();
		}
		
		checkCamcorderProfile();
		
		return 1;
	}

	public boolean isLocalPreviewEnabled() {
		
		return localPreviewEnabled;
	}

	public boolean isZoomPreviewMode() {
		
		return zoomPreviewMode;
	}

	public boolean isVideoSending() {
		
		return videoSending;
	}

	public boolean isVideoStarted() {
		
		return videoStarted;
	}

	/**
	 * Loads the stopping picture only once; later calls keep the existing bitmap. With camera API
	 * 2 and a sensor orientation of 0 or 180, the picture is rotated 270 degrees and the unrotated
	 * bitmap is recycled. Failures are logged, and the stream is closed whenever it was opened.
	 */
	public void loadStoppingBitmap(Context context) {

		AssetManager as = context.getAssets();

		BufferedInputStream bis = null;
		try {

			if (stoppingBitmap == null) {

				Bitmap bmp = null;
				bis  = new BufferedInputStream(as.open("video_send_off.png"));

				bmp = BitmapFactory.decodeStream(bis);
				
				stoppingBitmap = bmp;

				if(cameraApi == 2) {

					if(VideoController.sensorOrientation == 0 || VideoController.sensorOrientation == 180) {

						Matrix matrix = new Matrix();
						matrix.setRotate(270, bmp.getHeight() / 2, bmp.getWidth() / 2);				
						
						stoppingBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
						bmp.recycle();						
					}
				}				
			}
		}
		catch (Exception e) {

			log.e("loadStoppingBitmap decodeStream error", e);
		}
		finally {
			
			if(bis != null) {
				
				try {
					
					bis.close();
				}
				catch(Exception e) {
					
					log.e("loadStoppingBitmap close error", e);
				}				
			}
		}
	}

	/**
	 * Ignored unless sending. In direct mode it asks the encoder for a keyframe. Otherwise it
	 * restarts the encoder (stop, 100 ms, start), but not within keyframeIntervalMs of the
	 * encoder's last start. Example: with a start at 10000 ms and a 2000 ms interval, a request at
	 * 11500 ms is cancelled.
	 */
	public void notifyKeyframeRequest() {
		
		log.t("notifyKeyframeRequest");
		
		try {
			
			synchronized (stateLock) {
				
				if(videoSending == false) {
					
					return;
				}
			
				if(encoder2 != null) {

					if(directEncodeFromCamera == true) {

						encoder2.requestKeyframe();
					}
					else {

						if(encoder2.startTimeMs + keyframeIntervalMs > SystemClock.elapsedRealtime()) {

							log.t("notifyKeyframeRequest cancel. interval fail");
							return;
						}

						encoder2.stop();

						try {

							Thread.sleep(100);
						} catch (Exception e) {
						}

						encoder2.start(mimeType, encodeWidth, encodeHeight, fps, iFrameInterval, bitrate);
					}
				}
			}
		} catch (Exception e) {

			log.e("notifyKeyframeRequest error", e);
		}
	}

	/**
	 * count is only logged. With skipLostFrame 1, this raises a request for setDecodeData and
	 * marks the loss in the decoder.
	 */
	public void notifyPacketLost(int count) {

		log.t("notifyPacketLost count:" + count);
		
		try {

			if(skipLostFrame == 1) {

				sipRequested = true;
				
				if (decoder2 != null) {

					decoder2.setPacketLost();
				}
			}
		} catch (Exception e) {

			log.e("notifyPacketLost error", e);
		}
	}

	/**
	 * Called with encoder output. The data is copied because the caller's buffer may be reused.
	 * fb.size holds the byte count and is read back by getEncodeData.
	 */
	public void onEncode(byte[] buffer, int size, long timestamp, int nalUnitType) {

		try {

			// Output that arrives after sending has stopped is discarded.
			if(videoSending == false) {

				return;
			}

			if(testMode == 0) {

				FrameBuffer fb = new FrameBuffer();
				fb.data = new byte[size];
				System.arraycopy(buffer, 0, fb.data, 0, size);
				
				fb.size = size;
				fb.timestamp = timestamp;
				
				synchronized(queueLock) {
					
					// Bounds the backlog when getEncodeData falls behind: the oldest frame is
					// dropped once more than four are queued.
					if(encodedQueue.size() > 4) {
						
						encodedQueue.remove(0);
					}

					encodedQueue.add(fb);
				}
			}
			else {
				
				// テストモードではエンコード結果をそのままデコーダへ渡す
				decoder2.queueNalUnit(buffer, size, timestamp, nalUnitType);
				// Counts as receive activity for MonitoringThread, because in the test loop
				// nothing arrives through setDecodeData.
				lastEncodeTime = SystemClock.elapsedRealtime();
			}
		}
		catch(Exception e) {
			
			log.e("onEncode error", e);
		}
	}

	/**
	 * Acts only while sending. The restart is delegated to VideoActivity, and nothing happens when
	 * no activity exists.
	 */
	public void onEncodeError() {

		log.t("onEncodeError");
				
		if(videoSending == true) {

			try {

				VideoActivity video = VideoActivity.getActivity();
				if (video != null) {				

					video.restartEncode();
				}
			}
			catch (Exception e) {

				log.e("onEncodeError restartEncode error", e);
			}		
		}
	}

	/**
	 * Called with true for each new local camera frame and with false by getVideoFpsString. With
	 * true it updates the counters and, at most once per frameIntervalMs, replaces previewBitmap
	 * with a copy taken from localTextureView. With false it only rolls the counters when the
	 * second has changed.
	 */
	public void onLocalSurfaceTextureUpdated(boolean isUpdate) {

		try {

			long curTime = SystemClock.elapsedRealtime();
			long curSecond = curTime / 1000;

			// Example: frames at 5.1, 5.4 and 5.9 s followed by one at 6.0 s leave localFpsLast at
			// 3 and localFrameCount at 1.
			if (isUpdate == true) {

				if (localStatSecond == curSecond) {

					localFrameCount++;
				}
				else {

					localStatSecond = curSecond;
					localFpsLast = localFrameCount;
					localFrameCount = 1;
				}

				synchronized (stateLock) {

					// No frame is taken while the stopping picture is pending, or while the last
					// slot is less than frameIntervalMs old.
					if (previewNeedsRedraw || (lastLocalDrawTime != 0 && curTime - lastLocalDrawTime < frameIntervalMs)) {

						return;
					}

					if(previewNeedsRedraw == false && lastLocalDrawTime != 0) {

						// The slot advances on a fixed grid instead of jumping to curTime, so the
						// average rate holds. Example: with an interval of 66, a last slot of 1000
						// and a frame at 1140, the slot moves to 1066 and then 1132, and 1132 is
						// kept.
						while(curTime - lastLocalDrawTime >= frameIntervalMs) {

							lastLocalDrawTime = lastLocalDrawTime + frameIntervalMs;
						}
					}
					else {

						lastLocalDrawTime = curTime;						
					}
					
					try {

						// The previous bitmap is recycled only when no encoder exists or the
						// encoder reports its renderer as not ready. A getBitmap failure is
						// swallowed.
						if(previewBitmap != null) {

							if(encoder2 == null || encoder2.isRendererReady() == false) {

								previewBitmap.recycle();
							}
						}

						previewBitmap = localTextureView.getBitmap();
					}
					catch (Exception e) {

					}
				}
			}
			else {

				// Publishes the count of the finished second and restarts counting at 0, so a
				// source with no frames reads 0 from the following roll onward.
				if (localStatSecond != curSecond) {

					localStatSecond = curSecond;
					localFpsLast = localFrameCount;
					localFrameCount = 0;
				}
			}
		}
		catch(Exception e) {

			log.e("onLocalSurfaceTextureUpdated error", e);
		}
	}

	/**
	 * Same per-second counting as onLocalSurfaceTextureUpdated, for the remote view and without
	 * any frame capture.
	 */
	public void onRemoteSurfaceTextureUpdated(boolean isUpdate) {

		try {

			long curTime = SystemClock.elapsedRealtime();
			long curSecond = curTime / 1000;

			if(isUpdate == true) {

				if(remoteStatSecond == curSecond) {

					remoteFrameCount++;
				}
				else {

					remoteStatSecond = curSecond;
					remoteFpsLast = remoteFrameCount;
					remoteFrameCount = 1;
				}
			}
			else {

				if(remoteStatSecond != curSecond) {

					remoteStatSecond = curSecond;
					remoteFpsLast = remoteFrameCount;
					remoteFrameCount = 0;
				}
			}
		}
		catch(Exception e) {

			log.e("onRemoteSurfaceTextureUpdated error", e);
		}
	}

	/**
	 * Decoder progress callback. The first call after inactivity records decodeStartTime, arms the
	 * flag-5 request and raises sendEvent5106 once. Every call clears the pending request and
	 * refreshes lastDecodeTime, so setDecodeData stays quiet while frames decode.
	 */
	public void onStartDecode() {

		log.t("onStartDecode");

		try {

			if(remoteActive == false) {

				remoteActive = true;
				decodeStartTime = SystemClock.elapsedRealtime();
				firstRecvFlag = true;

				if(eventMgr != null) {

					eventMgr.sendEvent5106();
				}
			}

			sipRequested = false;
			lastDecodeTime = SystemClock.elapsedRealtime();
		}
		catch(Exception e) {

			log.e("onStartDecode error", e);
		}
	}

	/**
	 * Same bookkeeping as onStartDecode, for later decoder progress.
	 */
	public void onUpdateDecode() {

		log.t("onUpdateDecode");

		try {

			if(remoteActive == false) {

				remoteActive = true;
				decodeStartTime = SystemClock.elapsedRealtime();
				firstRecvFlag = true;

				if(eventMgr != null) {

					eventMgr.sendEvent5106();
				}
			}

			sipRequested = false;
			lastDecodeTime = SystemClock.elapsedRealtime();
		}
		catch(Exception e) {

			log.e("onUpdateDecode error", e);
		}
	}

	/**
	 * Does nothing when the requested API is already active. Otherwise it releases both managers
	 * and runs initializeCamera again. Returns 1 on both paths.
	 */
	public int reinitializeCamera(int cameraApi) {

		if(this.cameraApi == cameraApi) {

			return 1;
		}
		
		log.t("reinitializeCamera Change Camera API " + this.initialCameraApi + "->" + cameraApi);

		uninitializeCamera();
		 
		initializeCamera(cameraApi);
		 
		return 1;
	}

	/**
	 * Acts only while sending: stop, a 100 ms pause, then start again with the current size, frame
	 * rate, keyframe interval and bitrate.
	 */
	public void restartEncode() {
		
		log.t("restartEncode");
		
		try {

			if(videoSending == false) {
				
				return;
			}
			
			if(encoder2 != null) {

				encoder2.stop();
				
				try {
					 
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}				
				
				encoder2.start(mimeType, encodeWidth , encodeHeight, fps, iFrameInterval, bitrate);
			}			
		}
		catch(Exception e) {
			
			log.e("restartEncode error", e);
		}		
	}

	/**
	 * Only marks the request. setDecodeData acts on it with a later packet once decodeWaitMs has
	 * passed since the last decode.
	 */
	public void sendSipInfo() {
		
		log.i("sendSipInfo");

		if(videoStarted == false) {
			
			return;
		}
		
		sipRequested = true;
	}

	/**
	 * 自動フォーカスを設定
	 * @return 設定メソッドのコードが返却される
	 */
	public int setAutoFocus(int flag) {

		// Returns 1 without change when flag equals the current mode, and -1 when the active
		// camera is missing or closed. Otherwise it stores the mode and applies it. An exception
		// from the camera is logged and the method still returns 1.
		log.t("setAutoFocus start");
		
		if(flag == autoFocusMode) {

			log.e("setAutoFocus AutoFocus state fail");
			return 1;
		}

		try {

			if(cameraApi == 2) {

				if(camera2Mgr == null || camera2Mgr.isCameraOpen() == false) {

					log.e("setAutoFocus camera2Mgr is null error");
					return -1;
				}

				autoFocusMode = flag;

				camera2Mgr.setAutoFocus(autoFocusMode);
			}
			else {

				if(cameraMgr == null || cameraMgr.isOpen() == false) {

					log.e("setAutoFocus cameraMgr is null error");
					return -1;
				}

				autoFocusMode = flag;

				cameraMgr.setAutoFocus(autoFocusMode);
			}
		} catch (Exception e) {

			log.e("setAutoFocus error", e);
		}

		log.t("setAutoFocus end");
		return 1;
	}

	/**
	 * Selects the entry whose value1 equals id, or the first entry when none matches, and sets
	 * cameraId and cameraFacing from it. Returns -1 only when the list is null or empty.
	 */
	public int setCameraId(int id) {

		if(cameraInfos == null || cameraInfos.length == 0) {
			
			log.t("setCameraId camera is null error");
			return -1; 
		}

		boolean isFind = false;

		try {

			for(IntPairParcel camera_info : cameraInfos) {

				if(camera_info.value1 == id) {

					isFind = true;
					cameraId = camera_info.value1;
					cameraFacing = camera_info.value2;
					break;
				}
			}
			
			// Example: a request for id 2 when only ids 0 and 1 exist selects cameraInfos[0].
			if(isFind == false) {

				log.i("setCameraId camera is not found");
				
				cameraId = cameraInfos[0].value1;
				cameraFacing = cameraInfos[0].value2;
			}
		}
		catch(Exception e) {

			log.e("setCameraId error", e);
		}
		
		return 1;
	}

	/**
	 * Feeds one received NAL unit to the decoder and decides whether to call
	 * eventMgr.requestCancelLogin. Returns -1 before startVideo or without eventMgr, -2 when a
	 * request was made, and otherwise the decoder's result. At most one request is made per call,
	 * and each request resets lastDecodeTime, so the next one needs that age to grow again.
	 */
	public int setDecodeData(byte[] data, int size, long timestamp, int nalUnitType) {

		int ret = 1;
		int decodeRet = 1;
		long curTime = 0;
		long subTime = 0;
		int sipFlag = 0;

		try {

			synchronized (stateLock) {

				if (videoStarted == false) {
					
					return -1;
				}
				
				if(eventMgr == null) {

					return -1;
				}
			}
			
			curTime = SystemClock.elapsedRealtime();
			subTime = curTime - lastDecodeTime;
			
			// Flags are checked in this order. Flag 2: a request is pending and nothing has
			// decoded for more than decodeWaitMs. Flag 3: nothing has decoded for more than
			// fastUpdateIntervalMs. Example: with the default 30 ms, a 40 ms gap since the last
			// decode gives flag 3.
			if(sipRequested == true && subTime > decodeWaitMs) {
			
				sipFlag = 2;
			}
			else {
				
				if(fastUpdateIntervalMs > 0 && subTime > fastUpdateIntervalMs) {
					
					sipFlag = 3;
				}				
				else if(lastDecodeAttempt != 0 && (curTime - lastDecodeAttempt > decodeIntervalMs && subTime > decodeWaitMs)) {
					
					// Flag 4: the previous call was more than decodeIntervalMs ago and nothing has
					// decoded for decodeWaitMs, so the stream stalled, and the decoder is told
					// about a loss. Example: the previous call and the last decode both happened
					// 1500 ms ago.
					log.t("setDecodeData not decode interval error. time:" + (curTime - lastDecodeAttempt));

					if(decoder2 != null) {
						
						decoder2.setPacketLost();
					}
					
					sipFlag = 4;
				}
			}

			// Decoding runs under stateLock, so stopVideo cannot release decoder2 in the middle of
			// the call.
			synchronized (stateLock) {

				if (decoder2 != null) {

					decodeRet = decoder2.queueNalUnit(data, size, timestamp, nalUnitType);
				}
			}

			// A rejected unit replaces any earlier flag with 1 once more than noDecodeWaitMs has
			// passed without a decode.
			if(decodeRet != 1) {
				
				if(subTime > noDecodeWaitMs) {
					
					sipFlag = 1;
				}
			}			
			
			// Flag 5 fires once, flagIntervalMs after decoding started, and replaces any earlier
			// flag.
			if(decodeRet == 1) {
				
				if(firstRecvFlag == true) {
					
					if(curTime - decodeStartTime > flagIntervalMs) {

						firstRecvFlag = false;
						sipFlag = 5;
					}
				}
			}			
			
			if(sipFlag != 0) {
				
				log.t("setDecodeData send SipInfo " + sipFlag);

				ret = -2;
				
				eventMgr.requestCancelLogin();
				
				lastDecodeTime = curTime;
				sipRequested = false;
			}
			else {

				ret = decodeRet;
			}
			
			// lastDecodeAttempt feeds the flag-4 gap on the next call. An accepted unit also
			// refreshes lastEncodeTime for MonitoringThread.
			lastDecodeAttempt = curTime;
			if(decodeRet == 1) {
				
				lastEncodeTime = curTime;
			}			
		}
		catch (Exception e) {

			log.e("setDecodeData error", e);
		}

		return ret;
	}

	/**
	 * Requires an open camera and returns -1 otherwise. Switches between ids 0 and 1: id 0 goes to
	 * 1, and any other id goes to 0.
	 */
	public int changeCamera() {

		log.t("changeCamera start");

		if(cameraApi == 2) {
			
			if (camera2Mgr == null || camera2Mgr.isCameraOpen() == false) {

				log.e("changeCamera camera2 is not start error");
				return -1;
			}			
		}
		else {
			
			if(cameraMgr == null || cameraMgr.isOpen() == false) {

				log.e("changeCamera camera is null error");
				return -1;
			}			
		}

		int camera_id = 1;
		
		if(cameraId == 0) {
			
			camera_id = 1;
		}
		else {
			
			camera_id = 0;
		}
		
		changeCameraId(camera_id);
		
		log.t("changeCamera end");
		return 1;
	}

	/**
	 * Takes effect at the next startPreview and at the next keyframe request or send stop.
	 */
	public int setDirectEncodeFromCamera(boolean isDirect) {

		log.t("setDirectEncodeFromCamera " + isDirect);

		synchronized (stateLock) {

			directEncodeFromCamera = isDirect;
		}

		return 1;
	}
	
	/**
	 * With the camera closed, only the selection is stored. With it open and the id different, the
	 * preview restarts on the new camera, and a failed start force-stops sending. The next fps
	 * drawn frames are then blanked, and the encoder is restarted with the new facing. Returns 1
	 * on all these paths.
	 */
	public int changeCameraId(int changeCameraId) {

		log.t("changeCamera start. id:" + changeCameraId);

		if(cameraApi == 2) {
			
			if (camera2Mgr == null || camera2Mgr.isCameraOpen() == false) {

				setCameraId(changeCameraId);
				
				log.t("changeCamera end. setting only");
				return 1;
			}			
		}
		else {
			
			if(cameraMgr == null || cameraMgr.isOpen() == false) {

				setCameraId(changeCameraId);
				
				log.t("changeCamera end. setting only");
				return 1;
			}			
		}
		
		if(cameraId == changeCameraId) {
			
			log.t("changeCamera end. not canged");
			return 1;
		}
		
		setCameraId(changeCameraId);

		// startPreview refuses while a camera is open, so the preview is stopped and the draw
		// thread joined first. The 100 ms pause separates closing the camera from reopening it.
		stopPreview(true);

		try {
			
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}		
		
		int ret = startPreview();
		if(ret != 1) {
			
			stopSendVideo(true, true);
		}
		
		blackFrameCount = fps;
		
		if(encoder2 != null) {
			
			try {
				
				encoder2.stop();
				
				encoder2.setRotation(rotation, cameraFacing);
				
				encoder2.start(mimeType, encodeWidth , encodeHeight, fps, iFrameInterval, bitrate);				
			}
			catch(Exception ex) {
				
				log.e("changeCamera EncodeManager restart error", ex);
			}
		}
		
		log.t("changeCamera end");
		return 1;
	}

	/**
	 * Receives the remote level ceiling. When a level is already in use and the new one is lower,
	 * the encode settings drop to the table entry for encodeInfoId at that level; a higher level
	 * leaves the settings as they are. When sending with an SSRC assigned, a stopped encoder is
	 * started together with the preview, and a running one is restarted if the settings changed.
	 */
	public void setEncodeProfileLevel(int level) {

		log.t("setEncodeProfileLevel level:" + level);

		try {

			synchronized (stateLock) {

				if(encodeProfileLevel == level) {

					log.t("setEncodeProfileLevel not update");
					return;
				}

				encodeProfileLevel = level;

				boolean isChanged = false;

				// Example: encodeInfoId 14 (640x480, 15 fps, 4000 kbps, level 22) with level 13
				// reads row 14, column 2, which gives id 5: 320x240, 15 fps, 768 kbps, level 13.
				if(profileLevel > 0 && level < profileLevel) {

					int id = getEncodeInfoIdFromProfileLevel(encodeInfoId, level);

					VideoConfig encodeInfo = this.encodeInfoList[id];
					encodeWidth = encodeInfo.width;
					encodeHeight = encodeInfo.height;

					rotatedWidth = encodeWidth;
					rotatedHeight = encodeHeight;

					fps = encodeInfo.frameRate;
					bitrate = encodeInfo.bitRate * 1000;
					iFrameInterval = encodeInfo.mode;
					profileLevel = encodeInfo.level;

					// fps comes from the table here, whose lowest rate is 9.
					frameIntervalMs = 1000 / fps;

					log.t("setEncodeProfileLevel set encode. id:" + id + " level:" + profileLevel + " width:" + encodeWidth
							+ " height:" + encodeHeight + " fps:" + fps + " bps:" + bitrate + " i_frame_interval:" + iFrameInterval);

					// When the camera lacks the size, 320x240 is captured as 352x288 and 640x480
					// as 720x480, then cropped. Other sizes stay as they are and are only logged.
					if(checkCameraResolution(rotatedWidth, rotatedHeight) == false) {

						if(encodeWidth == 320 && encodeHeight == 240) {

							log.t("setEncodeProfileLevel chkCameraResolution error. set 352*288");
							rotatedWidth = 352;
							rotatedHeight = 288;
						}
						else if(encodeWidth == 640 && encodeHeight == 480) {

							log.t("setEncodeProfileLevel chkCameraResolution error. set 720*480");
							rotatedWidth = 720;
							rotatedHeight = 480;
						}
						else {

							log.e("setEncodeProfileLevel chkCameraResolution error");
						}
					}

					isChanged = true;
				}

				if(videoSending && rtpSsrc != 0) {

					if(encoder2 != null) {

						// Starts the encoder when it is not running, for example after
						// startSendVideo deferred the start.
						if(encoder2.isRunning() == false) {

							encoder2.setMode(portrait);
							encoder2.setRotation(rotation, cameraFacing);
							encoder2.start(mimeType, encodeWidth, encodeHeight, fps, iFrameInterval, bitrate);

							if(startPreview() != 1) {

								stopSendVideo(true, true);
							}
						}
						else if(isChanged) {

							encoder2.stop();
							encoder2.start(mimeType, encodeWidth, encodeHeight, fps, iFrameInterval, bitrate);
						}
					}
				}
			}
		}
		catch(Exception e) {

			log.e("setEncodeProfileLevel error", e);
		}
	}

	/**
	 * エンコーダのプロファイルレベルをログ出力する
	 */
	public void checkCamcorderProfile() {

		try {

			boolean ret = false;
			
			// The camera managers check their camera information first. Then each encoder codec
			// that lists mimeType is logged with its supported AVC levels; from API 29 the
			// software, hardware, vendor and alias flags and the performance points are added.
			// Results are only logged, nothing is stored.
			if(cameraApi == 2) {
				
				ret = camera2Mgr.checkCameraInfo();
				if(ret != true) {
					
					log.e("chkCamcorderProfile camera2 chk error");
				}
			}
			else {
				
				if(cameraApi == 1) {

					ret = cameraMgr.probeCameras();
					if(ret == false) {
						
						log.e("chkCamcorderProfile camera chk error");
					}
				}				
			}
			
			int count = MediaCodecList.getCodecCount();
			MediaCodecInfo codecInfo = null;
			MediaCodecInfo.CodecProfileLevel[] profileLevel = null;
			List<MediaCodecInfo.VideoCapabilities.PerformancePoint> performancePoints = null;
			MediaCodecInfo.VideoCapabilities videoCapabilities = null;
			
			for (int i = 0; i < count; i++) {

				codecInfo = MediaCodecList.getCodecInfoAt(i);
				if (codecInfo.isEncoder() == false) {
					continue;
				}

				String[] srcType = codecInfo.getSupportedTypes();
				for (int j1 = 0; j1 < srcType.length; j1++) {

					if (srcType[j1].equalsIgnoreCase(mimeType)) {

						profileLevel = codecInfo.getCapabilitiesForType(mimeType).profileLevels;

						StringBuilder sb = new StringBuilder();
						for (int i2 = 0; i2 < profileLevel.length; i2++) {

							sb.append(profileLevelToString(profileLevel[i2].level));
							sb.append(" ");
						}				

						if (Build.VERSION.SDK_INT >= 29) {
							videoCapabilities = null;
							performancePoints = null;
							try {
								if (codecInfo.getCapabilitiesForType("video/avc") != null) {
									videoCapabilities = codecInfo.getCapabilitiesForType("video/avc").getVideoCapabilities();
									if (videoCapabilities != null) {
										performancePoints = videoCapabilities.getSupportedPerformancePoints();
									}
								}
							} catch (Exception ex) {
							}

							log.t("CamcorderProfile CodecName:" + codecInfo.getName() +
									" ProfileLevel:" + sb +
									" SoftwareOnly:" + codecInfo.isSoftwareOnly() +
									" HardwareAccelerated:" + codecInfo.isHardwareAccelerated() +
									" Vendor:" + codecInfo.isVendor() +
									" Alias:" + codecInfo.isAlias() +
									" PerformancePoints:" + performancePoints);
						}
						else {
		                	
							log.t("CamcorderProfile CodecName:" + codecInfo.getName() + " ProfileLevel:" + sb);
						}
					}
				}
			}			
		}
		catch (Exception e) {

			log.e("chkCamcorderProfile error", e);
		}
	}

	/**
	 * Stores the preview size and recomputes localSrcRect for its aspect ratio.
	 */
	public int setLocalViewSize(int width, int height) {

		log.t("setLocalViewSize width:" + width + " height:" + height);
		
		synchronized (stateLock) {

			localViewWidth = width;
			localViewHeight = height;
			
			setLocalZoom(0);
		}
		
		return 1;
	}

	public void setLocalPreviewEnabled(boolean isEnable) {
		
		localPreviewEnabled = isEnable;
	}

	/**
	 * Built once; later calls keep the existing table. Each id equals 9 x resolution group
	 * (320x240, 640x480, 1280x720, 1920x1080) + 3 x frame-rate group (9, 15, 30) + bitrate step.
	 * Within each group of three, the bitrate rises while the keyframe interval falls 5, 3, 1.
	 * Example: 640x480, 15 fps, third step = 9 + 3 + 2 = 14.
	 */
	public void createEncodeInfoList() {
		
		try {

			if(encodeInfoList != null) {
				
				return;
			}

			encodeInfoList = new VideoConfig[encodeInfoCount];

			// ID, レベル, 幅, 高さ, fps, kbps, Iフレーム間隔
			addEncodeInfo(0, 11, 320, 240, 9, 128, 5);
			addEncodeInfo(1, 11, 320, 240, 9, 192, 3);
			addEncodeInfo(2, 12, 320, 240, 9, 384, 1);
			
			addEncodeInfo(3, 11, 320, 240, 15, 192, 5);
			addEncodeInfo(4, 12, 320, 240, 15, 384, 3);
			addEncodeInfo(5, 13, 320, 240, 15, 768, 1);
			
			addEncodeInfo(6, 12, 320, 240, 30, 384, 5);
			addEncodeInfo(7, 13, 320, 240, 30, 768, 3);
			addEncodeInfo(8, 20, 320, 240, 30, 2000, 1);
			

			addEncodeInfo(9, 22, 640, 480, 9, 500, 5);
			addEncodeInfo(10, 22, 640, 480, 9, 1000, 3);
			addEncodeInfo(11, 22, 640, 480, 9, 2000, 1);
			
			addEncodeInfo(12, 22, 640, 480, 15, 1000, 5);
			addEncodeInfo(13, 22, 640, 480, 15, 2000, 3);
			addEncodeInfo(14, 22, 640, 480, 15, 4000, 1);
			
			addEncodeInfo(15, 22, 640, 480, 30, 2000, 5);
			addEncodeInfo(16, 22, 640, 480, 30, 4000, 3);
			addEncodeInfo(17, 30, 640, 480, 30, 8000, 1);
			

			addEncodeInfo(18, 31, 1280, 720, 9, 1500, 5);
			addEncodeInfo(19, 31, 1280, 720, 9, 3000, 3);
			addEncodeInfo(20, 31, 1280, 720, 9, 4000, 1);
			
			addEncodeInfo(21, 31, 1280, 720, 15, 3000, 5);
			addEncodeInfo(22, 31, 1280, 720, 15, 5000, 3);
			addEncodeInfo(23, 31, 1280, 720, 15, 7000, 1);
			
			addEncodeInfo(24, 31, 1280, 720, 30, 7000, 5);
			addEncodeInfo(25, 31, 1280, 720, 30, 10000, 3);
			addEncodeInfo(26, 31, 1280, 720, 30, 14000, 1);

			
			addEncodeInfo(27, 40, 1920, 1080, 9, 2000, 5);
			addEncodeInfo(28, 40, 1920, 1080, 9, 4000, 3);
			addEncodeInfo(29, 40, 1920, 1080, 9, 6000, 1);
			
			addEncodeInfo(30, 40, 1920, 1080, 15, 5000, 5);
			addEncodeInfo(31, 40, 1920, 1080, 15, 7000, 3);
			addEncodeInfo(32, 40, 1920, 1080, 15, 10000, 1);
			
			addEncodeInfo(33, 40, 1920, 1080, 30, 10000, 5);
			addEncodeInfo(34, 40, 1920, 1080, 30, 14000, 3);
			addEncodeInfo(35, 40, 1920, 1080, 30, 20000, 1);			
		}
		catch(Exception e) {
			
			log.e("createEncodeInfoList error", e);
		}
	}

	/**
	 * Computes a centered crop of the captured frame (rotatedWidth x rotatedHeight) that has the
	 * target view's aspect ratio. Type 0 is for the local view, and any other value is for the
	 * zoom view. Returns 1 in every case; errors are only logged.
	 */
	public int setLocalZoom(int type) {

		boolean isTop = false;
		try {
			
			if(portrait == 1) {
				
				isTop = true;
			}
			
			if(type == 0) {
				
				int localWidth = localViewWidth;
				int localHeight = localViewHeight;
				
				int height = 0;
				int width = 0;
				
				// width is the crop width that keeps the full height, and height is the crop
				// height that keeps the full width. Example: a 320x240 frame and a 1280x720 view
				// give width 426, which is too wide, so height is 180 and offsetY 30, and the crop
				// is (0, 30, 320, 210). A 240x240 view gives width 240 and the crop (40, 0, 280,
				// 240).
				width = (int) (rotatedHeight * ((float)localWidth / (float)localHeight));
				height = (int) (rotatedWidth * ((float)localHeight / (float)localWidth));
				
				// In portrait the frame is treated as rotatedHeight wide and rotatedWidth tall, so
				// the ratios and the rectangle axes are swapped.
				if(portrait == 1) {
					
					width = (int) (rotatedHeight * ((float)localHeight / (float)localWidth));
					height = (int) (rotatedWidth * ((float)localWidth / (float)localHeight));
				}

				if(width <= rotatedWidth) {
					
					int offsetX = (rotatedWidth - width) / 2;
					
					if(isTop) {
						
						localSrcRect = new Rect(0, offsetX, rotatedHeight, rotatedWidth - offsetX);
					}
					else {
						
						localSrcRect = new Rect(offsetX, 0, rotatedWidth - offsetX, rotatedHeight);
					}
				}
				else {
					
					int offsetY = (rotatedHeight - height) / 2;
					
					if(isTop) {
						
						localSrcRect = new Rect(offsetY, 0, rotatedHeight - offsetY, rotatedWidth);
					}
					else {
						
						localSrcRect = new Rect(0, offsetY, rotatedWidth, rotatedHeight - offsetY);						
					}
				}
				log.t("setLocalZoom src left:" + localSrcRect.left + " top:" + localSrcRect.top + " right:" + localSrcRect.right + " bottom:" + localSrcRect.bottom);
			}
			else {
				
				// The zoom view gets only the landscape computation, without the portrait swap.
				int localWidth = localZoomWidth;
				int localHeight = localZoomHeight;
				
				int height = 0;
				int width = 0;
				
				width = (int) (rotatedHeight * ((float)localWidth / (float)localHeight));
				height = (int) (rotatedWidth * ((float)localHeight / (float)localWidth));
				if(width <= rotatedWidth) {
					
					int offsetX = (rotatedWidth - width) / 2;
					localZoomSrcRect = new Rect(offsetX, 0, rotatedWidth - offsetX, rotatedHeight);
				}
				else {
					
					int offsetY = (rotatedHeight - height) / 2;
					localZoomSrcRect = new Rect(0, offsetY, rotatedWidth, rotatedHeight - offsetY);
				}
				log.t("setLocalZoom src zoom left:" + localZoomSrcRect.left + " top:" + localZoomSrcRect.top + " right:" + localZoomSrcRect.right + " bottom:" + localZoomSrcRect.bottom);
			}						
		}
		catch (Exception e) {

			log.e("setLocalZoom error", e);
		}

		return 1;
	}

	/**
	 * number must be below encodeInfoCount; an out-of-range index is caught and logged. mode
	 * stores the keyframe interval that is passed to the encoder's start.
	 */
	public void addEncodeInfo(int number, int level, int width, int height, int frameRate, int bitRate, int iFrameInterval) {
		
		try {

			encodeInfoList[number] = new VideoConfig();

			encodeInfoList[number].level = level;
			encodeInfoList[number].width = width;
			encodeInfoList[number].height = height;
			encodeInfoList[number].frameRate = frameRate;
			encodeInfoList[number].bitRate = bitRate;
			encodeInfoList[number].mode = iFrameInterval;
		}
		catch(Exception e) {
			
			log.e("createEncodeInfoListSub error", e);
		}
	}

	/**
	 * Stores the zoom view size and recomputes localZoomSrcRect.
	 */
	public int setLocalZoomViewSize(int width, int height) {

		log.t("setLocalZoomViewSize width:" + width + " height:" + height);
		
		synchronized (stateLock) {

			localZoomWidth = width;
			localZoomHeight = height;
			
			setLocalZoom(1);
		}
		
		return 1;
	}

	/**
	 * Drops all view references. startVideo and setRemoteZoom then fail their view checks until
	 * setVideoView runs again.
	 */
	public int destroyVideoView() {

		log.t("destroyVideoView");

		synchronized (stateLock) {

			remoteTextureView = null;
			remoteSurfaceHolder = null;
			directTextureView = null;
			localSurfaceHolder = null;
			localZoomSurfaceHolder = null;
			localTextureView = null;
			remoteTextView = null;
			handler = null;
		}
		
		return 1;
	}

	public void setZoomPreviewMode(boolean isZoom) {

		zoomPreviewMode = isZoom;
	}

	/**
	 * Called at the frame rate by PreviewDrawThread and once by startVideo, always under
	 * stateLock. It may blank the frame, then gives the encoder each new captured frame or the
	 * pending stopping picture. If the local preview is on, it then draws the cropped frame to
	 * either the normal or the zoom surface. Nothing happens until previewBitmap exists.
	 */
	public void drawPreview() {

		synchronized (stateLock) {

			if (previewBitmap == null) {

				return;
			}
			
			if(blackFrameCount > 0) {
				
				drawPreviewBlack();
				blackFrameCount--;
			}

			if (encoder2 != null) {

				// A frame goes to the encoder only when a newer capture exists or the stopping
				// picture is pending, so the same capture is not encoded twice.
				if (lastDrawnPreviewTime != lastLocalDrawTime || previewNeedsRedraw) {
					
					try {
						
						// The stopping picture is mirrored unless cameraFacing is 1. The flipped
						// copy is built once and reused until a normal frame is drawn.
						if(previewNeedsRedraw == true && cameraFacing != 1) {
							
							if(flippedPreviewBitmap == null) {
								
								Matrix matrix = new Matrix();
								// postScale(1, -1) flips top to bottom and postScale(-1, 1) flips
								// left to right. For API 1, and for API 2 with a sensor
								// orientation of 0 or 180, landscape at rotation 90/270 or
								// portrait at 0/180 flips vertically and every other case flips
								// horizontally. API 2 with a sensor at 90/270 swaps the two.
								if(cameraApi == 2 && 
										VideoController.sensorOrientation != 90 && VideoController.sensorOrientation != 270) {

									if(portrait == 0 && (rotation == 270 || rotation == 90)) {
										
										matrix.postScale(1f, -1f);
									}
									else if(portrait == 1 && (rotation == 0 || rotation == 180)) {
										
										matrix.postScale(1f, -1f);
									}										
									else {
										
										matrix.postScale(-1f, 1f);
									}											
								}
								else if(cameraApi == 2) {

									if(portrait == 0 && (rotation == 270 || rotation == 90)) {
										
										matrix.postScale(-1f, 1f);
									}
									else if(portrait == 1 && (rotation == 0 || rotation == 180)) {
										
										matrix.postScale(-1f, 1f);
									}										
									else {
										
										matrix.postScale(1f, -1f);
									}											
								}
								else {
									
									if(portrait == 0 && (rotation == 270 || rotation == 90)) {
										
										matrix.postScale(1f, -1f);
									}
									else if(portrait == 1 && (rotation == 0 || rotation == 180)) {
										
										matrix.postScale(1f, -1f);
									}										
									else {
										
										matrix.postScale(-1f, 1f);
									}											
								}
								
								flippedPreviewBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, previewBitmap.getWidth(), previewBitmap.getHeight(), matrix, true);									
							}

							encoder2.drawFrame(flippedPreviewBitmap);
						}
						else {

							encoder2.drawFrame(previewBitmap);
							
							if(flippedPreviewBitmap != null) {
								
								flippedPreviewBitmap.recycle();
								flippedPreviewBitmap = null;
							}
						}

						// Marks this capture as sent, so the next call skips the encoder until a
						// new frame arrives.
						lastDrawnPreviewTime = lastLocalDrawTime;
					}
					catch(Exception e) {
						
						log.e("drawPreview onLocalSurfaceTextureUpdated error", e);
					}		
				}
			}

			// The encoder is fed even when the local preview is off; only the surface drawing
			// below is skipped.
			if (localPreviewEnabled == false) {
				
				return;
			}

			// zoomPreviewMode chooses which of the two local surfaces is drawn.
			if (zoomPreviewMode == false && localSurfaceHolder != null) {

				Surface surf = null;
				Canvas canvas = null;
				try {

					surf = localSurfaceHolder.getSurface();
					canvas = surf.lockCanvas(null);
					if (canvas != null) {
						
						// Each branch decides whether the captured frame needs a rotated copy
						// before cropping. API 2 with a sensor at 0/180 rotates 270 degrees in
						// portrait, API 2 with a sensor at 90/270 rotates 270 degrees in
						// landscape, and API 1 rotates 90 degrees in portrait. The copy is rebuilt
						// every frame and replaces the previous one.
						if(cameraApi == 2) {

							if(VideoController.sensorOrientation != 90 && VideoController.sensorOrientation != 270) {

								if(portrait == 1) {
									
									if(rotatedLocalBitmap != null) {
										
										rotatedLocalBitmap.recycle();									
									}
									
									Matrix matrix = new Matrix();
									matrix.setRotate(270, rotatedHeight / 2, rotatedWidth / 2);
									rotatedLocalBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, rotatedHeight, rotatedWidth, matrix, true);
									canvas.drawBitmap(rotatedLocalBitmap, localSrcRect, localDstRect, previewPaint);								
								}
								else {
									
									canvas.drawBitmap(previewBitmap, localSrcRect, localDstRect, previewPaint);								
								}
							}
							else {

								if(portrait == 1) {

									canvas.drawBitmap(previewBitmap, localSrcRect, localDstRect, previewPaint);
								}
								else {

									if(rotatedLocalBitmap != null) {
										
										rotatedLocalBitmap.recycle();									
									}
									
									Matrix matrix = new Matrix();
									matrix.setRotate(270, rotatedHeight / 2, rotatedWidth / 2);
									rotatedLocalBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, rotatedHeight, rotatedWidth, matrix, true);
									canvas.drawBitmap(rotatedLocalBitmap, localSrcRect, localDstRect, previewPaint);
								}
							}
						}
						else {
							
							if(portrait == 1) {
								
								if(rotatedLocalBitmap != null) {
									
									rotatedLocalBitmap.recycle();									
								}
								
								Matrix matrix = new Matrix();
								matrix.setRotate(90, rotatedWidth / 2, rotatedHeight / 2);
								rotatedLocalBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, rotatedWidth, rotatedHeight, matrix, true);
								canvas.drawBitmap(rotatedLocalBitmap, localSrcRect, localDstRect, previewPaint);								
							}
							else {
								
								canvas.drawBitmap(previewBitmap, localSrcRect, localDstRect, previewPaint);
							}							
						}									
					}
				}
				catch(Exception e) {
					
					log.i("localSurfaceHolder draw error");
				}
				finally {
					
					// The canvas is posted only when it was locked, so an unavailable surface just
					// skips the frame.
					if(surf != null && canvas != null) {

						try {
							
							surf.unlockCanvasAndPost(canvas);
						}
						catch(Exception e) {
							
							log.e("localSurfaceHolder unlockCanvasAndPost error", e);
						}	
					}
				}
			}

			if (zoomPreviewMode == true && localZoomSurfaceHolder != null) {

				// The destination follows the current zoom view size on every draw, so
				// setLocalZoomViewSize takes effect without rebuilding the rectangle.
				localZoomDstRect.right = localZoomWidth;
				localZoomDstRect.bottom = localZoomHeight;

				Surface surf = null;
				Canvas canvas = null;
				try {

					surf = localZoomSurfaceHolder.getSurface();
					canvas = surf.lockCanvas(null);
					if (canvas != null) {

						canvas.drawBitmap(previewBitmap, localZoomSrcRect, localZoomDstRect, previewPaint);
					}
				}
				catch(Exception e) {
					
					log.i("localZoomSurfaceHolder draw error");
				}
				finally {
					
					if(surf != null && canvas != null) {

						try {
							
							surf.unlockCanvasAndPost(canvas);
						}
						catch(Exception e) {
							
							log.e("localSurfaceHolder unlockCanvasAndPost error", e);
						}	
					}
				}
			}
		}
	}

	/**
	 * Stores the flag that stopSendVideo reads; 1 sends the stopping picture before the stop.
	 */
	public int setPictureWhenStopping(int isDrawLastFrame) {
		
		log.t("setPictureWhenStopping start. flag:" + isDrawLastFrame);
		pictureWhenStopping = isDrawLastFrame;
		log.t("setPictureWhenStopping end");		
		return 1;
	}

	/**
	 * Paints previewBitmap black in place, so both the encoder and the preview get a black frame
	 * on the next draw. When no frame exists yet, it only logs.
	 */
	public void drawPreviewBlack() {
		
		try {

			if(previewBitmap != null) {
				
				Canvas canvas = new Canvas(previewBitmap);
				
				canvas.drawColor(Color.BLACK);
			}
			else {
				
				log.w("drawPreviewBlack previewBitmap is null");
			}
		}
		catch(Exception e) {
			
			log.e("drawPreviewBlack draw error", e);
		}
	}

	/**
	 * Stored under stateLock; the crop rectangles and the remote scaling are not recomputed here.
	 */
	public int setPortrait(int flag) {

		log.t("setPortrait flag:" + flag);

		synchronized (stateLock) {

			portrait = flag;
		}

		return 1;
	}

	/**
	 * Replaces the preview content with the stopping picture. previewNeedsRedraw is set first so
	 * onLocalSurfaceTextureUpdated stops overwriting the bitmap. If no frame exists yet, one is
	 * grabbed so there is a bitmap to paint into. The encoder is given the current rotation with
	 * facing -1.
	 */
	public void drawPreviewBitmap() {

		Rect srcRect = null;
		Rect dstRect = null;
		
		if(encoder2 != null) {
		
			encoder2.setRotation(rotation, -1);
		}
		
		try {

			Matrix matrix = null;

			synchronized (stateLock) {

				previewNeedsRedraw = true;

				if (previewBitmap == null) {
					
					if(localTextureView != null) {
						
						try {
							
							previewBitmap = localTextureView.getBitmap();
						}
						catch (Exception e) {
						}
					}
				}
			}

			// The rotation of the stopping picture depends on the camera API, portrait and
			// rotation. Combinations without a matrix draw the picture unrotated: API 2 portrait
			// at 270, API 2 landscape at 180, API 1 portrait at 0 and API 1 landscape at 270.
			if(cameraApi == 2) {

				if(portrait == 1) {

					if(rotation == 0) {

						matrix = new Matrix();

						matrix.setRotate(90, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
					else if(rotation == 180) {

						matrix = new Matrix();

						matrix.setRotate(270, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
					else if(rotation == 90) {

						matrix = new Matrix();

						matrix.setRotate(180, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
				}
				else {

					if(rotation == 270) {

						matrix = new Matrix();

						matrix.setRotate(90, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
					else if(rotation == 90) {

						matrix = new Matrix();

						matrix.setRotate(270, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
					else if(rotation == 0) {

						matrix = new Matrix();

						matrix.setRotate(180, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
				}
			}
			else {

				if(portrait == 1) {

					if(rotation == 180) {

						matrix = new Matrix();

						matrix.setRotate(180, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
					else if(rotation == 90) {

						matrix = new Matrix();

						matrix.setRotate(90, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
					else if(rotation == 270) {

						matrix = new Matrix();

						matrix.setRotate(270, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
				}
				else {

					if(rotation == 90) {

						matrix = new Matrix();

						matrix.setRotate(180, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
					else if(rotation == 0) {

						matrix = new Matrix();

						matrix.setRotate(90, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
					else if(rotation == 180) {

						matrix = new Matrix();

						matrix.setRotate(270, stoppingBitmap.getWidth() / 2, stoppingBitmap.getHeight() / 2);
					}
				}
			}
							
			// The picture is scaled into a square as tall as the frame and centered horizontally
			// on black. Example: a 320x240 frame gives offsetX 40 and the destination (40, 0, 280,
			// 240). Without a loaded stopping picture, an exception is thrown and logged.
			if(previewBitmap != null) {
			
				Canvas canvas = new Canvas(previewBitmap);
				srcRect = new Rect(0, 0, stoppingBitmap.getWidth(), stoppingBitmap.getHeight());
				int offsetX = (previewBitmap.getWidth() - previewBitmap.getHeight()) / 2;
				dstRect = new Rect(offsetX, 0, previewBitmap.getHeight() + offsetX, previewBitmap.getHeight());

				canvas.drawColor(Color.BLACK);

				if(matrix != null) {
					
					if(rotatedLocalBitmap != null) {
						
						rotatedLocalBitmap.recycle();
					}
					
					rotatedLocalBitmap = Bitmap.createBitmap(stoppingBitmap, 0, 0, stoppingBitmap.getWidth(), stoppingBitmap.getHeight(), matrix, true);
					canvas.drawBitmap(rotatedLocalBitmap, srcRect, dstRect, previewPaint);						
				}
				else {
					
					canvas.drawBitmap(stoppingBitmap, srcRect, dstRect, previewPaint);
				}
			}
		}
		catch(Exception e) {
			
			log.e("previewBitmap draw error", e);
		}
	}

	/**
	 * 相手画面の表示サイズを設定
	 * @param width 画面の幅
	 * @param height 画面の高さ
	 * @return 設定メソッドのコードが返却される
	 */
	public int setRemoteViewSize(int width, int height) {

		// Recomputes the remote scaling only when the size actually changes.
		log.t("setRemoteViewSize width:" + width + " height:" + height);

		synchronized (stateLock) {

			if(remoteViewWidth != width || remoteViewHeight != height) {
			
				remoteViewWidth = width;
				remoteViewHeight = height;
		
				setRemoteZoom(zoom);
			}
		}
		
		return 1;
	}

	public int getAutoFocusMode() {
		return autoFocusMode;
	}

	/**
	 * 相手画面の表示倍率と回転を設定する
	 * @param flg 表示スタイル (ログ出力のみ)
	 * @return 設定メソッドのコードが返却される
	 */
	public int setRemoteZoom(int flg) {

		// Chooses fit or fill scaling for the remote view and hands it to VideoActivity together
		// with a rotation. decodePortrait is refreshed before the state check, so it updates even
		// when the method returns -1. Returns -1 outside state 2, without an activity, or without
		// the remote view.
		float width;
		float height;

		float width1;
		float height1;

		float scaleRemoteWidth;
		float scaleRemoteHeight;
		boolean isTop = false;
		
		if(decodeWidth > decodeHeight) {

			decodePortrait = false;
		}
		else {

			decodePortrait = true;
		}

		log.t("setRemoteZoom start. zoom:" + flg + " isPortrait:" + portrait + " decodePortrait:" + decodePortrait + " rotation:" + rotation);
				
		if(state != 2) {

			log.e("Initialize state[" + state + "] error");			
			return -1;
		}
		
		// zoom is recomputed here. In landscape (portrait 0), a tall decode at rotation 90/270 or
		// a wide decode at 0/180 sets it to 1; in portrait the rotation pairs swap.
		zoom = 0;
		if(portrait == 0) {

			if(decodePortrait == true && (rotation == 270 || rotation == 90)) {

				zoom = 1;
			}
			else if(decodePortrait == false && rotation != 270 && rotation != 90) {

				zoom = 1;
			}
		}
		else {

			if(decodePortrait == true && (rotation == 0 || rotation == 180)) {

				zoom = 1;
			}
			else if(decodePortrait == false && rotation != 0 && rotation != 180) {

				zoom = 1;
			}
		}
		
		// アクティビティ・相手画面が無い場合は以降の処理をスキップ
		VideoActivity video = VideoActivity.getActivity();
		if(video == null) {

			log.w("setRemoteZoom VideoActivity is null");
			return -1;
		}
		
		if((remoteUseSurface == false && remoteTextureView == null) ||
			(remoteUseSurface == true && remoteSurfaceHolder == null)) {

			log.w("setRemoteZoom remoteTextureView is null");
			return -1;
		}

		// When the display is turned relative to the view (landscape at 90/270, or portrait at
		// anything but 0/180), the view width and height are swapped. The picture is then passed
		// with a 90 or 270 degree rotation chosen by isTop.
		if((portrait == 0 && (rotation == 270 || rotation == 90)) ||
			(portrait == 1 && rotation != 0 && rotation != 180)) {
			
			width = remoteViewHeight;
			height = remoteViewWidth;

			scaleRemoteWidth = (float) remoteViewHeight / (float) remoteViewWidth;
			scaleRemoteHeight = (float) remoteViewWidth / (float) remoteViewHeight;

			width1 = ((float) decodeWidth / (float) decodeHeight) * height;
			height1 = ((float) decodeHeight / (float) decodeWidth) * width;

			log.t("setRemoteZoom Reset remoteTextureView remoteWidth:" + width + " remoteHeight:" + height + " scaleRemoteWidth:" + scaleRemoteWidth + " scaleRemoteHeight:" + scaleRemoteHeight
					+ " width1:" + width1 + " height1:" + height1);

			if(portrait == 0) {

				isTop = rotation == 90;
			}
			else {

				isTop = rotation != 180;
			}

			try {

				// zoom 0 scales the axis on which the picture is short, leaving bars. zoom 1
				// scales the other axis, so the picture overfills the view.
				if(zoom == 0) {

					if(height1 <= height) {

						float scale2 = height1 / height;

						log.t("setRemoteZoom Reset remoteTextureView scaleHeight:" + scale2);
						video.setRemoteViewScale(scaleRemoteWidth * 1.0f, scaleRemoteHeight * scale2, 0.0f, 0.0f, isTop ? 90 : 270);
					}
					else {

						float scale1 = width1 / width;

						log.t("setRemoteZoom Reset remoteTextureView scaleWidth:" + scale1);
						video.setRemoteViewScale(scale1 * scaleRemoteWidth, scaleRemoteHeight * 1.0f, 0.0f, 0.0f, isTop ? 90 : 270);
					}
				}
				else {

					if(height1 <= height) {

						float scale1 = width1 / width;

						log.t("setRemoteZoom Reset remoteTextureView scaleWidth:" + scale1);
						video.setRemoteViewScale(scale1 * scaleRemoteWidth, scaleRemoteHeight * 1.0f, 0.0f, 0.0f, isTop ? 90 : 270);
					}
					else {

						float scale2 = height1 / height;

						log.t("setRemoteZoom Reset remoteTextureView scaleHeight:" + scale2);
						video.setRemoteViewScale(scaleRemoteWidth * 1.0f, scaleRemoteHeight * scale2, 0.0f, 0.0f, isTop ? 90 : 270);
					}
				}
			}
			catch (Exception e) {

				log.e("setRemoteZoom Reset error", e);
			}
		}
		else {
		
			width = remoteViewWidth;
			height = remoteViewHeight;

			// Example: a 320x240 view and a 240x320 decode give width1 180 and height1 426.7. With
			// zoom 0, 180 <= 320, so the x scale is 0.5625 and y stays 1.0. With zoom 1, the y
			// scale becomes 1.78.
			width1 = remoteViewHeight * ((float) decodeWidth / (float) decodeHeight);
			height1 = remoteViewWidth * ((float) decodeHeight / (float) decodeWidth);

			try {

				if(zoom == 0) {

					if(width1 <= width) {

						float scale1 = width1 / width;

						log.t("setRemoteZoom Reset remoteTextureView remoteWidth:" + width1 + " " + scale1);
						video.setRemoteViewScale(scale1, 1.0f, 0.0f, 0.0f, 0);
					}
					else {

						float scale2 = height1 / height;

						log.t("setRemoteZoom Reset remoteTextureView remoteHeight:" + height1 + " " + scale2);
						video.setRemoteViewScale(1.0f, scale2, 0.0f, 0.0f, 0);
					}
				}
				else {

					if(width1 <= width) {

						float scale2 = height1 / height;

						log.t("setRemoteZoom Reset remoteTextureView remoteHeight:" + height1 + " " + scale2);
						video.setRemoteViewScale(1.0f, scale2, 0.0f, 0.0f, 0);
					}
					else {

						float scale1 = width1 / width;

						log.t("setRemoteZoom Reset remoteTextureView remoteWidth:" + width1 + " " + scale1);
						video.setRemoteViewScale(scale1, 1.0f, 0.0f, 0.0f, 0);
					}
				}
			}
			catch (Exception e) {

				log.e("setRemoteZoom Reset error", e);
			}
		}

		// Applies the scale and rotation set by setRemoteViewScale.
		try {

			video.setRemoteViewRotationAndScale();
		}
		catch (Exception e) {

			log.e("setRemoteZoom setRemoteViewRotationAndScale error", e);
		}

		log.t("setRemoteZoom end");
		return 1;
	}

	/**
	 * Returns the active manager's camera list, or null when cameraApi is 0 or on error.
	 */
	public IntPairParcel[] getCameraInfo() {

		IntPairParcel[] camera_infos = null;

		try {

			if(cameraApi == 2) {

				camera_infos = camera2Mgr.getCameraDevices();			
			}
			else {

				if (cameraApi == 1) {

					camera_infos = cameraMgr.getCameraDevices();
				}
			}
		}
		catch(Exception e) {
			
			log.e("getCameraInfo error", e);
			return null;
		}
		
		return camera_infos;
	}

	/**
	 * Stores 180 for 1 and 0 for any other value.
	 */
	public int setReverseAtTopAndBottomOfPreview(int flg) {

		log.t("setRevarseAtTopAndBottomOfPreview start. flag:" + flg);

		if(flg != 1) {
		
			reverseTopBottom = 0;
		}
		else {
		
			reverseTopBottom = 180;
		}
		
		log.t("setRevarseAtTopAndBottomOfPreview end");
		return 1;
	}

	public boolean isDecodePortrait() {
		return decodePortrait;
	}

	/**
	 * Stores the new rotation, restarts the encoder with it, then recomputes the remote scaling.
	 * Example of the test-mode skip: 0 to 90 sums to 90 and skips; 90 to 90 sums to 180 and 270 to
	 * 90 sums to 360, and both of those update.
	 */
	public int setRotation(int flag) {

		int bakRotation = rotation;
		
		log.t("setRotation value:" + flag);

		synchronized (stateLock) {

			rotation = flag;

			CallTimer h264Encoder = encoder2;
			if (h264Encoder != null) {

				try {
					
					// 一旦停止
					h264Encoder.stop();
					h264Encoder.setRotation(rotation, cameraFacing);
					h264Encoder.start(mimeType, encodeWidth , encodeHeight, fps, iFrameInterval, bitrate);
				}
				catch(Exception e) {
					
					log.e("setRotation error", e);
				}
			}
			
			if(testMode == 1 && videoSending == true) {
				
				int mulRotation = bakRotation + rotation;
				if(mulRotation != 180 && mulRotation != 360) {

					log.i("setRotation skip");
				
					return 1;
				}
			}
			
			setRemoteZoom(getZoom());
		}

		return 1;
	}

	public boolean isDirectEncodeFromCamera() {
		
		return directEncodeFromCamera;
	}

	/**
	 * RTPパケットのペイロードタイプとSSRCを設定
	 * @param rtpPayloadType ペイロードタイプ
	 * @param rtpSsrc SSRC
	 */
	public void setRtpPacket(int rtpPayloadType, int rtpSsrc) {

		// The values always go to the encoder. The encoder and preview are started only on the
		// first non-zero SSRC (when the previous one was 0), while sending and with a remote level
		// known; this covers the case where startSendVideo deferred the start.
		log.t("setRtpPacket PayloadType:" + rtpPayloadType + " ssrc:" + rtpSsrc);

		try {
			
			// Kept to detect the first assignment.
			int tmpSsrc = this.rtpSsrc;

			this.rtpPayloadType = rtpPayloadType;
			this.rtpSsrc = rtpSsrc;
			
			synchronized (stateLock) {
				
				CallTimer h264Encoder = encoder2;
				if(h264Encoder != null) {
					
					h264Encoder.setQuality(this.rtpPayloadType, this.rtpSsrc);
				}
				
				if(videoSending == false || encodeProfileLevel == 0 || this.rtpSsrc == 0 || tmpSsrc != 0) {

					return;
				}
								
				h264Encoder = encoder2;
				if(h264Encoder != null) {
					
					h264Encoder.setMode(portrait);
					h264Encoder.setRotation(rotation, cameraFacing);
					h264Encoder.start(mimeType, encodeWidth , encodeHeight, fps, iFrameInterval, bitrate);
				}
				
				int ret = startPreview();
				if(ret != 1) {

					stopSendVideo(true, true);
				}				
			}
		}
		catch(Exception e) {
			
			log.e("setRtpPacket error", e);
		}
	}

	/**
	 * Removes the oldest encoded frame, copies it into buffer and returns its byte count, or 0
	 * when the queue is empty. buffer must hold fb.size bytes; a shorter buffer throws, the frame
	 * is lost and 0 is returned.
	 */
	public int getEncodeData(byte[] buffer) {

		int size = 0;
		FrameBuffer fb = null;
		
		try {

			synchronized(queueLock) {
				
				if(encodedQueue.size() > 0) {
					
					fb = encodedQueue.remove(0);
				}				
			}
			
			if (fb != null) {
				
				System.arraycopy(fb.data, 0, buffer, 0, fb.size);
				
				size = fb.size;
				lastEncodeTimestamp = fb.timestamp;
			}
		}
		catch (Exception e) {

			log.e("getEncodeData error", e);
		}

		return size;
	}

	public int setSkipLostFrame(int flag) {
		
		log.t("setSkipLostFrame flag:" + flag);
		skipLostFrame = flag;
		return 1;
	}

	/**
	 * Timestamp of the frame getEncodeData returned most recently.
	 */
	public long getEncodeTimestamp() {
		
		return lastEncodeTimestamp;
	}

	/**
	 * Picks the first camera whose facing equals facing; when none matches, the selection stays
	 * unchanged. Returns 1 in every case.
	 */
	public int setUseDefaultVideoDevice(int facing) {

		log.t("setUseDefaultVideoDevice start. id:" + facing);		

		try {

			for (IntPairParcel camera_info : cameraInfos) {

				if(camera_info.value2 == facing) {

					cameraId = camera_info.value1;
					cameraFacing = camera_info.value2;
					break;
				}
			}
		}
		catch(Exception e) {
			
			log.e("setUseDefaultVideoDevice error", e);
		}
		
		log.t("setUseDefaultVideoDevice end. cameraId:" + cameraId);
		return 1;
	}

	/**
	 * Maps a manual setting to the nearest table id by macroblock count, fps band (9, 15, more)
	 * and bitrate in kbps. Bitrates above the second threshold take the highest entry of the
	 * group. Returns 4 when the table is missing. The bands use < 1620 and <= 3600, so the first
	 * differs from getLevelFromResolution. For example, 1280x720 = 3600 falls into the 1280x720 rows.
	 */
	public int getEncodeInfoIdFromEncodeManualSetting(int width, int height, int fps, int bitrate) {

		int ret = 4;
		
		try {

			int level = width * height;
			level = level / 256;

			if(encodeInfoList == null) {
				
				log.t("getEncodeInfoIdFromEncodeManualSetting encodeInfoList is null error");
				return ret;
			}
			
			// Example: 640x480 at 20 fps and 3000 kbps gives 1200 macroblocks, so the second
			// group. 20 fps is above 15, so the 30 fps rows apply, and 3000 kbps is above 2000 but
			// at most 4000, so the result is id 16.
			if(level <= 396) {
				
				if(fps <= 9) {
					
					if(bitrate <= encodeInfoList[0].bitRate) {
						
						ret = 0;
					}
					else if(bitrate <= encodeInfoList[1].bitRate) {
						
						ret = 1;
					}
					else {
						
						ret = 2;
					}					
				}
				else if(fps <= 15) {
					
					if(bitrate <= encodeInfoList[3].bitRate) {
						
						ret = 3;
					}
					else if(bitrate <= encodeInfoList[4].bitRate) {
						
						ret = 4;	
					}
					else {
						
						ret = 5;						
					}							
				}
				else {

					if(bitrate <= encodeInfoList[6].bitRate) {
						
						ret = 6;
					}
					else if(bitrate <= encodeInfoList[7].bitRate) {
						
						ret = 7;	
					}
					else {
						
						ret = 8;
					}								
				}
			}
			else if(level < 1620) {
				
				if(fps <= 9) {
					
					if(bitrate <= encodeInfoList[9].bitRate) {
						
						ret = 9;
					}
					else if(bitrate <= encodeInfoList[10].bitRate) {
						
						ret = 10;
					}
					else {
						
						ret = 11;						
					}										
				}
				else if(fps <= 15) {
					
					if(bitrate <= encodeInfoList[12].bitRate) {
						
						ret = 12;
					}
					else if(bitrate <= encodeInfoList[13].bitRate) {
						
						ret = 13;
					}
					else {
						
						ret = 14;						
					}										
				}
				else {

					if(bitrate <= encodeInfoList[15].bitRate) {
						
						ret = 15;
					}
					else if(bitrate <= encodeInfoList[16].bitRate) {
						
						ret = 16;
					}
					else {
						
						ret = 17;						
					}															
				}		
			}
			else if(level <= 3600) {
				
				if(fps <= 9) {
					
					if(bitrate <= encodeInfoList[18].bitRate) {
						
						ret = 18;
					}
					else if(bitrate <= encodeInfoList[19].bitRate) {
						
						ret = 19;
					}
					else {
						
						ret = 20;						
					}										
				}
				else if(fps <= 15) {
					
					if(bitrate <= encodeInfoList[21].bitRate) {
						
						ret = 21;
					}
					else if(bitrate <= encodeInfoList[22].bitRate) {
						
						ret = 22;
					}
					else {
						
						ret = 23;						
					}										
				}
				else {

					if(bitrate <= encodeInfoList[24].bitRate) {
						
						ret = 24;
					}
					else if(bitrate <= encodeInfoList[25].bitRate) {
						
						ret = 25;
					}
					else {
						
						ret = 26;						
					}															
				}		
			}	
			else {
				
				if(fps <= 9) {
					
					if(bitrate <= encodeInfoList[27].bitRate) {
						
						ret = 27;
					}
					else if(bitrate <= encodeInfoList[28].bitRate) {
						
						ret = 28;
					}
					else {
						
						ret = 29;						
					}										
				}
				else if(fps <= 15) {
					
					if(bitrate <= encodeInfoList[30].bitRate) {
						
						ret = 30;
					}
					else if(bitrate <= encodeInfoList[31].bitRate) {
						
						ret = 31;
					}
					else {
						
						ret = 32;						
					}										
				}
				else {

					if(bitrate <= encodeInfoList[33].bitRate) {
						
						ret = 33;
					}
					else if(bitrate <= encodeInfoList[34].bitRate) {
						
						ret = 34;
					}
					else {
						
						ret = 35;						
					}															
				}				
			}
		}
		catch(Exception e) {
			
			log.e("getEncodeInfoIdFromEncodeManualSetting error", e);
		}
		
		return ret;
	}

	/**
	 * videoエンコード設定に変化があった際に呼び出されるメソッド
	 */
	public int setVideoEncodeSetting(QualityInfo info, int autoMode) {
		
		// Chooses the encode parameters. Returns -1 for null info, outside state 2, when the
		// cameras cannot be set up again, or on an exception; otherwise 1. The id comes from the
		// level codes when startOffset is 0, or from the manual values otherwise. It is then
		// lowered to the local ceiling and, outside test mode 1, to a lower remote ceiling. Manual
		// values are kept only when no ceiling lowered them.
		log.t("setVideoEncodeSetting start");		
		
		if(info == null) {

			log.t("setVideoEncodeSetting info is null error");
			return -1;
		}
		
		synchronized (stateLock) {

			if(state != 2) {

				log.e("Initialize state[" + state + "] error");
				return -1;
			}

			encodeAuto = autoMode == 1;
			
			// No camera manager exists after uninitializeCamera, so set-up is repeated with the
			// initial API.
			if(cameraMgr == null && camera2Mgr == null) {
				
				int ret = initializeCamera(this.initialCameraApi);
				if(ret != 1) {
					
					log.e("setVideoEncodeSetting camera init error");
					return -1;
				}
			}

			try {

				// The last two hex digits of a six-character profile-level-id hold the level.
				// Example: "42e01f" gives 0x1f = 31.
				if(info.profileLevel != null && info.profileLevel.length() == 6) {
					
					configProfileLevel = Integer.parseInt(info.profileLevel.substring(4, 6), 16);
					log.t("setVideoEncodeSetting ProfileLevel:" + configProfileLevel);			
				}

				boolean ret = false;
				
				if(info.startOffset == 0) {
					
					encodeInfoId = getEncodeInfoIdFromLevels(info.frameMode, info.sliceCount, info.refFrames);
					profileLevel = this.encodeInfoList[encodeInfoId].level;						

					log.t("setVideoEncodeSetting set use encode info. ID:" + encodeInfoId + " level:" + profileLevel);
					ret = false;
				}
				else {
					
					encodeInfoId = getEncodeInfoIdFromEncodeManualSetting(info.width, info.height, info.fps, info.bitrateKbps);
					profileLevel = getLevel(info.width, info.height, info.bitrateKbps);

					log.t("setVideoEncodeSetting set use encode info(manual). ID:" + encodeInfoId + " level:" + profileLevel);									
					ret = true;
				}

				int profileLevelId = encodeInfoId;

				// When no profile-level string has been parsed, configProfileLevel is 0 and this
				// branch runs. getEncodeInfoIdFromProfileLevel has no column for 0 and returns 4,
				// and profileLevel becomes 0.
				if(configProfileLevel < profileLevel) {
					
					profileLevelId = getEncodeInfoIdFromProfileLevel(profileLevelId, configProfileLevel);
					profileLevel = configProfileLevel;
					
					log.t("setVideoEncodeSetting set local profile level. encodeInfoId:" + profileLevelId + " level:" + profileLevel);
					
					ret = false;
				}

				// デバッグ用フレームレートコントロールの時は相手のレベルは気にしない
				if(testMode != 1) {
					
					// The remote ceiling applies only when it is below the local one. The lookup
					// starts again from encodeInfoId.
					if(encodeProfileLevel > 0 && encodeProfileLevel < configProfileLevel) {
						
						if(encodeProfileLevel < profileLevel) {

							profileLevelId = getEncodeInfoIdFromProfileLevel(encodeInfoId, encodeProfileLevel);
							profileLevel = encodeProfileLevel;
							
							log.t("setVideoEncodeSetting set remote profile level. encodeInfoId:" + profileLevelId + " level:" + profileLevel);
							
							ret = false;
						}
					}
				}

				// Runs at most twice. Outside test mode 1, manual values that the camera cannot
				// capture fall back once to the table entry; in test mode 1 they are kept.
				while(true) {
					
					if(ret == true) {
						
						encodeWidth = info.width;
						encodeHeight = info.height;

						// Manual settings may capture at a different size (flagA x flagB) from the
						// size they encode; 0 in either means the encode size is used.
						rotatedWidth = info.flagA;
						rotatedHeight = info.flagB;

						if(rotatedWidth == 0 || rotatedHeight == 0) {

							rotatedWidth = encodeWidth;
							rotatedHeight = encodeHeight;
						}
						
						fps = info.fps;
						
						bitrate = info.bitrateKbps * 1000;
						iFrameInterval = info.keyInterval;						
					}
					else {
						
						VideoConfig encodeInfo = this.encodeInfoList[profileLevelId];
						encodeWidth = encodeInfo.width;
						encodeHeight = encodeInfo.height;

						rotatedWidth = encodeWidth;
						rotatedHeight = encodeHeight;
						
						fps = encodeInfo.frameRate;
						bitrate = encodeInfo.bitRate* 1000;
						iFrameInterval = encodeInfo.mode;
					}					
	
					// fps from info is used as given; a 0 here throws, which is logged, and the
					// method returns -1.
					frameIntervalMs = 1000 / fps;
					
					log.t("setVideoEncodeSetting set encode. id:" + profileLevelId + " level:" + profileLevel + 
							" width:" + encodeWidth + "/" + rotatedWidth + " height:" + encodeHeight + "/" + rotatedHeight +
							" fps:" + fps + " bps:" + bitrate + " i_frame_interval:" + iFrameInterval);

					if(checkCameraResolution(rotatedWidth, rotatedHeight) == true) {

						break;
					}
						
					if(ret == true) {
						
						if(testMode != 1) {
							
							log.e("setVideoEncodeSetting chkCameraResolution error. manual off");
							ret = false;
							continue;
						}

						log.e("setVideoEncodeSetting chkCameraResolution error.");
						break;
					}

					// For table entries, 320x240 and 640x480 switch capture to 352x288 and 720x480
					// while encoding stays at the table size. Other sizes are only logged and
					// kept.
					if(encodeWidth == 320 && encodeHeight == 240) {
						
						log.t("setVideoEncodeSetting chkCameraResolution error. set 352*288");
						rotatedWidth = 352;
						rotatedHeight = 288;
					}						
					else if(encodeWidth == 640 && encodeHeight == 480) {
						
						log.t("setVideoEncodeSetting chkCameraResolution error. set 720*480");
						rotatedWidth = 720;
						rotatedHeight = 480;
					}
					else {
						
						log.e("setVideoEncodeSetting chkCameraResolution error");
					}
					
					break;
				}
			}
			catch (Exception e) {

				log.e("setVideoEncodeSetting error", e);
				return -1;
			}
		}

		log.t("setVideoEncodeSetting end");
		return 1;
	}

	/**
	 * Maps three step values to table ids 0 to 26. sizeLevel 1 picks 320x240, 2 picks 640x480, and
	 * anything else 1280x720. fpsLevel 1, 2 or another value picks 9, 15 or 30 fps, and
	 * bitrateLevel picks the step the same way. 1920x1080 ids are never returned. In the 320x240
	 * group at 9 fps, a bitrateLevel other than 1 or 2 keeps the default 2.
	 */
	public int getEncodeInfoIdFromLevels(int sizeLevel, int fpsLevel, int bitrateLevel) {
		
		int ret = 2;
		
		if(sizeLevel == 1) {
			
			if(fpsLevel == 1) {
				
				if(bitrateLevel == 1) {
					
					ret = 0;
				}
				else if(bitrateLevel == 2) {
					
					ret = 1;
				}
			}			
			else
			if(fpsLevel == 2) {
				
				if(bitrateLevel == 1) {
					
					ret = 3;
				}
				else if(bitrateLevel == 2) {
					
					ret = 4;
				}
				else {
					
					ret = 5;
				}
			}
			else {

				if(bitrateLevel == 1) {
					
					ret = 6;
				}
				else if(bitrateLevel == 2) {
					
					ret = 7;
				}
				else {
					
					ret = 8;
				}
			}
		}
		else
		if(sizeLevel == 2) {
			
			if(fpsLevel == 1) {
				
				if(bitrateLevel == 1) {
					
					ret = 9;
				}
				else if(bitrateLevel == 2) {
					
					ret = 10;
				}
				else {
					
					ret = 11;
				}
			}
			else
			if(fpsLevel == 2) {
				
				if(bitrateLevel == 1) {
					
					ret = 12;
				}
				else if(bitrateLevel == 2) {
					
					ret = 13;
				}
				else {
					
					ret = 14;
				}				
			}
			else {
																	
				if(bitrateLevel == 1) {
					
					ret = 15;
				}
				else if(bitrateLevel == 2) {
					
					ret = 16;
				}
				else {
					
					ret = 17;
				}					
			}				
		}
		else {

			if(fpsLevel == 1) {
				
				if(bitrateLevel == 1) {
					
					ret = 18;
				}
				else if(bitrateLevel == 2) {
					
					ret = 19;
				}
				else {
					
					ret = 20;
				}
			}
			else
			if(fpsLevel == 2) {
				
				if(bitrateLevel == 1) {

					ret = 21;
				}
				else if(bitrateLevel == 2) {
					
					ret = 22;
				}
				else {
					
					ret = 23;
				}				
			}
			else {

				if(bitrateLevel == 1) {
					
					ret = 24;
				}
				else if(bitrateLevel == 2) {
					
					ret = 25;
				}
				else {
					
					ret = 26;
				}									
			}
		}
		
		return ret;
	}

	public int setVideoFpsDisplay(boolean flag) {
		
		log.t("setVideoFpsDisplay start. flag:" + flag);
		fpsDisplayEnabled = flag;
		return 1;
	}

	/**
	 * Reads profileLevelTable[encodeInfoId] at the column for the level, in the order listed with
	 * the table. Unlisted levels, including 41 from getLevelFromBitrate, return 4, and an
	 * out-of-range id is caught and also returns 4. Example: id 26 at level 22 reads column 5 and
	 * returns 14.
	 */
	public int getEncodeInfoIdFromProfileLevel(int encodeInfoId, int profileLevel) {
		
		int ret = 4;
		
		try {
					
			// 低いほうにシフト
			if(profileLevel == 11) {
				
				ret = profileLevelTable[encodeInfoId][0];
			}
			else if(profileLevel == 12) {
				
				ret = profileLevelTable[encodeInfoId][1];
			}
			else if(profileLevel == 13) {
				
				ret = profileLevelTable[encodeInfoId][2];
			}
			else if(profileLevel == 20) {
				
				ret = profileLevelTable[encodeInfoId][3];
			}
			else if(profileLevel == 21) {
				
				ret = profileLevelTable[encodeInfoId][4];
			}
			else if(profileLevel == 22) {
				
				ret = profileLevelTable[encodeInfoId][5];
			}
			else if(profileLevel == 30) {
				
				ret = profileLevelTable[encodeInfoId][6];
			}
			else if(profileLevel == 31) {
				
				ret = profileLevelTable[encodeInfoId][7];
			}
			else if(profileLevel == 32) {
				
				ret = profileLevelTable[encodeInfoId][8];
			}
			else if(profileLevel == 40) {
				
				ret = profileLevelTable[encodeInfoId][9];
			}
			else {
				
				log.t("getEncodeInfoIdFromProfileLevel profileLevel error. level:" + profileLevel);
			}
		}
		catch(Exception e) {
			
			log.e("getEncodeInfoIdFromProfileLevel error", e);
		}
		
		return ret;
	}

	/**
	 * Converts seconds to milliseconds; 0 turns off flag 3 in setDecodeData.
	 */
	public int setVideoPictureFastUpdateInterval(int intervalSecond) {

		log.t("setVideoPictureFastUpdateInterval interval:" + intervalSecond);

		fastUpdateIntervalMs = intervalSecond * 1000;
		return 1;
	}

	public int getEncodeProfileLevel() {
		
		return encodeProfileLevel; 
	}

	/**
	 * startVideo reads both values; see sendMode.
	 */
	public void setVideoStartInfo(int send, int preview) {
		
		log.t("setVideoStartInfo send:" + send + " preview:" + preview);
		sendMode = send;
		previewMode = preview;
	}

	/**
	 * Takes effect at the next startSendVideo, onEncode or setVideoEncodeSetting.
	 */
	public void setVideoTestMode(int flag) {

		log.t("setVideoTestMode mote:" + flag);
		testMode = flag;
	}

	public int getPortrait() {
		
		return portrait;
	}

	/**
	 * Must run before startVideo, which checks these references. They are stored under stateLock,
	 * which drawPreview also holds while it reads them.
	 */
	public int setVideoView(TextureView remoteView,
			SurfaceHolder surfaceHolder, TextureView directEncodeTextureView, SurfaceHolder localViewSurfaceHolder, SurfaceHolder localZoomSurfaceHolder, TextureView localTextureView,
			TextView videoRecvStatisticsView, Handler handler) {

		log.t("setVideoView");
		
		synchronized (stateLock) {
						
			this.remoteTextureView = remoteView;
			this.remoteSurfaceHolder = surfaceHolder;
			this.directTextureView = directEncodeTextureView;
			this.localSurfaceHolder = localViewSurfaceHolder;
			this.localZoomSurfaceHolder = localZoomSurfaceHolder;
			this.localTextureView = localTextureView;

			this.remoteTextView = videoRecvStatisticsView;
			this.handler = handler;
		}
		
		return 1;
	}

	/**
	 * Converts a MediaCodec AVC level constant to a short label for logging; unknown values give
	 * an empty string.
	 */
	public String profileLevelToString(int profileLevel) {
		
		if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel1) {
			
			return "1";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel11) {
			
			return "11";
		}		
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel12) {
			
			return "12";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel13) {
			
			return "13";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel1b) {
			
			return "1b";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel2) {
			
			return "2";
		}		
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel21) {
			
			return "21";
		}		
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel22) {
			
			return "22";
		}		
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel3) {
			
			return "3";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel31) {
			
			return "31";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel32) {
			
			return "32";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel4) {
			
			return "4";
		}		
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel41) {
			
			return "41";
		}		
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel42) {
			
			return "42";
		}		
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel5) {
			
			return "5";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel51) {
			
			return "51";
		}
		else if(profileLevel == MediaCodecInfo.CodecProfileLevel.AVCLevel52) {
			
			return "52";
		}
		return "";
	}

	/**
	 * 動画のキャプチャを開始する
	 * @return 設定コードが返却される
	 */
	public int startPreview() {
		
		// Opens the selected camera and, outside direct mode, the draw thread. Returns -1 when the
		// manager is missing, the camera is already open, the capture size is unsupported or the
		// camera fails to start; otherwise 1. Exceptions in the open check and in the start set-up
		// are logged and do not end the method.
		boolean ret = false;
		
		log.t("startPreview start");
		
		try {

			if(cameraApi == 2) {

				if(camera2Mgr == null) {

					log.e("startPreview camera2Mgr is null error");
					return -1;
				}

				ret = camera2Mgr.isCameraOpen();
				if(ret != false) {

					log.e("startPreview camera2 is started error");
					return -1;
				}			
			}
			else {

				if(cameraMgr == null) {

					log.e("startPreview cameraMgr is null error");
					return -1;
				}

				ret = cameraMgr.isOpen();
				if(ret != false) {

					log.e("startPreview camera is started error");
					return -1;
				}			
			}			
		}
		catch(Exception e) {
			
			log.e("startPreview isStartPreview error", e);
		}

		ret = checkCameraResolution(rotatedWidth, rotatedHeight);
		if(ret == false) {

			log.e("startPreview camera resolution error");
			return -1;
		}

		try {
			
			if(cameraApi == 2) {

				// Direct mode hands the encoder's input surface to the camera, so encoder2 must
				// exist. Other modes deliver frames to localTextureView at the capture size.
				if(directEncodeFromCamera == true) {

					camera2Mgr.setPreviewWithSurface(localViewWidth, localViewHeight, encoder2.surface, directTextureView, handler);
				}
				else {

					camera2Mgr.setPreviewTexture(rotatedWidth, rotatedHeight, localTextureView, handler);
				}

				int startRet = camera2Mgr.startPreview(cameraId);				
				if(startRet != 1) {

					log.e("startPreview camera2 start error");
					return -1;
				}
			}
			else {

				cameraMgr.setPreview(rotatedWidth, rotatedHeight, localTextureView, handler);

				int startRet = cameraMgr.startPreview(cameraId);
				if(startRet != 1) {

					log.e("startPreview camera start error");

					return -1;
				}
			}
		}
		catch(Exception e) {

			log.e("startPreview camera start error", e);
		}

		// Clearing the redraw flag lets captured frames replace the stopping picture again, and
		// clearing previewStopTime cancels a deferred stop. A draw thread that is still running is
		// reused.
		if(directEncodeFromCamera == false) {

			try {

				synchronized (stateLock) {

					previewNeedsRedraw = false;
					previewStopTime = 0;
				}

				if (previewDrawThread == null) {

					lastPreviewDraw = 0;
					previewFrameCount = 0;
					previewStop = false;

					previewDrawThread = new PreviewDrawThread();
					previewDrawThread.start();
				}
			}
			catch (Exception e) {

				log.e("startPreview PreviewDrawThread start error", e);
			}
		}
		
		log.t("startPreview end");
		return 1;
	}

	public int getZoom() {
		
		return zoom;
	}

	/**
	 * 動画送信を開始
	 * @return 設定メソッドのコードが返却される
	 */
	public int startSendVideo() {

		// Begins sending. Returns -1 outside state 2, before startVideo, within sendIntervalMs of
		// the last start or stop, or when the capture size is unsupported; returns 1 when already
		// sending or when started. The encoder and preview start only once a remote level is
		// known, or in test mode 1; otherwise setEncodeProfileLevel or setRtpPacket starts them
		// later.
		log.t("startSendVideo start");

		boolean ret;

		synchronized (stateLock) {

			if (state != 2) {

				log.e("Initialize state[" + state + "] error");
				return -1;
			}

			if(videoStarted == false) {
				
				log.t("isVideoStart state error");
				return -1;
			}
			
			if(videoSending == true) {

				log.t("isVideoSend state fail");
				return 1;
			}
			
			long curTime = SystemClock.elapsedRealtime();
			long sub = curTime - lastSendStopTime;
			if(sub < sendIntervalMs) {

				log.t("startSendVideo interval error");
				return -1;
			}
			
			ret = checkCameraResolution(rotatedWidth, rotatedHeight);
			if(ret == false) {

				log.e("startSendVideo camera resolution error");
				return -1;
			}

			// Set before the encoder starts, so onEncode queues the first output instead of
			// dropping it.
			videoSending = true;
			
			try {
				
				encodedQueue.clear();
				
				if(testMode == 1) {
					
					encoder2.setQuality(100, 255);
					encodeProfileLevel = testFrameRate;
				}
				else {
					
					encoder2.setQuality(rtpPayloadType, rtpSsrc);					
				}
				
				// Blanks the current frame before the encoder starts.
				if(encodeProfileLevel > 0) {
				
					drawPreviewBlack();
					encoder2.setMode(portrait);
					encoder2.setRotation(rotation, cameraFacing);
					encoder2.start(mimeType, encodeWidth , encodeHeight, fps, iFrameInterval, bitrate);
				}				
			}
			catch(Exception e) {
				
				log.e("startSendVideo EncodeManager start error", e);
			}
						
			// A failed preview start force-stops sending again.
			if(encodeProfileLevel > 0) {

				int startRet = startPreview();
				if(startRet != 1) {
					
					stopSendVideo(true, true);
				}
			}
			
			// Stamped on start as well, so a non-forced stop within sendIntervalMs is refused.
			lastSendStopTime = SystemClock.elapsedRealtime();			
		}

		log.t("startSendVideo end");
		return 1;
	}

	/**
	 * Polls every pollIntervalMs until monitoringStop is set. When remote video was active and no
	 * unit has been accepted for recvTimeoutMs, it clears remoteActive, marks a loss in the
	 * decoder and raises sendEvent5107 once. The next decode callback makes the stream active
	 * again.
	 */
	class MonitoringThread extends Thread {

		int pollIntervalMs = 200;

		@Override
		public void run() {

			log.t("MonitoringThread start");

			for (;;) {

				if (monitoringStop) {

					break;
				}

				try {

					sleep(pollIntervalMs);
				}
				catch (InterruptedException e) {

					// An interrupt only leads to another check of the stop flag.
					continue;
				}

				try {

					long curTime = SystemClock.elapsedRealtime();
					if(remoteActive == true) {
						
						if(curTime > lastEncodeTime + recvTimeoutMs) {
							
							log.t("MonitoringThread recv stop");
							remoteActive = false;					
	
							if(decoder2 != null) {
	
								decoder2.setPacketLost();
							}
							
							if(eventMgr != null) {
								
								eventMgr.sendEvent5107();
							}
						}
					}	
				}
				catch(Exception e) {
					
					log.e("MonitoringThread error", e);
				}
			}

			log.t("MonitoringThread end");
		}
	}

	/**
	 * Paces drawPreview at the encode frame rate. It polls every drawIntervalMs and keeps draw
	 * times on a fixed grid. The interval is taken from fps when the thread starts, so a later fps
	 * change applies only after the thread restarts.
	 */
	class PreviewDrawThread extends Thread {

		int drawIntervalMs = 10;

		@Override
		public void run() {

			log.t("PreviewDrawThread start");
			// Runs at the priority set in AppCommonSetting.sysAudioThreadPriority.
			Process.setThreadPriority(AppCommonSetting.sysAudioThreadPriority);

			long intervalMs = 1000 / fps;
			
			for (;;) {

				if (previewStop) {

					break;
				}

				try {

					sleep(drawIntervalMs);
				}
				catch (InterruptedException e) {

					continue;
				}

				long curTime = SystemClock.elapsedRealtime();

				// Deferred stop from stopPreview(false). The thread clears its own reference, so
				// the next startPreview creates a new one.
				if(previewStopTime > 0 && curTime > previewStopTime) {
					
					previewStopTime = 0;
					previewStop = true;
					previewDrawThread = null;
					break;
				}
								
				// Example at 15 fps (66 ms): the first draw is at 1000 ms and the next comes at or
				// after 1066 ms. A late poll at 1140 ms moves the slot to 1132, not 1140.
				if(previewFrameCount > 0 && (curTime - lastPreviewDraw < intervalMs)) {

					continue;
				}
				
				if(previewFrameCount == 0) {
				
					lastPreviewDraw = curTime;
				}
				else {
					
					while(curTime - lastPreviewDraw >= intervalMs) {
						
						lastPreviewDraw = lastPreviewDraw + intervalMs;
					}
				}
				
				previewFrameCount++;

				drawPreview();
			}

			log.t("PreviewDrawThread end");
		}
	}
}
