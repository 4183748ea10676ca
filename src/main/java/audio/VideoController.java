/*
 * Drives one camera2 device: opens a camera chosen by list index and streams a repeating request
 * into a TextureView, and in dual mode also into a caller-supplied Surface. Calls run in order:
 * initialize supplies context, settings and CameraManager; a set-preview method stores size,
 * views, handler and dualTarget; startPreview opens the camera asynchronously. deviceStateCallback
 * then builds requestBuilder and the session, and sessionStateCallback picks an fps range and
 * starts the repeating request, which setAutoFocus later reuses. Separately, a list of sizes with
 * flags is read from and written to GuiPreferenceHelper as text, and checkCameraInfo refreshes its
 * flags from every camera.
 */
package audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.util.Range;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.content.ContextCompat;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntPairParcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

public final class VideoController  {
    /**
     * Each construction overwrites the static instance field with the newest object; uninitialize
     * sets it back to null.
     */
    VideoController() {
        instance = this;
    }
    private static VideoController instance;
    iMeRuLogger logger = iMeRuLogger.getLogger(VideoController.class.getSimpleName());
    /**
     * Read in onConfigured for the requested fps, so it must be set by initialize before a session
     * gets configured, or the resulting exception skips the repeating request.
     */
    private VideoController2 settings = null;
    private Context context = null;
    /**
     * Together with previewHeight, applied in onOpened as the default buffer size of the
     * TextureView's SurfaceTexture; stays 320x240 until a set-preview method runs.
     */
    public int previewWidth = 320;
    public int previewHeight = 240;
    public TextureView textureView = null;
    /**
     * Caller's extra output, used only when dualTarget is true; onOpened declares a local of the
     * same name, so only the first addTarget in the dual branch uses this field.
     */
    public Surface previewSurface = null;
    /**
     * An index into CameraManager.getCameraIdList(), not the camera2 string id itself.
     */
    public int cameraId = 0;
    /**
     * Null until reloadCameraInfoList runs and again after clearCameraInfoList; addResolution,
     * isResolutionEnabled and writeCameraInfoList all do nothing or return false while it is null.
     */
    public ArrayList<CameraMode> cameraModes = null;
    private Handler handler = null;
    private CameraManager cameraManager = null;
    private CameraDevice cameraDevice = null;
    private CameraCaptureSession captureSession = null;
    private CaptureRequest.Builder requestBuilder = null;
    private CaptureRequest request = null;
    /**
     * Static and shared by all instances; checkCameraInfo overwrites it for each camera in turn,
     * so the last camera reporting an orientation wins.
     */
    public static int sensorOrientation = 270;
    /**
     * Set by whichever set-preview method ran last; onOpened uses it to choose the request
     * template and the number of output surfaces.
     */
    public boolean dualTarget = false;

    /**
     * Returns null when context is null, an empty list when nothing is stored, and after a parse
     * error the triples completed before it. Example: "640 480 1 320 240 0" gives (640,480,true)
     * and (320,240,false).
     */
    public static ArrayList<CameraMode> getVideoCameraInfoList(Context context, iMeRuLogger logger) {
        if (context == null) {
            if (logger != null) {
                logger.e("getVideoCameraInfoList context is null error");
            }
            return null;
        }
        ArrayList<CameraMode> resolutions = null;
        try {
            String camera2InfoString = GuiPreferenceHelper.getCamera2Info(context);
            if (logger != null) {
                logger.t("getVideoCameraInfoList camera2InfoString:" + camera2InfoString);
            }
            resolutions = new ArrayList<>();
            if (camera2InfoString != null && camera2InfoString.length() > 0) {
                CameraMode camera2Info = null;
                // Stored as space-separated triples: width, height, flag (1 = set)
                String[] split = camera2InfoString.split(" ");
                for (int i = 0; i < split.length; i++) {
                    // Two spaces in a row yield an empty token, which Integer.valueOf rejects; the
                    // exception ends parsing and the catch returns what was built so far.
                    int data = Integer.valueOf(split[i].replaceAll(" ", ""));
                    // Position within the current triple: 0 starts a new CameraMode, 1 fills
                    // height, 2 sets the flag.
                    int index3 = i % 3;
                    if (index3 == 0) {
                        camera2Info = new CameraMode();
                        camera2Info.width = data;
                    } else if (index3 == 1) {
                        camera2Info.height = data;
                    } else if (index3 == 2) {
                        camera2Info.backFacing = (data == 1);
                        // A mode is added only once its third value is read, so a trailing width
                        // or width-height without a flag is dropped, e.g. "640 480 1 320" yields
                        // one mode.
                        resolutions.add(camera2Info);
                    }
                }
            }
            return resolutions;
        } catch (Exception e) {
            if (logger != null) {
                logger.e("getVideoCameraInfoList error", e);
            }
        }
        // Reached only through the catch; null if the preference read threw before the list was
        // allocated.
        return resolutions;
    }
    /**
     * Returns -1 only when getSystemService throws, for example on a null context; otherwise 1.
     * Must precede startPreview, checkCameraInfo and getCameraDevices, which all use the manager.
     */
    public int initialize(VideoController2 settings, Context context) {
        this.logger.i("initialize");
        this.settings = settings;
        this.context = context;
        try {
            this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        } catch (Exception ex) {
            this.logger.e("initialize get CAMERA_SERVICE error", ex);
            return -1;
        }
        return 1;
    }

    /**
     * True from onOpened until stopPreview; onDisconnected and onError only log, so they leave it
     * true.
     */
    public boolean isCameraOpen() {
        return this.cameraDevice != null;
    }

    /**
     * Returns 1 on every path, including a missing permission or an out-of-range index caught
     * below; success is only visible later through deviceStateCallback running on the stored
     * handler.
     */
    public int startPreview(int cameraId) {
        this.logger.i("startPreview. ID:" + cameraId);
        try {
            // Stored before the id lookup, so the field holds the index even when the lookup
            // fails.
            this.cameraId = cameraId;
            String s = cameraManager.getCameraIdList()[this.cameraId];
            // openCamera needs the CAMERA permission, so without it the method returns before
            // opening anything.
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                this.logger.e("startPreview camera2 permission error");
                return 1;
            }
            this.cameraManager.openCamera(s, this.deviceStateCallback, this.handler);
        } catch (Exception ex) {
            this.logger.e("startPreview camera2 error", ex);
        }
        return 1;
    }

    /**
     * Replaces the in-memory list with the persisted one; without a context from initialize the
     * reload yields null.
     */
    public void reloadCameraInfoList() {
        clearCameraInfoList();
        this.cameraModes = getVideoCameraInfoList(this.context, this.logger);
    }
    /**
     * Keeps every size but clears every flag, so checkCameraInfo can set flags afresh from the
     * sizes the cameras report.
     */
    public void resetCameraFlags() {
        if (this.cameraModes == null) return;
        for (int i = 0; i < this.cameraModes.size(); i ++) {
            CameraMode camera2Info = this.cameraModes.get(i);
            camera2Info.backFacing  = false;
        }
    }

    /**
     * A null surface or view is only logged; the values are still stored and onOpened fails later
     * when it uses them. Must run before startPreview because onOpened reads these fields.
     */
    public int setPreviewWithSurface(int width, int height, Surface surface, TextureView textureView, Handler handler) {
        this.logger.i("setPreview.");
        if (surface == null || textureView == null) {
            this.logger.e("setPreview Surface is null error");
        }
        this.previewWidth = width;
        this.previewHeight = height;
        this.previewSurface = surface;
        this.textureView = textureView;
        this.handler = handler;
        dualTarget = true;
        return 1;
    }

    /**
     * Selects the single-output path; previewSurface keeps whatever an earlier
     * setPreviewWithSurface stored.
     */
    public int setPreviewTexture(int width, int height, TextureView textureView, Handler handler) {
        this.logger.i("setPreview");
        this.previewWidth = width;
        this.previewHeight = height;
        this.textureView = textureView;
        this.handler = handler;
        dualTarget = false;
        return 1;
    }

    /**
     * Returns -1 only when no request builder exists yet (before onOpened). If the session is not
     * configured yet, the call fails inside the try, is logged, and still returns 1.
     */
    public int setAutoFocus(int flag) {
        if (this.requestBuilder == null) {
            this.logger.e("setAutoFocus PreviewRequestBuilder is null error");
            return -1;
        } else {
            try {
                // Flag 0 puts CANCEL triggers into the repeating request, stopping a running focus
                // and precapture sequence.
                if (flag == 0) {
                    this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
                    this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
                    this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.handler);
                    this.logger.t("setAutoFocus Camera2 AF cancel request");
                } else {
                    // START triggers are sent in one capture so the sequence begins once, not on
                    // every repeated frame.
                    this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                    this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                    this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.handler);
                    // The triggers are reset to IDLE before rebuilding the repeating request;
                    // leaving START in the shared builder would restart focus and metering with
                    // each repeated frame.
                    this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                    this.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
                    this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.handler);
                    this.logger.t("setAutoFocus Camera2 AF start request");
                }
            } catch (Exception ex) {
                this.logger.e("setAutoFocus AF request error", ex);
            }
            return 1;
        }
    }

    /**
     * Only drops references; an open session or device stays open until stopPreview closes it, so
     * stopPreview should run first.
     */
    public int uninitialize() {
        this.logger.i("uninitialize");
        this.settings = null;
        this.context = null;
        this.textureView = null;
        this.handler = null;
        this.cameraManager = null;
        instance = null;
        return 1;
    }

    /**
     * Given to every capture and repeating request in this class; partial results reach
     * handleResult with isCompleted false, final ones with true.
     */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        private void handleResult(CaptureResult captureResult, boolean isCompleted) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            handleResult(result, true);
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            handleResult(partialResult, false);
        }
    };
    /**
     * Runs on the handler after onOpened's createCaptureSession; relies on requestBuilder, which
     * onOpened sets before creating the session.
     */
    private final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            // Any exception here, such as a null fps range array or null settings, skips
            // setRepeatingRequest, so no frames are streamed.
            try {
                captureSession = session;
                requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                // The template's own fps range, read before any change and used only for the log
                // lines.
                Range<Integer> data = requestBuilder.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
                // Characteristics are looked up by the id of the device owning this session,
                // which startPreview opened as getCameraIdList()[cameraId].
                Range<Integer>[] avairableFpsRanges = cameraManager.getCameraCharacteristics(session.getDevice().getId()).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                int targetIndex = -1;
                int settingsFps = settings.fps;
                // Choose the range with the lowest upper bound that still reaches the requested fps
                for (int i = 0; i < avairableFpsRanges.length; i++) {
                    if (avairableFpsRanges[i].getUpper() >= settingsFps) {
                        if (targetIndex < 0) targetIndex = i;
                        else {
                            if (avairableFpsRanges[i].getUpper() < avairableFpsRanges[targetIndex].getUpper()) targetIndex = i;
                            else {
                                // Tie on the upper bound: the range with the smaller lower bound
                                // wins, giving auto-exposure more room to lower the frame rate.
                                if (avairableFpsRanges[i].getUpper() == avairableFpsRanges[targetIndex].getUpper()) {
                                    if (avairableFpsRanges[i].getLower() < avairableFpsRanges[targetIndex].getLower()) targetIndex = i;
                                }
                            }
                        }
                    }
                }
                // No range reaches the requested fps, so the template's default range stays in the
                // request and is only logged.
                if (targetIndex < 0) {

                    if (data != null) logger.t("CameraCaptureSession fps min:" + data.getLower() + " max:" + data.getUpper());
                } else {
                    requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, avairableFpsRanges[targetIndex]);
                    if (data != null) {
                        logger.t("CameraCaptureSession fps min:" + data.getLower() + "->" + avairableFpsRanges[targetIndex].getLower() + " max:" + data.getUpper() + "->" + avairableFpsRanges[targetIndex].getUpper());
                    } else {
                        logger.t("CameraCaptureSession fps min:" + avairableFpsRanges[targetIndex].getLower() + " max:" + avairableFpsRanges[targetIndex].getUpper());
                    }
                }
                // Built after all settings above so the repeating request carries the chosen AF
                // mode and fps range; kept in the request field.
                request = requestBuilder.build();
                captureSession.setRepeatingRequest(request, captureCallback, handler);
            }  catch (Exception ex) {
                logger.e("CameraCaptureSession onConfigured error", ex);
            }
        }
        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            logger.e("CameraCaptureSession onConfigureFailed");
        }
    };
    
    private final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice cameraDevice) {
            logger.t("CameraDevice onOpened");
            try {
                VideoController.this.cameraDevice = cameraDevice;
                // Single mode: preview template, one target made from the TextureView's
                // SurfaceTexture at previewWidth x previewHeight.
                if (!dualTarget) {
                    requestBuilder = VideoController.this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    SurfaceTexture texture = textureView.getSurfaceTexture();
                    texture.setDefaultBufferSize(previewWidth, previewHeight);
                    // This local shadows the previewSurface field, which this branch leaves
                    // unchanged.
                    Surface previewSurface = new Surface(texture);
                    requestBuilder.addTarget(previewSurface);

                    // Session setup is asynchronous; sessionStateCallback continues from
                    // onConfigured on the same handler.
                    VideoController.this.cameraDevice.createCaptureSession(Collections.singletonList(previewSurface), sessionStateCallback, handler);
                } else {
                    // Dual mode: still-capture template with two targets, so each repeated request
                    // writes into both the caller's surface and the texture surface.
                    requestBuilder = VideoController.this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                    // Still refers to the field, because the local of the same name is declared
                    // only below.
                    requestBuilder.addTarget(previewSurface);
                    SurfaceTexture texture = textureView.getSurfaceTexture();
                    texture.setDefaultBufferSize(previewWidth, previewHeight);
                    Surface previewSurface = new Surface(texture);
                    requestBuilder.addTarget(previewSurface);
                    // Both surfaces must be listed when creating the session, because a request
                    // may only target surfaces the session was configured with.
                    VideoController.this.cameraDevice.createCaptureSession(Arrays.asList(VideoController.this.previewSurface, previewSurface), sessionStateCallback, handler);
                }
                logger.t("CameraDevice createCaptureSession. width:" + previewWidth + " height:" + previewHeight);
            } catch (Exception ex) {
                logger.e("CameraDevice onOpened error", ex);
            }
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            logger.t("CameraDevice onDisconnected");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            logger.t("CameraDevice onError");
        }
    };

    /**
     * Writes the same triple format that getVideoCameraInfoList parses, e.g.
     * (640,480,true),(320,240,false) become "640 480 1 320 240 0"; an empty list stores an empty
     * string.
     */
    public void writeCameraInfoList() {
        if (this.cameraModes == null) return;
        if (this.context == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cameraModes.size(); i ++) {
            CameraMode camera2Info = cameraModes.get(i);
            int backFacing = (camera2Info.backFacing) ? 1 : 0;
            if (i > 0) {
                builder.append(" ");
            }
            builder.append(camera2Info.width);
            builder.append(" ");
            builder.append(camera2Info.height);
            builder.append(" ");
            builder.append(backFacing);
        }
        GuiPreferenceHelper.setCamera2Info(this.context, builder.toString());
        logger.t("writeVideoCamera2InfoList camera2InfoString:" + builder);
    }

    /**
     * A size already listed gets its flag set to true whatever cameraDirection is; a new size is
     * flagged only when cameraDirection is 0. checkCameraInfo passes the camera index, so camera 0
     * flags its sizes and later cameras flag only sizes already listed.
     */
    public void addResolution(int width, int height, int cameraDirection) {
        if (this.cameraModes == null) return;
        for (int i = 0; i < cameraModes.size(); i ++) {
            CameraMode camera2Info = cameraModes.get(i);
            if (camera2Info.width == width && camera2Info.height == height) {
                camera2Info.backFacing = true;
                return;
            }
        }
        CameraMode camera2Info = new CameraMode();
        camera2Info.width = width;
        camera2Info.height = height;
        // Example: camera 0 added 1920x1080; camera 1 then reports 1920x1080, which stays true,
        // and 800x600, which is appended unflagged.
        camera2Info.backFacing = (cameraDirection == 0) ? true : false;

        this.cameraModes.add(camera2Info);
    }

    /**
     * Returns the flag of the first entry matching both dimensions; false when no entry matches or
     * the list is null.
     */
    public boolean isResolutionEnabled(int width, int height) {
        if (this.cameraModes == null) return false;
        for (int i = 0; i < cameraModes.size(); i ++) {
            CameraMode camera2Info = cameraModes.get(i);
            if (camera2Info.width == width && camera2Info.height == height) {
                return camera2Info.backFacing;
            }
        }
        return false;
    }

    /**
     * Returns false only when the camera scan throws; sizes and flags are changed in memory either
     * way, but the list is persisted only when it held fewer than four entries before the scan.
     */
    public boolean checkCameraInfo() {
        boolean result = false;
        boolean ret = true;
        // Four or more stored sizes count as an existing list, which suppresses the write at the
        // end.
        if (this.cameraModes != null && this.cameraModes.size() >= 4) {
            result = true;
        }
        try {
            String[] cameraIds = this.cameraManager.getCameraIdList();
            // Flags are reset once, before the cameras, so a size flagged for one camera stays
            // flagged through the cameras after it.
            this.resetCameraFlags();
            for (int i = 0; i < cameraIds.length; i ++) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraIds[i]);
                Object lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null) {
                    if (((Integer) lensFacing) == CameraCharacteristics.LENS_FACING_FRONT) {
                        this.logger.t("chkCameraInfo cameraId:" + i + " IN");
                    } else {
                        this.logger.t("chkCameraInfo cameraId:" + i + " OUT");
                    }
                }
                Object value = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (value != null) {
                    this.logger.t("chkCameraInfo id:" + i + " level:" + value);
                }
                value = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                if (value != null) {
                    this.logger.t("chkCameraInfo id:" + i + " sensorOrientation:" + value);
                    // Overwritten per camera, so after the loop it holds the orientation of the
                    // last camera reporting one.
                    sensorOrientation = (Integer) value;
                }
                Set<String> physicalCameras = characteristics.getPhysicalCameraIds();
                this.logger.t("chkCameraInfo id:" + i + " physicalCameralds:" + physicalCameras);
                value = characteristics.get(CameraCharacteristics.LENS_POSE_REFERENCE);
                if (value != null) {
                    this.logger.t("chkCameraInfo id:" + i + " lensReference:" + value);
                }
                int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                if (capabilities != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int j = 0; j < capabilities.length; j ++) {
                        builder.append(" ");
                        builder.append(capabilities[j]);
                        // The sync type is logged only for cameras listing capability value 11.
                        if (capabilities[j] == 11) {
                            value = characteristics.get(CameraCharacteristics.LOGICAL_MULTI_CAMERA_SENSOR_SYNC_TYPE);
                            if (value != null) {
                                this.logger.t("chkCameraInfo id:" + i + " lensMultiCameraSensorSyncType:" + value);
                            }
                        }
                    }
                    this.logger.t("chkCameraInfo id:" + i + " lensArailableCapabilities:" + builder);
                }
                android.util.Size[] sizes = null;
                StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // A camera without a configuration map throws here, ending the scan for the
                // remaining cameras after flags were already reset.
                sizes = configurationMap.getOutputSizes(SurfaceTexture.class);
                for (int j = 0; j < sizes.length; j ++) {
                    this.logger.t("chkCameraInfo id:" + i + " count:" + j + " width:" + sizes[j].getWidth() + " height:" + sizes[j].getHeight());
                    // The camera index is passed as cameraDirection, which decides whether a newly
                    // seen size is flagged.
                    this.addResolution(sizes[j].getWidth(), sizes[j].getHeight(), i);
                }

                android.util.Range<Integer>[] ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                for (int j = 0; j < ranges.length; j ++) {
                    this.logger.t("chkCameraInfo id:" + i + " fps count:" + j + " min:" + ranges[j].getLower() + " max:" + ranges[j].getUpper());
                }
            }
        } catch (Exception ex) {
            this.logger.e("chkCameraInfo error", ex);
            ret = false;
        }
        // Runs even after an exception, so a small list is written in whatever state the scan left
        // it.
        if (!result) {
            this.writeCameraInfoList();
        }
        return ret;
    }

    /**
     * Empties the list itself before dropping it, so any other holder of the same list object also
     * sees it empty.
     */
    public void clearCameraInfoList() {
        if (this.cameraModes != null) {
            this.cameraModes.clear();
            this.cameraModes = null;
            this.logger.i("clearVideoCamera2InfoList clear");
        }
    }

    /**
     * Session is closed before the device it belongs to; both fields are nulled so isCameraOpen
     * returns false and a later startPreview builds them anew.
     */
    public int stopPreview() {
        this.logger.i("stopPreview");
        if (this.captureSession != null) {
            this.captureSession.close();
            this.captureSession = null;
        }
        if (this.cameraDevice != null) {
            this.cameraDevice.close();
            this.cameraDevice = null;
        }
        return 1;
    }

    /**
     * Entries pair the list index used by startPreview (value1) with 0 for a front lens and 1 for
     * any other facing (value2). Returns null when there is no camera or the id list fails; a
     * failure mid-loop leaves later entries null.
     */
    public IntPairParcel[] getCameraDevices() {
        IntPairParcel[] devices = null;
        try {
            String[] cameraIds = this.cameraManager.getCameraIdList();
            if (cameraIds.length > 0) {
                devices = new IntPairParcel[cameraIds.length];
                for (int i = 0; i < cameraIds.length; i ++) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraIds[i]);
                    devices[i] = new IntPairParcel();
                    devices[i].value1 = i;
                    // The Integer result is unboxed for the comparison, so a camera without
                    // LENS_FACING throws and lands in the catch.
                    if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                        devices[i].value2 = 0;
                        logger.t("camera device[" + i + "][in]");
                    } else {
                        devices[i].value2 = 1;
                        logger.t("camera device[" + i + "][out]");
                    }
                }
            } else {
                logger.t("no camera device");
            }
        } catch (Exception ex) {
            logger.e("getCameraInfo error", ex);
        }
        return devices;
    }

    int timeoutMs = 1000;
}
