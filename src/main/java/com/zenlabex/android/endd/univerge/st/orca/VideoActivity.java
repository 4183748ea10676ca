/*
 * Runs the full-screen video call screen. It binds to the MainController service and registers a
 * callback that turns telephone state pushes and link quality reports into incoming, outgoing and
 * connected UI states. Video start is handed to a VideoStartThread, which polls until the remote
 * and local views report ready surfaces and then passes every view to the VideoController2
 * singleton; surface callbacks push its start time back so it waits for layout to settle.
 * Magnetometer or accelerometer readings pick a UI rotation of 0, 90, 180 or 270 degrees that
 * turns buttons and texts while the activity orientation stays fixed. Worker threads for fps
 * display, delayed stop, voice image hiding and video stop share the lock object and post view
 * work to the main handler.
 */
package com.zenlabex.android.endd.univerge.st.orca;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zenlabex.android.endd.univerge.st.orca.service.common.DeviceSelectHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallInfoState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ServiceSettings2;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SpecialLogSettingInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TalkState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.Timer;
import java.util.TimerTask;

import com.zenlabex.android.endd.univerge.st.st500.R;

import audio.VideoController;
import audio.VideoController2;

/**
 * Implements DtmfController.DtmfListener so the dial pad built in setupDtmf reports digits to
 * onDigitInput, which forwards them to the service, and calls onEditMenuOpened to reset the dial
 * pad rotation. The public onClick methods take a View so they match the View.OnClickListener
 * shape; the answer buttons are wired to them in onCreate.
 */
public class VideoActivity extends AppCompatActivity implements DtmfController.DtmfListener {
    /**
     * Number of instances created but not yet destroyed. onCreate resets it to 1 when no instance
     * is registered and increments it otherwise; onDestroy decrements it and clears instance only
     * when it drops to 0, so when two instances overlap, destroying the older one does not clear
     * the reference the newer one set.
     */
    static int activityCount;
    /**
     * The view and surface-holder references below are static, so every instance shares them and
     * each onCreate and surface callback overwrites them. VideoStartThread reads them to decide
     * when video can start, and the same set is passed to VideoController2.setVideoView.
     */
    static LocalSurfaceView localSurfaceView;
    static SurfaceHolder localSurfaceHolder;
    static LocalTextureView localTextureView;
    static LocalZoomSurfaceView localZoomSurfaceView;
    static SurfaceHolder zoomSurfaceHolder;
    static SurfaceView remoteSurfaceView;
    static SurfaceHolder remoteSurfaceHolder;
    static TextureView remoteTextureView;
    static PreviewTextureView previewTextureView;
    /**
     * Most recently created activity, returned by getActivity; cleared in onDestroy only when
     * activityCount reaches 0.
     */
    static VideoActivity instance;
    ImageButton menuCloseButton;
    ImageView hdmiIcon;
    ConstraintLayout menuLayout;
    ConstraintLayout earpieceLayout;
    ImageView earpieceIcon;
    ImageButton localOpenButton;
    ImageButton localCloseButton;
    ImageButton sendButton;
    ConstraintLayout localPanel;
    ImageView localSendIndicator;
    ImageButton cameraButton;
    ImageButton zoomButton;
    ImageButton focusButton;
    ImageButton dropButton;
    ImageButton mirrorButton;
    ImageButton micButton;
    ImageButton speakerButton;
    ImageButton videoSwitchButton;
    ConstraintLayout answerLayout;
    ImageButton answerButton;
    ImageButton answerVideoButton;
    ImageButton answerDropButton;
    TextView answerText;
    TextView answerVideoText;
    TextView answerDropText;
    ConstraintLayout outgoingInfoLayout;
    ImageView communicationImage;
    TextView communicationText;
    View dialpadView;
    ImageButton deviceButton;
    DtmfController dtmfController;
    ConstraintLayout sideMenuLayout;
    ConstraintLayout deviceSelectLayout;
    View deviceSelectArrow;
    ConstraintLayout bluetoothLayout;
    ImageView defaultDeviceIcon;
    ConstraintLayout speakerLayout;
    ImageView speakerIcon;
    ConstraintLayout hdmiLayout;
    ConstraintLayout callButtonsLayout;
    ImageView bluetoothIcon;
    ImageButton menuOpenButton;
    ConstraintLayout ehsLayout;
    /**
     * Main-thread handler for every UI update from binder callbacks and worker threads. onDestroy
     * sets it to null, so posting code copies it into a local variable and skips the post when it
     * is null.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Set under lock in onDestroy and read in onServiceConnected; together with isRunning it
     * decides whether a late service connection is dropped.
     */
    public boolean isDestroyed = false;
    /**
     * False from onPause until the next onResume. A connection delivered in that window is unbound
     * at once instead of being used.
     */
    private boolean isRunning = true;
    /**
     * Monitor guarding the worker-thread fields, their stop flags, voiceImageCount and the
     * lifecycle flags, so start and stop calls from the main thread and from the workers do not
     * race on them.
     */
    private final Object lock = new Object();
    /**
     * Call state as last reported by the service. The code treats 1 and 2 as outgoing, 3 as
     * incoming and 5 as the connected state that shows the talking text; only 2, 3, 4, 5, 14 and
     * 15 keep the screen open in onTelStatesChanged.
     */
    private int callState = 0;
    /**
     * 1 when the current call carries video. Any other value closes the screen, except during the
     * timed wait started for svType 1.
     */
    int useVideo = 1;
    /**
     * Copied from the authType of the account in use when the service connects; the value 1
     * enables the three-second grace period before closing when a call connects without video.
     */
    int svType = 1;
    private String callId = null;
    /**
     * Caller details from the latest state update. setOutgoingTextVisible receives them on each
     * redraw, and the picture URI is loaded only until remote decoding starts.
     */
    private transient String callerNumber = "";
    private transient String callerName = "";
    private transient String callerPictureUri = "";
    private transient String callerCompany = "";
    private transient String callerDisplayName = "";
    /**
     * Cached visibility of the answer layout, so setAnswerBtnVisible swaps layouts only on a
     * change. Because it starts false, a first call with false leaves both layouts as the inflated
     * layout defines them.
     */
    boolean answerBtnVisible = false;
    /**
     * Current UI rotation in degrees, one of 0, 90, 180 or 270. Buttons and texts are turned by
     * this angle after adjustForLayoutDirection while the activity orientation stays fixed, and
     * the value is also passed to VideoController2.setRotation.
     */
    int rotation = 270;
    /**
     * False until the first sensor sample after onCreate; that sample is classified with wider
     * bands than later ones.
     */
    boolean rotationInitialized = false;
    /**
     * Candidate rotation that must still be detected after rotationDelayMs before it replaces
     * rotation.
     */
    int pendingRotation = 0;
    /**
     * How long, in milliseconds, a new orientation must hold before the UI turns, so brief tilts
     * do not spin the buttons.
     */
    int rotationDelayMs = 2000;
    /**
     * elapsedRealtime at which pendingRotation was last set or rotation was last applied; 0 means
     * nothing has been timed yet, which lets the first detected rotation apply at once.
     */
    long rotationChangeTime = 0L;
    /**
     * Fixed screen orientation read from VideoController2.getPortrait in onCreate. It selects the
     * rotation tables in updateBtnRotation, the constraint pattern in setOutgoingTextRotation and
     * the mirror axes.
     */
    public boolean isPortrait = true;
    /**
     * When true the remote video goes to remoteSurfaceView through its SurfaceHolder, otherwise to
     * remoteTextureView; onCreate hides whichever view is not used.
     */
    public boolean isRemoteUseSurface = false;
    /**
     * When true the local preview uses localTextureView; otherwise localSurfaceView with the
     * separate zoom surface. It also decides whether localSendIndicator reflects the sending
     * state.
     */
    public boolean isDirectEncode = false;
    /**
     * When true landscape starts at rotation 0 instead of 270, the mirror and focus buttons are
     * hidden, DeviceSelectHelper receives false as its second argument, and the connection handler
     * feeds one neutral sample through updateBtnRotation.
     */
    public boolean isReverseLandscape = false;
    /**
     * Set when the service reports remote decoding started (eventType 25), or at connection in
     * test mode. Once true the caller picture and outgoing progress indicator stay hidden.
     */
    public boolean decodeStarted = false;
    /**
     * In test mode VideoStopThread finishes the activity only when this is set, which the drop and
     * stop buttons do.
     */
    public boolean isDropRequested = false;
    /**
     * Set just before recreate() when the preview view size no longer matches the encoder size.
     */
    public boolean isRecreating = false;
    /**
     * Worker that waits for all surfaces and then starts video; at most one exists per activity,
     * created and cleared under lock. stopVideoStart tells it to exit at its next check.
     */
    VideoStartThread videoStartThread = null;
    boolean stopVideoStart = false;
    /**
     * Mic mute state from the service; 0 is unmuted. onClickBtnMic only sends a request, and this
     * field and the icon change when the service reports the new state back.
     */
    int micState = 0;
    /**
     * Mirrors VideoController2.isVideoSending and selects the send button icon.
     */
    boolean isVideoSending = true;
    /**
     * From VideoController2.getTestMode. Value 1 runs without call control: drop requests stop
     * video instead, the action buttons are disabled on connect, the caller area shows encoder
     * figures and the connection handler fakes a connected call.
     */
    int testMode = 0;
    /**
     * Last auto focus mode read back from the controller; 1 shows the auto focus icon.
     */
    int focusMode = 1;
    /**
     * menuOpen records the direction of the menu fade in progress; MenuAnimationListener reads it
     * when the fade ends to choose the next step.
     */
    MenuAnimationListener menuAnimationListener = new MenuAnimationListener();
    boolean menuOpen = false;
    /**
     * isLocalOpen does the same for the local preview panel and LocalAnimationListener.
     */
    LocalAnimationListener localAnimationListener = new LocalAnimationListener();
    boolean isLocalOpen = false;
    /**
     * Set by the remote and preview surface callbacks and reset in onCreate. VideoStartThread
     * needs both before it starts video, in either local view mode.
     */
    boolean remoteSurfaceReady = false;
    boolean previewSurfaceReady = false;
    /**
     * Text view that shows frame rates; handed to the controller with the other views.
     */
    public TextView fpsText = null;
    /**
     * Whole second of elapsedRealtime at which FpsUpdateThread last refreshed, so the text updates
     * at most once per second.
     */
    long lastFpsSecond = 0L;
    /**
     * Copied from VideoController2.fpsDisplayEnabled in onCreate.
     */
    public boolean fpsVisible = true;
    FpsUpdateThread fpsUpdateThread = null;
    /**
     * Exit flag for FpsUpdateThread, set under lock by stopFpsUpdateThread.
     */
    boolean stopFpsUpdate = false;
    /**
     * Fetched from the service on every connection. serviceSettings supplies soundType and
     * toneDuration, callInfoState supplies notification, and specialLogSetting.enabled switches
     * the quality display to detailed figures.
     */
    ServiceSettings2 serviceSettings = null;
    CallInfoState callInfoState = null;
    SpecialLogSettingInfo specialLogSetting = null;
    /**
     * True when the layout direction is right to left; it flips the initial portrait rotation and
     * the constraint pattern choice.
     */
    private boolean isRtl = false;
    /**
     * Audio route code from the service; updateDeviceIcon and onClickDeviceChange read it.
     */
    private int audioDevice = 0;
    /**
     * Transform for the remote view, stored by setRemoteViewScale and applied on the main thread
     * by setRemoteViewRotationAndScale.
     */
    float remoteScaleX = 1.0F;
    float remoteScaleY = 1.0F;
    float remoteTranslationX = 0.0F;
    float remoteTranslationY = 0.0F;
    int remoteRotation = 270;
    /**
     * Sensor registration state; hasMagnetometer selects the fused orientation path,
     * hasAccelerometer alone selects the tilt path.
     */
    private SensorManager sensorManager = null;
    private SensorListener sensorListener = null;
    private boolean hasMagnetometer = false;
    private boolean hasAccelerometer = false;
    /**
     * Output of SensorManager.getOrientation: azimuth, pitch and roll in radians.
     */
    private float[] orientationAngles = new float[3];
    /**
     * Latest raw readings, cloned from each event; the fused path needs both arrays.
     */
    private float[] geomagneticValues = null;
    private float[] accelerometerValues = null;
    /**
     * 180 divided by pi, converting radians to degrees.
     */
    private final double degreesPerRadian = 57.29577951308232;
    /**
     * SensorManager accepts 9 or 16 element matrices; 16 gives the 4x4 form.
     */
    private final int matrixSize = 16;
    private float[] rotationMatrix;
    private float[] remappedMatrix;
    private float[] inclinationMatrix;
    /**
     * Pitch and roll in whole degrees from the fused orientation.
     */
    private int rollDegrees;
    private int pitchDegrees;
    /**
     * Per-axis tilt in 5 degree steps from roundAngle, used when no magnetometer is registered.
     */
    private int tiltX;
    private int tiltY;
    private int tiltZ;
    /**
     * Binder interface to the service; null before connection and after disconnect.
     */
    private IMainController mainController;
    private ServiceConnection serviceConnection;
    private IMainControllerCallback controllerCallback;
    /**
     * Bit mask from DeviceSelectHelper of the audio device rows offered: 1 speaker, 2 bluetooth, 4
     * hdmi, 8 ehs, 16 earpiece. -1 until first computed.
     */
    private int deviceSelectType;
    /**
     * Resources of this activity, set in onCreate; used for layout direction and display density.
     */
    private Resources resources;
    /**
     * Last mirror flips applied to the remote view as rotationX and rotationY, each 0 or 180.
     */
    private int remoteRotationX;
    private int remoteRotationY;
    /**
     * Mirror toggles flipped by the two mirror buttons; which flag a button flips depends on the
     * controller's rotation.
     */
    private boolean mirrorLandscape;
    private boolean mirrorPortrait;
    /**
     * Surface listeners are built in the constructor and attached in onCreate to whichever views
     * are in use.
     */
    private SurfaceHolder.Callback localSurfaceCallback;
    private TextureView.SurfaceTextureListener localTextureListener;
    private SurfaceHolder.Callback zoomSurfaceCallback;
    private SurfaceHolder.Callback remoteSurfaceCallback;
    private TextureView.SurfaceTextureListener remoteTextureListener;
    private TextureView.SurfaceTextureListener previewTextureListener;
    /**
     * Voice image countdown: voiceImageTickMs per tick and voiceImageMaxCount ticks (3000 / 300 =
     * 10, about 3 s). A count at or above the maximum means no countdown is running.
     */
    int voiceImageTickMs;
    int voiceImageMaxCount;
    int voiceImageCount;
    /**
     * Running delayed-stop worker, or null; used to avoid starting a second one and to recognise
     * an ongoing wait.
     */
    VideoStopWaitThread videoStopWaitThread;
    /**
     * Fires every 1000 ms while resumed and posts updateTalkTime to timerHandler.
     */
    private Timer talkTimer;
    /**
     * Separate main-looper handler for the talk timer; onDestroy does not clear it.
     */
    private Handler timerHandler;
    /**
     * idleMs sums the milliseconds since the last resync with the service, talkTimeMs is the
     * locally advanced talk time, and lastTickMs is the elapsedRealtime of the previous tick.
     */
    private long idleMs;
    private long talkTimeMs;
    private long lastTickMs;

    /**
     * Builds the sensor matrices and every listener as anonymous classes before onCreate runs. The
     * listeners capture the activity, so they read fields such as handler and callState when they
     * fire, not when they are built.
     */
    public VideoActivity() {
        rotationMatrix = new float[matrixSize];
        remappedMatrix = new float[matrixSize];
        inclinationMatrix = new float[matrixSize];
        rollDegrees = 0;
        pitchDegrees = 0;
        tiltX = 0;
        tiltY = 0;
        tiltZ = 0;
        mainController = null;
        // Connection to MainController bound in onResume. On connect it registers the callback,
        // reads the account type and settings, refreshes the audio device UI, wires the device
        // selector rows, starts the video start worker and restores the dial pad.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                logger.logTrace("onServiceConnected");
                // Checked under lock against the lifecycle flags: a connection that arrives after
                // onPause or onDestroy is released at once and nothing else runs.
                synchronized (lock) {
                    if (isDestroyed || !isRunning) {
                        logger.logTrace("Activity is not running");
                        try {
                            unbindService(serviceConnection);
                        } catch (Exception ex) {
                            logger.logErrorWithCause("unbindService. ", ex);
                        }
                        return;
                    }
                }
                // Converts the binder into the controller interface; every later service call goes
                // through mainController.
                mainController = IMainController.Stub.asInterface(binder);
                // Registering first means state changes from here on reach controllerCallback.
                addCallback();
                try {
                    int profileId = mainController.getProfileInUse();
                    // svType keeps its default of 1 when profileId is 0 or less or the device
                    // lookup fails. It only matters for the delayed video stop in
                    // onTelStatesChanged.
                    if (profileId > 0) {
                        SipAccountInfo account = mainController.getSvInfo(profileId);
                        if (account != null) {
                            svType = account.authType;
                        }
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("onServiceConnected get svType error", ex);
                }
                // Test mode skips real call signalling: decoding counts as started and the UI is
                // put into the connected state 5 with the caller info hidden.
                if (testMode == 1) {
                    decodeStarted = true;
                    try {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                logger.logTrace("onServiceConnected handler");
                                callState = 5;
                                setAnswerBtnVisible(false);
                                setOutgoingTextVisible(false, 5, null, null, null, null, null);
                            }
                        });
                    } catch (Exception ex) {
                        logger.logErrorWithCause("onServiceConnected Handler post error", ex);
                    }
                }
                // Feeds a neutral sample (roll, pitch and tilt 0) through the rotation logic so
                // the views get a rotation straight after connecting.
                if (isReverseLandscape) {
                    updateBtnRotation(0, 0, 0);
                }
                try {
                    // Cached for onCommunicationState and updateSelectDeviceDialog; a failure here
                    // leaves the earlier values, which are null on the first connection.
                    serviceSettings = mainController.getSysAudioSettings();
                    callInfoState = mainController.getDisplaySettings();
                    specialLogSetting = mainController.getSpecialLogSettingInfo();
                    // The telephone state read here gives the initial audio route before any
                    // callback arrives.
                    TelephoneState state = mainController.getTelephoneState();
                    if (state != null) {
                        // The field audioRoute carries the current audio output device here.
                        // The values 0, 1, 2, 4 and 6 select the icon in updateDeviceIcon.
                        audioDevice = state.audioRoute;
                        updateDeviceIcon();
                        updateSelectDeviceDialog();
                    }
                } catch (Exception ex) {
                    logger.logException(ex);
                }
                // Selector rows are wired only once connected, since each tap calls
                // changeAudioDevice through sendCallControl, which also hides the selector. The
                // bluetooth, speaker, hdmi, ehs and earpiece rows pass 0, 1, 2, 6 and 4.
                bluetoothLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCallControl(0);
                    }
                });
                speakerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCallControl(1);
                    }
                });
                hdmiLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCallControl(2);
                    }
                });
                ehsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCallControl(6);
                    }
                });
                earpieceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendCallControl(4);
                    }
                });
                // Starting the worker here, after the controller exists, lets it begin polling the
                // surfaces; it starts video only once they are ready.
                startVideoStartThread();
                // The dial pad state is restored from the saved preference; a visible pad gets a
                // new DtmfController and the current UI rotation.
                if (GuiPreferenceHelper.isDialPadVisible(getApplicationContext())) {
                    setupDtmf();
                    int dialpadRotation = adjustForLayoutDirection(rotation);
                    dialpadView.setRotation(dialpadRotation);
                    dialpadView.setVisibility(View.VISIBLE);
                } else {
                    // When the pad is hidden, the old controller's text watcher is removed so it
                    // no longer forwards input.
                    DtmfController dtmf = dtmfController;
                    if (dtmf != null) {
                        dtmf.removeTextWatcher();
                    }
                    dialpadView.setVisibility(View.INVISIBLE);
                }
                // In test mode the device, mic, video switch and drop buttons do nothing when
                // tapped.
                if (testMode == 1) {
                    setActionButtonsClickable(false);
                }
            }

            // Only the reference is cleared; most later calls check it for null, and the others
            // catch the resulting exception.
            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                logger.logTrace("onServiceDisconnected");
                mainController = null;
            }
        };
        // Receives state pushes from the service. Calls may arrive on a binder thread, so fields
        // are updated directly and every view change is posted to handler.
        controllerCallback = new IMainControllerCallback.Stub() {
            @Override
            public void onTelStatesChanged(TelephoneState state, OrcaTelState[] states) {
                // Snapshots taken before the update so transitions, such as video turning on or
                // state 2 becoming 5, can be detected below.
                int priorUseVideo = useVideo;
                int priorCallState = callState;
                // useVideo and the audio route are taken from every update, in test mode too.
                useVideo = state.useVideo;
                audioDevice = state.audioRoute;
                if (testMode == 0) {
                    int newCallState = state.callState;
                    // When state.callState is 0, a single call-state-3
                    // entry in states is treated as an incoming call (state 3), and the caller
                    // details and useVideo come from that entry instead.
                    if (newCallState != 0) {
                        // A non-zero state replaces callState and the caller fields, taking the
                        // picture URI from imei and the company from imsi.
                        callState = newCallState;
                        callerNumber = state.telNumber;
                        callerName = state.callerName;
                        callerPictureUri = state.imei;
                        callerCompany = state.imsi;
                        callerDisplayName = state.sipDisplayName;
                    } else if (states != null && states.length == 1 && states[0].callState == 3) {
                        // Only here is callId set, so the answer and answer-drop buttons act on
                        // this call; in other paths callId keeps its earlier value, initially
                        // null.
                        callState = 3;
                        callId = states[0].sipCallId;
                        OrcaTelState telState = states[0];
                        useVideo = telState.useVideo;
                        callerNumber = telState.telNumber;
                        callerName = states[0].callerName;
                        callerPictureUri = states[0].sipDisplayName;
                        callerCompany = states[0].detailC;
                        callerDisplayName = states[0].detailD;
                    }
                    logger.logTrace("onTelStateChange type:" + state.eventType + " callState:" + callState
                            + " useVideo:" + useVideo + " name:" + callerName + " displayName:"
                            + callerDisplayName + " company:" + callerCompany + " telNumber:" + callerNumber);
                    // When state.callState is 0 and no single incoming entry matched, callState
                    // keeps its previous value, so this check then uses the state from the last
                    // update.
                    if (callState != 2 && callState != 3 && callState != 4 && callState != 5 && callState != 14
                            && callState != 15) {
                        logger.logTrace("onTelStateChange end video. call state fail");
                        // Any pending delayed stop is cancelled because the screen is closed right
                        // away.
                        stopVideoStopWaitThread();
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("onTelStateChange handler finish video. call state fail");
                                        VideoController2 videoController = VideoController2.getInstance();
                                        if (videoController != null) {
                                            videoController.stopVideo();
                                        }
                                        stopFpsUpdateThread();
                                        finish();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                        }
                        return;
                    }
                    // eventType 7 forces a mic icon refresh even when the mute state has not
                    // changed.
                    if (state.eventType == 7 || micState != state.micMuteState) {
                        // Stored before posting so a repeated event with the same value is skipped
                        // next time.
                        micState = state.micMuteState;
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("onTelStateChange handler update mic");
                                        updateBtnMic();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                        }
                    }
                    int eventType = state.eventType;
                    // Only eventType 0 or 3 drives the incoming, connected and outgoing UI. The
                    // branch is chosen by callState: 3 means incoming, 1 or 2 means outgoing, and
                    // anything else means connected.
                    if (eventType == 0 || eventType == 3) {
                        if (callState == 3) {
                            logger.logTrace("onTelStateChange incoming " + callState);
                            try {
                                Handler mainHandler = handler;
                                if (mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            logger.logTrace("onTelStateChange handler incoming");
                                            setOutgoingTextVisible(true, 3, callerPictureUri, callerName,
                                                    callerDisplayName, callerCompany, callerNumber);
                                            setAnswerBtnVisible(true);
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                            }
                        } else if (callState != 1 && callState != 2) {
                            logger.logTrace("onTelStateChange connect " + state.callState);
                            // Connected: the caller info is shown again for one voice image
                            // countdown and the answer buttons give way to the call buttons.
                            startVoiceImageCloseThread();
                            try {
                                Handler mainHandler = handler;
                                if (mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            logger.logTrace("onTelStateChange handler connect");
                                            setAnswerBtnVisible(false);
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                            }
                        } else {
                            logger.logTrace("onTelStateChange outgoing " + callState);
                            try {
                                Handler mainHandler = handler;
                                if (mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            logger.logTrace("onTelStateChange handler outgoing");
                                            setOutgoingTextVisible(true, 2, callerPictureUri, callerName,
                                                    callerDisplayName, callerCompany, callerNumber);
                                            setAnswerBtnVisible(false);
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                            }
                        }
                    }
                    // eventType 25 and 26 mark decode start and stop for the remote stream. The
                    // voice image hides while remote frames are decoded and returns when decoding
                    // stops.
                    if (state.eventType == 25) {
                        logger.logTrace("onTelStateChange decode start");
                        // Set before posting so the posted redraw already sees it and hides the
                        // caller picture and progress indicator.
                        decodeStarted = true;
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("onTelStateChange handler decode start. callState:" + callState);
                                        ((ImageView) findViewById(R.id.voiceImage)).setVisibility(View.INVISIBLE);
                                        if (callState != 1 && callState != 2) {
                                            if (callState == 3) {
                                                setOutgoingTextVisible(true, 3, callerPictureUri, callerName,
                                                        callerDisplayName, callerCompany, callerNumber);
                                            }
                                        } else {
                                            setOutgoingTextVisible(true, 2, callerPictureUri, callerName,
                                                    callerDisplayName, callerCompany, callerNumber);
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                        }
                    }
                    // Decode stopped: only the voice image returns; decodeStarted stays true, so
                    // the picture and progress indicator stay hidden.
                    if (state.eventType == 26) {
                        logger.logTrace("onTelStateChange decode stop");
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("onTelStateChange handler decode stop.");
                                        ((ImageView) findViewById(R.id.voiceImage)).setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                        }
                    }
                } else {
                    // In test mode callState and the caller details are not touched; only decode
                    // start and stop change the view.
                    logger.logTrace("onTelStateChange test type:" + state.eventType + " useVideo:" + useVideo);
                    if (state.eventType == 25) {
                        logger.logTrace("onTelStateChange decode start");
                        decodeStarted = true;
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("onTelStateChange handler decode start. callState:" + callState);
                                        ((ImageView) findViewById(R.id.voiceImage)).setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                        }
                    }
                    if (state.eventType == 26) {
                        logger.logTrace("onTelStateChange decode stop");
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("onTelStateChange handler decode stop.");
                                        ((ImageView) findViewById(R.id.voiceImage)).setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                        }
                    }
                }
                // Video is off for this call, with three outcomes. With svType 1 and a change from
                // 2 to 5 a 3-second wait starts; if that wait is already running while still in
                // state 5 nothing happens; otherwise video stops and the screen closes. Example:
                // an outgoing call (2) that connects (5) without video on an svType 1 account
                // waits, and a switch to video within 3 s cancels the close.
                if (useVideo != 1) {
                    logger.logTrace("onTelStateChange video. useVideo is disable");
                    if (svType == 1 && priorCallState == 2 && callState == 5) {
                        startVideoStopWaitThread();
                    } else if (videoStopWaitThread != null && callState == 5) {
                        logger.logTrace("onTelStateChange video. video stop waiting");
                    } else {
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("onTelStateChange handler finish video. useVideo is disable");
                                        try {
                                            VideoController2 videoController = VideoController2.getInstance();
                                            if (videoController != null) {
                                                videoController.stopVideo();
                                            }
                                        } catch (Exception ex) {
                                            logger.logErrorWithCause("onTelStateChange handler stopVideo error", ex);
                                        }
                                        stopFpsUpdateThread();
                                        finish();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("onTelStateChange Handler post error", ex);
                        }
                    }
                }
                // Video came back on: with svType 1 the pending delayed stop is cancelled so the
                // screen stays.
                if (priorUseVideo != 1 && useVideo == 1) {
                    if (svType == 1) {
                        stopVideoStopWaitThread();
                    }
                    logger.logTrace("onTelStateChange video. useVideo is enable");
                }
                int eventType = state.eventType;
                // These event types change the available or selected audio device, so the icon and
                // the selector are refreshed.
                if (eventType == 10 || eventType == 24 || eventType == 9 || eventType == 28 || eventType == 8) {
                    updateDeviceIcon();
                    updateSelectDeviceDialog();
                }
            }

            // The callbacks below, apart from onCommunicationState, have empty bodies, so those
            // notifications are ignored by this screen.
            @Override
            public void onCstaForwarding(StatusRecord status) {
            }

            @Override
            public void onCstaDoNotDisturb(StringFlagConfig config) {
            }

            @Override
            public void onCstaRecordAndStop(ScheduleEntry entry) {
            }

            @Override
            public void onInUcInfo(TelephoneState state, int rtpId) {
            }

            @Override
            public void onCheckSync() {
            }

            @Override
            public void onPresence(StringTriple entry) {
            }

            // Shows the link quality badge. On the main thread, test mode, a callState other than
            // 5, or a notification setting of 0 hide the badge and stop. Otherwise the icon
            // becomes visible, and its background and text show when special logging is on or a
            // voice image countdown is running. A status whose flag is false changes only
            // visibility.
            @Override
            public void onCommunicationState(final IntFlagParcel status) {
                // The views are null until onCreate has found them; in that case the update is
                // dropped.
                if (communicationImage != null && communicationText != null) {
                    try {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (testMode == 1) {
                                        communicationImage.setVisibility(View.INVISIBLE);
                                        communicationText.setVisibility(View.INVISIBLE);
                                        communicationImage.setBackgroundResource(R.drawable.communication_background_hidden);
                                        return;
                                    }
                                    if (5 != callState) {
                                        communicationImage.setVisibility(View.INVISIBLE);
                                        communicationText.setVisibility(View.INVISIBLE);
                                        communicationImage.setBackgroundResource(R.drawable.communication_background_hidden);
                                        return;
                                    }
                                    // callInfoState comes from the service on connect; if it is
                                    // still null the exception is caught and logged by the handler
                                    // below.
                                    if (callInfoState.notification == 0) {
                                        communicationImage.setVisibility(View.INVISIBLE);
                                        communicationText.setVisibility(View.INVISIBLE);
                                        communicationImage.setBackgroundResource(R.drawable.communication_background_hidden);
                                        return;
                                    }
                                    communicationImage.setVisibility(View.VISIBLE);
                                    SpecialLogSettingInfo setting = specialLogSetting;
                                    if (setting != null && setting.enabled) {
                                        communicationImage.setBackgroundResource(R.drawable.communication_background);
                                        communicationText.setVisibility(View.VISIBLE);
                                    } else if (voiceImageCount < voiceImageMaxCount) {
                                        communicationImage.setBackgroundResource(R.drawable.communication_background);
                                        communicationText.setVisibility(View.VISIBLE);
                                    }
                                    if (!status.flag) {
                                        return;
                                    }
                                    // value3 selects the level: 0 good, 1 fair, 2 or 3 either the
                                    // detailed figure or low and poor; other values leave the
                                    // previous icon and text.
                                    int level = status.value3;
                                    if (level == 0) {
                                        communicationImage.setImageResource(R.drawable.communication_icon_good);
                                        communicationText.setText(R.string.communicationGood);
                                    } else if (level == 1) {
                                        communicationImage.setImageResource(R.drawable.communication_icon_fair);
                                        communicationText.setText(R.string.communicationFair);
                                    } else if (level == 2 || level == 3) {
                                        // With special logging on, value2 is shown through the
                                        // detail format string. Otherwise value2 is compared with
                                        // serviceSettings.toneDuration: toneDuration 50 with
                                        // value2 30 shows low, and value2 of 50 or more shows
                                        // poor.
                                        SpecialLogSettingInfo logSetting = specialLogSetting;
                                        if (logSetting != null && logSetting.enabled) {
                                            communicationImage.setImageResource(R.drawable.communication_icon_detail);
                                            communicationText.setText(String.format(
                                                    getString(R.string.communicationDetailFormat),
                                                    Integer.valueOf(status.value2)));
                                        } else if (serviceSettings.toneDuration > status.value2) {
                                            communicationImage.setImageResource(R.drawable.communication_icon_low);
                                            communicationText.setText(R.string.communicationLow);
                                        } else {
                                            communicationImage.setImageResource(R.drawable.communication_icon_poor);
                                            communicationText.setText(R.string.communicationPoor);
                                        }
                                    }
                                } catch (Exception ex) {
                                    logger.logErrorWithCause("notifyOnCommunicationState handler error", ex);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        logger.logErrorWithCause("notifyOnCommunicationState error", ex);
                    }
                }
            }

            @Override
            public void onTelephoneState(TelephoneState state) {
            }

            @Override
            public void onError(int code) {
            }
        };
        // -1 marks the device selection as not yet computed.
        deviceSelectType = -1;
        resources = null;
        remoteRotationX = 0;
        remoteRotationY = 0;
        mirrorLandscape = false;
        mirrorPortrait = false;
        // Local preview surface callbacks for SurfaceView mode. Each creation or size change
        // reports the size to the controller and stores the holder; if video already runs the
        // views are rebound so the controller draws into the new surface, otherwise the start
        // worker is pushed back.
        localSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                logger.logTrace("local surfaceChanged. width:" + width + " height:" + height);
                try {
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setLocalViewSize(width, height);
                        // The static holder is replaced before setVideoView so the controller
                        // receives this surface.
                        localSurfaceHolder = surfaceHolder;
                        if (videoController.isVideoStarted()) {
                            videoController.setVideoView(remoteTextureView, remoteSurfaceHolder, localTextureView,
                                    localSurfaceHolder, zoomSurfaceHolder, previewTextureView, fpsText, handler);
                        } else {
                            resetVideoStartThread();
                        }
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("local surfaceChanged error", ex);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    logger.logTrace("local surfaceCreated. width:" + surfaceHolder.getSurfaceFrame().width()
                            + " height:" + surfaceHolder.getSurfaceFrame().height());
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setLocalViewSize(surfaceHolder.getSurfaceFrame().width(),
                                surfaceHolder.getSurfaceFrame().height());
                        localSurfaceHolder = surfaceHolder;
                        if (videoController.isVideoStarted()) {
                            videoController.setVideoView(remoteTextureView, remoteSurfaceHolder, localTextureView,
                                    localSurfaceHolder, zoomSurfaceHolder, previewTextureView, fpsText, handler);
                        } else {
                            resetVideoStartThread();
                        }
                    }
                    // Called again after the branch, so any surface creation pushes the start
                    // back.
                    resetVideoStartThread();
                } catch (Exception ex) {
                    logger.logErrorWithCause("local surfaceCreated error", ex);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                logger.logTrace("local surfaceDestroyed");
            }
        };
        // Local preview texture callbacks for direct encode mode. No holder is involved;
        // localTextureView itself is passed to the controller.
        localTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                logger.logTrace("local onSurfaceTextureAvailable. width:" + width + " height:" + height);
                try {
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setLocalViewSize(width, height);
                        if (videoController.isVideoStarted()) {
                            videoController.setVideoView(remoteTextureView, remoteSurfaceHolder, localTextureView,
                                    localSurfaceHolder, zoomSurfaceHolder, previewTextureView, fpsText, handler);
                        } else {
                            resetVideoStartThread();
                        }
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("local onSurfaceTextureAvailable error", ex);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                logger.logTrace("local onSurfaceTextureDestroyed");
                // Returning false tells TextureView not to release the SurfaceTexture itself when
                // the view is destroyed.
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                logger.logTrace("local onSurfaceTextureSizeChanged. width:" + width + " height:" + height);
                try {
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setLocalViewSize(width, height);
                        if (videoController.isVideoStarted()) {
                            videoController.setVideoView(remoteTextureView, remoteSurfaceHolder, localTextureView,
                                    localSurfaceHolder, zoomSurfaceHolder, previewTextureView, fpsText, handler);
                        } else {
                            resetVideoStartThread();
                        }
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("local onSurfaceTextureSizeChanged error", ex);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        };
        // Zoomed local preview surface; same pattern as the local surface, but the size goes to
        // setLocalZoomViewSize and the holder to zoomSurfaceHolder.
        zoomSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                logger.logTrace("zoom surfaceChanged. width:" + width + " height:" + height);
                try {
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setLocalZoomViewSize(width, height);
                        zoomSurfaceHolder = surfaceHolder;
                        if (videoController.isVideoStarted()) {
                            videoController.setVideoView(remoteTextureView, remoteSurfaceHolder, localTextureView,
                                    localSurfaceHolder, zoomSurfaceHolder, previewTextureView, fpsText, handler);
                        } else {
                            resetVideoStartThread();
                        }
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("zoom surfaceChanged error", ex);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    logger.logTrace("zoom surfaceCreated. width:" + surfaceHolder.getSurfaceFrame().width()
                            + " height:" + surfaceHolder.getSurfaceFrame().height());
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setLocalZoomViewSize(surfaceHolder.getSurfaceFrame().width(),
                                surfaceHolder.getSurfaceFrame().height());
                        zoomSurfaceHolder = surfaceHolder;
                        if (videoController.isVideoStarted()) {
                            videoController.setVideoView(remoteTextureView, remoteSurfaceHolder, localTextureView,
                                    localSurfaceHolder, zoomSurfaceHolder, previewTextureView, fpsText, handler);
                        } else {
                            resetVideoStartThread();
                        }
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("zoom surfaceCreated error", ex);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                logger.logTrace("zoom surfaceDestroyed");
            }
        };
        // Remote surface callbacks for SurfaceView mode. Unlike the local ones they never rebind a
        // running video; they only record holder and size and push back the start worker.
        remoteSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                logger.logTrace("Remote surfaceChanged. width:" + width + " height:" + height);
                try {
                    remoteSurfaceHolder = surfaceHolder;
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setRemoteViewSize(width, height);
                    }
                    resetVideoStartThread();
                } catch (Exception ex) {
                    logger.logErrorWithCause("Remote surfaceChanged error", ex);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    logger.logTrace("Remote surfaceCreated. width:" + surfaceHolder.getSurfaceFrame().width()
                            + " height:" + surfaceHolder.getSurfaceFrame().height());
                    remoteSurfaceHolder = surfaceHolder;
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setRemoteViewSize(surfaceHolder.getSurfaceFrame().width(),
                                surfaceHolder.getSurfaceFrame().height());
                    }
                    // Only creation marks the remote surface ready; size changes alone do not.
                    remoteSurfaceReady = true;
                    resetVideoStartThread();
                } catch (Exception ex) {
                    logger.logErrorWithCause("Remote surfaceCreated error", ex);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                logger.logTrace("Remote surfaceDestroyed");
            }
        };
        // Remote texture callbacks for TextureView mode; availability marks the remote view ready
        // and pushes back the start.
        remoteTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                try {
                    logger.logTrace("remote onSurfaceTextureAvailable. width:" + width + " height:" + height);
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setRemoteViewSize(width, height);
                    }
                    remoteSurfaceReady = true;
                    resetVideoStartThread();
                } catch (Exception ex) {
                    logger.logErrorWithCause("remote onSurfaceTextureAvailable error", ex);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                logger.logTrace("remote onSurfaceTextureDestroyed.");
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                logger.logTrace("remote onSurfaceTextureSizeChanged. width:" + width + " height:" + height);
                try {
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.setRemoteViewSize(width, height);
                    }
                    resetVideoStartThread();
                } catch (Exception ex) {
                    logger.logErrorWithCause("remote onSurfaceTextureSizeChanged error", ex);
                }
            }

            // Called for each new frame drawn into the remote texture; the controller is told a
            // remote frame arrived.
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                try {
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.onRemoteSurfaceTextureUpdated(true);
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("remote onSurfaceTextureUpdated error", ex);
                }
            }
        };
        // Preview texture callbacks. previewSurfaceReady is set only here, so video never starts
        // before the preview texture is available, in either local view mode.
        previewTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                logger.logTrace("preview onSurfaceTextureAvailable. width:" + width + " height:" + height);
                try {
                    previewSurfaceReady = true;
                    resetVideoStartThread();
                } catch (Exception ex) {
                    logger.logErrorWithCause("preview onSurfaceTextureAvailable error", ex);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                logger.logTrace("preview onSurfaceTextureDestroyed");
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                logger.logTrace("preview onSurfaceTextureSizeChanged. width:" + width + " height:" + height);
                try {
                    resetVideoStartThread();
                } catch (Exception ex) {
                    logger.logErrorWithCause("preview onSurfaceTextureSizeChanged error", ex);
                }
            }

            // Each frame in the preview texture is reported to the controller as a local frame.
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                try {
                    VideoController2 videoController = VideoController2.getInstance();
                    if (videoController != null) {
                        videoController.onLocalSurfaceTextureUpdated(true);
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("preview onSurfaceTextureUpdated error", ex);
                }
            }
        };
        // The counter starts at the maximum, meaning no countdown is running;
        // startVoiceImageCloseThread resets it to 0 to start one.
        voiceImageTickMs = 300;
        voiceImageCount = voiceImageMaxCount = 3000 / 300;
        videoStopWaitThread = null;
        talkTimer = null;
        timerHandler = new Handler(Looper.getMainLooper());
        idleMs = 0L;
        talkTimeMs = 0L;
        // Baseline for the first timer tick, which measures elapsed time from here.
        lastTickMs = SystemClock.elapsedRealtime();
    }

    /**
     * Reverses addCallback: stops updates and reports app display 0 to the service. Called from
     * onPause before unbinding.
     */
    private void unregisterCallback() {
        IMainController controller = mainController;
        if (controller != null) {
            try {
                controller.unregisterObserver(controllerCallback);
                mainController.changeAppDisplay(0, null);
            } catch (Exception ex) {
                logger.logErrorWithCause("removeCallback error", ex);
            }
        }
    }

    /**
     * Moves the worker's earliest start time to now, so it waits another minElapsedMs (300 ms)
     * after the last surface event. Rapid layout changes keep pushing the start back until the
     * surfaces settle. Does nothing when no worker runs.
     */
    private void resetVideoStartThread() {
        try {
            synchronized (lock) {
                VideoStartThread thread = videoStartThread;
                if (thread != null) {
                    thread.lastStartMs = SystemClock.elapsedRealtime();
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("resetVideoStartThread error", ex);
        }
    }

    /**
     * Formats milliseconds as hours:minutes:seconds with unbounded hours. Example: 3723000 ms
     * gives 1 hour, 62 % 60 = 2 minutes and 3000 / 1000 = 3 seconds, so 1:02:03.
     */
    @SuppressLint("DefaultLocale")
    private static String formatElapsedTime(long elapsedMs) {
        int seconds = (int) (elapsedMs % 60000L / 1000L);
        int minutes = (int) (elapsedMs / 60000L % 60L);
        return String.format("%d:%02d:%02d", Integer.valueOf((int) (elapsedMs / 3600000L)), Integer.valueOf(minutes),
                Integer.valueOf(seconds));
    }

    /**
     * Sets a TextView's text on the main thread, looking it up by id when the post runs. If
     * handler is already null after onDestroy, the post throws and the exception is ignored.
     */
    private void setTextViewText(final int viewId, final String text) {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TextView view = (TextView) findViewById(viewId);
                    if (view != null) {
                        view.setText(text);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Turns the three answer buttons and their labels to the current UI rotation and shows the
     * labels. Returns early unless callState is 3, so the labels stay as they are outside an
     * incoming call.
     */
    private void setAnswerButtonRotation() {
        try {
            int adjusted = adjustForLayoutDirection(rotation);
            if (callState != 3) {
                return;
            }
            float angle = adjusted;
            answerButton.setRotation(angle);
            answerVideoButton.setRotation(angle);
            answerDropButton.setRotation(angle);
            answerText.setRotation(angle);
            answerVideoText.setRotation(angle);
            answerDropText.setRotation(angle);
            answerText.setVisibility(View.VISIBLE);
            answerVideoText.setVisibility(View.VISIBLE);
            answerDropText.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            logger.logErrorWithCause("setAnswerBtnRotation error", ex);
        }
    }

    /**
     * Swaps between the answer layout and the in-call buttons, showing one and hiding the other.
     * The rotation is applied when the answer layout appears so it matches the device. Logs an
     * error and changes nothing if either layout is missing.
     */
    private void setAnswerBtnVisible(boolean visible) {
        logger.logInfo("setAnswerBtnVisible " + visible);
        try {
            View layout = answerLayout;
            if (layout != null && callButtonsLayout != null) {
                if (answerBtnVisible != visible) {
                    if (visible) {
                        layout.setVisibility(View.VISIBLE);
                        setAnswerButtonRotation();
                        callButtonsLayout.setVisibility(View.INVISIBLE);
                    } else {
                        layout.setVisibility(View.INVISIBLE);
                        callButtonsLayout.setVisibility(View.VISIBLE);
                    }
                    answerBtnVisible = visible;
                }
            } else {
                logger.logError("setAnswerBtnVisible button is null error");
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("setAnswerBtnVisible error", ex);
        }
    }

    /**
     * Re-anchors the status block (quality icon, quality text, status text, talk time) inside
     * stateArea, and the fps text inside fpsLayout. Pattern 0 pins the block top-start stacking
     * downward with fps bottom-start; 1 bottom-end stacking upward, fps top-end; 2 top-end
     * stacking downward, fps top-start; 3 bottom-start stacking upward, fps bottom-end. The
     * containers are rotated by the caller, so these sides are relative to the rotated container.
     */
    private void setConstraintStateArea(ConstraintLayout stateArea, int pattern) {
        logger.logTrace("setConstraintStateArea() Start. pattarn[" + pattern + "]");
        if (stateArea != null) {
            try {
                ImageView commImage = (ImageView) findViewById(R.id.communicationImage);
                TextView commText = (TextView) findViewById(R.id.communicationText);
                TextView statusText = (TextView) findViewById(R.id.outgoingStatusText);
                TextView fpsView = (TextView) findViewById(R.id.fpsText);
                TextView talkTimeView = (TextView) findViewById(R.id.talkTimeText);
                ConstraintLayout fpsLayout = (ConstraintLayout) findViewById(R.id.fpsLayout);
                // Cloning keeps all other constraints; only the listed sides are connected or
                // cleared, and clearing the opposite sides keeps each view pinned to one corner.
                ConstraintSet stateSet = new ConstraintSet();
                stateSet.clone(stateArea);
                ConstraintSet fpsSet = new ConstraintSet();
                if (fpsLayout != null) {
                    fpsSet.clone(fpsLayout);
                }
                // sides: 3 top, 4 bottom, 6 start, 7 end; 0 is the parent
                if (pattern == 0) {
                    stateSet.connect(commImage.getId(), 6, 0, 6);
                    stateSet.connect(commImage.getId(), 3, 0, 3);
                    stateSet.clear(commImage.getId(), 7);
                    stateSet.clear(commImage.getId(), 4);
                    stateSet.connect(commText.getId(), 6, commImage.getId(), 7);
                    stateSet.connect(commText.getId(), 3, 0, 3);
                    stateSet.clear(commText.getId(), 7);
                    stateSet.clear(commText.getId(), 4);
                    stateSet.connect(statusText.getId(), 6, commImage.getId(), 7);
                    stateSet.connect(statusText.getId(), 3, commImage.getId(), 4);
                    stateSet.clear(statusText.getId(), 7);
                    stateSet.clear(statusText.getId(), 4);
                    stateSet.connect(talkTimeView.getId(), 6, commImage.getId(), 7);
                    stateSet.connect(talkTimeView.getId(), 3, statusText.getId(), 4);
                    stateSet.clear(talkTimeView.getId(), 7);
                    stateSet.clear(talkTimeView.getId(), 4);
                    stateSet.applyTo(stateArea);
                    fpsSet.connect(fpsView.getId(), 6, 0, 6);
                    fpsSet.connect(fpsView.getId(), 4, 0, 4);
                    fpsSet.clear(fpsView.getId(), 7);
                    fpsSet.clear(fpsView.getId(), 3);
                    fpsSet.applyTo(fpsLayout);
                } else if (pattern == 1) {
                    stateSet.connect(commImage.getId(), 7, 0, 7);
                    stateSet.connect(commImage.getId(), 4, 0, 4);
                    stateSet.clear(commImage.getId(), 6);
                    stateSet.clear(commImage.getId(), 3);
                    stateSet.connect(commText.getId(), 7, commImage.getId(), 6);
                    stateSet.connect(commText.getId(), 4, 0, 4);
                    stateSet.clear(commText.getId(), 6);
                    stateSet.clear(commText.getId(), 3);
                    stateSet.connect(talkTimeView.getId(), 7, commImage.getId(), 6);
                    stateSet.connect(talkTimeView.getId(), 4, commText.getId(), 3);
                    stateSet.clear(talkTimeView.getId(), 6);
                    stateSet.clear(talkTimeView.getId(), 3);
                    stateSet.connect(statusText.getId(), 7, commImage.getId(), 6);
                    stateSet.connect(statusText.getId(), 4, talkTimeView.getId(), 3);
                    stateSet.clear(statusText.getId(), 6);
                    stateSet.clear(statusText.getId(), 3);
                    stateSet.applyTo(stateArea);
                    fpsSet.connect(fpsView.getId(), 7, 0, 7);
                    fpsSet.connect(fpsView.getId(), 3, 0, 3);
                    fpsSet.clear(fpsView.getId(), 6);
                    fpsSet.clear(fpsView.getId(), 4);
                    fpsSet.applyTo(fpsLayout);
                } else if (pattern == 2) {
                    stateSet.connect(commImage.getId(), 7, 0, 7);
                    stateSet.connect(commImage.getId(), 3, 0, 3);
                    stateSet.clear(commImage.getId(), 6);
                    stateSet.clear(commImage.getId(), 4);
                    stateSet.connect(commText.getId(), 7, commImage.getId(), 6);
                    stateSet.connect(commText.getId(), 3, 0, 3);
                    stateSet.clear(commText.getId(), 6);
                    stateSet.clear(commText.getId(), 4);
                    stateSet.connect(statusText.getId(), 7, commImage.getId(), 6);
                    stateSet.connect(statusText.getId(), 3, commImage.getId(), 4);
                    stateSet.clear(statusText.getId(), 6);
                    stateSet.clear(statusText.getId(), 4);
                    stateSet.connect(talkTimeView.getId(), 7, commImage.getId(), 6);
                    stateSet.connect(talkTimeView.getId(), 3, statusText.getId(), 4);
                    stateSet.clear(talkTimeView.getId(), 6);
                    stateSet.clear(talkTimeView.getId(), 4);
                    stateSet.applyTo(stateArea);
                    fpsSet.connect(fpsView.getId(), 6, 0, 6);
                    fpsSet.connect(fpsView.getId(), 3, 0, 3);
                    fpsSet.clear(fpsView.getId(), 7);
                    fpsSet.clear(fpsView.getId(), 4);
                    fpsSet.applyTo(fpsLayout);
                } else if (pattern == 3) {
                    stateSet.connect(commImage.getId(), 6, 0, 6);
                    stateSet.connect(commImage.getId(), 4, 0, 4);
                    stateSet.clear(commImage.getId(), 7);
                    stateSet.clear(commImage.getId(), 3);
                    stateSet.connect(commText.getId(), 6, commImage.getId(), 7);
                    stateSet.connect(commText.getId(), 4, 0, 4);
                    stateSet.clear(commText.getId(), 7);
                    stateSet.clear(commText.getId(), 3);
                    stateSet.connect(talkTimeView.getId(), 6, commImage.getId(), 7);
                    stateSet.connect(talkTimeView.getId(), 4, commImage.getId(), 3);
                    stateSet.clear(talkTimeView.getId(), 7);
                    stateSet.clear(talkTimeView.getId(), 3);
                    stateSet.connect(statusText.getId(), 6, commImage.getId(), 7);
                    stateSet.connect(statusText.getId(), 4, talkTimeView.getId(), 3);
                    stateSet.clear(statusText.getId(), 7);
                    stateSet.clear(statusText.getId(), 3);
                    stateSet.applyTo(stateArea);
                    fpsSet.connect(fpsView.getId(), 7, 0, 7);
                    fpsSet.connect(fpsView.getId(), 4, 0, 4);
                    fpsSet.clear(fpsView.getId(), 6);
                    fpsSet.clear(fpsView.getId(), 3);
                    fpsSet.applyTo(fpsLayout);
                }
            } catch (Exception ex) {
                logger.logException(ex);
            }
        }
    }

    /**
     * Turns the audio device button to the UI rotation.
     */
    private void setDeviceBtnRotation() {
        try {
            int adjusted = adjustForLayoutDirection(rotation);
            deviceButton.setRotation(adjusted);
        } catch (Exception ex) {
            logger.logErrorWithCause("setDeviceBtnRotation error", ex);
        }
    }

    /**
     * Turns the main call buttons to the UI rotation; each rotates in place while its position
     * stays as laid out.
     */
    private void setFunctionBtnRotation() {
        try {
            int adjusted = adjustForLayoutDirection(rotation);
            float angle = adjusted;
            micButton.setRotation(angle);
            menuOpenButton.setRotation(angle);
            dropButton.setRotation(angle);
            speakerButton.setRotation(angle);
            videoSwitchButton.setRotation(angle);
        } catch (Exception ex) {
            logger.logErrorWithCause("setFunctionBtnRotation error", ex);
        }
    }

    /**
     * Turns the local panel buttons in place.
     */
    private void setLocalBtnRotation() {
        try {
            int adjusted = adjustForLayoutDirection(rotation);
            float angle = adjusted;
            localOpenButton.setRotation(angle);
            localCloseButton.setRotation(angle);
            sendButton.setRotation(angle);
        } catch (Exception ex) {
            logger.logErrorWithCause("setLocalBtnRotation error", ex);
        }
    }

    /**
     * Sets the menu's camera, zoom, focus and mirror buttons together with the device button,
     * except that in test mode the device button stays disabled.
     */
    private void setControlsClickable(boolean clickable) {
        try {
            if (testMode == 1) {
                deviceButton.setClickable(false);
            } else {
                deviceButton.setClickable(clickable);
            }
            cameraButton.setClickable(clickable);
            zoomButton.setClickable(clickable);
            focusButton.setClickable(clickable);
            mirrorButton.setClickable(clickable);
        } catch (Exception ex) {
            logger.logException(ex);
        }
    }

    /**
     * Turns the menu buttons in place.
     */
    private void setMenuBtnRotation() {
        try {
            int adjusted = adjustForLayoutDirection(rotation);
            float angle = adjusted;
            menuCloseButton.setRotation(angle);
            focusButton.setRotation(angle);
            mirrorButton.setRotation(angle);
        } catch (Exception ex) {
            logger.logErrorWithCause("setMenuBtnRotation error", ex);
        }
    }

    /**
     * Turns the caller info block as a whole.
     */
    private void setOutgoingInfoRotation() {
        try {
            int adjusted = adjustForLayoutDirection(rotation);
            outgoingInfoLayout.setRotation(adjusted);
        } catch (Exception ex) {
            logger.logErrorWithCause("setOutgoingInfoRotation error", ex);
        }
    }

    /**
     * Rotates the status block and fps layout, then picks the constraint pattern so the block's
     * anchors follow the rotation. Portrait 0 and landscape 270 give pattern 0; portrait 180 and
     * landscape 90 give 1. Portrait 90 and landscape 0 give 3, or 2 in right to left; portrait 270
     * and landscape 180 give 2, or 3 in right to left.
     */
    private void setOutgoingTextRotation() {
        try {
            // stateArea and fpsLayout are turned by the same angle so both stay aligned with the
            // buttons.
            ConstraintLayout stateArea = (ConstraintLayout) findViewById(R.id.stateArea);
            float angle = adjustForLayoutDirection(rotation);
            stateArea.setRotation(angle);
            View fpsLayout = (ConstraintLayout) findViewById(R.id.fpsLayout);
            if (fpsLayout != null) {
                fpsLayout.setRotation(angle);
            }
            boolean portrait = isPortrait;
            if (portrait && (rotation == 0 || rotation == 180) || !portrait && (rotation == 270 || rotation == 90)) {
                if (portrait) {
                    if (rotation == 0) {
                        setConstraintStateArea(stateArea, 0);
                    } else {
                        setConstraintStateArea(stateArea, 1);
                    }
                } else if (rotation == 270) {
                    setConstraintStateArea(stateArea, 0);
                } else {
                    setConstraintStateArea(stateArea, 1);
                }
                return;
            }
            if (portrait ? rotation == 90 : rotation == 0) {
                if (isRtl) {
                    setConstraintStateArea(stateArea, 2);
                    return;
                }
                setConstraintStateArea(stateArea, 3);
                return;
            }
            if (isRtl) {
                setConstraintStateArea(stateArea, 3);
                return;
            }
            setConstraintStateArea(stateArea, 2);
        } catch (Exception ex) {
            logger.logErrorWithCause("setOutgoingTextRotation error", ex);
        }
    }

    /**
     * Redraws the caller and status area: type 2 shows calling, 3 incoming, 5 talking, any other
     * visible type hides everything. With visible false the texts hide but the progress indicator
     * still follows type and decodeStarted. The name line prefers name, then displayName, then
     * telNumber; company and number lines show only when non-empty. Example: empty name and
     * displayName with telNumber 1234 shows 1234 as the name with no number line.
     */
    private void setOutgoingTextVisible(boolean visible, int type, String pictureUri, String name, String displayName,
            String company, String telNumber) {
        logger.logInfo("setOutgoingTextVisible onoff:" + visible + " name:" + name + " displayName:" + displayName
                + " company:" + company + " telNumber:" + telNumber);
        try {
            TextView statusText = (TextView) findViewById(R.id.outgoingStatusText);
            ImageView pictureView = (ImageView) findViewById(R.id.userPicture);
            View progressView = findViewById(R.id.outgoingProgress);
            TextView nameText = (TextView) findViewById(R.id.callerName);
            TextView companyText = (TextView) findViewById(R.id.callerCompany);
            TextView numberText = (TextView) findViewById(R.id.callerNumber);
            TextView talkTimeView = (TextView) findViewById(R.id.talkTimeText);
            if (visible) {
                if (type != 2 && type != 3) {
                    if (type == 5) {
                        // In a real call the talking status and timer are shown; the quality text
                        // returns only if a quality update has already filled it.
                        if (testMode == 0) {
                            statusText.setText(getString(R.string.talking));
                            statusText.setVisibility(View.VISIBLE);
                            talkTimeView.setVisibility(View.VISIBLE);
                            if (communicationText.getText() != null && communicationText.getText().length() > 0) {
                                communicationText.setVisibility(View.VISIBLE);
                                communicationImage.setBackgroundResource(R.drawable.communication_background);
                            }
                        } else {
                            // In test mode the status and timer stay hidden and the quality text
                            // depends only on special logging.
                            statusText.setVisibility(View.INVISIBLE);
                            talkTimeView.setVisibility(View.INVISIBLE);
                            SpecialLogSettingInfo setting = specialLogSetting;
                            if (setting != null && setting.enabled) {
                                communicationText.setVisibility(View.VISIBLE);
                                communicationImage.setBackgroundResource(R.drawable.communication_background);
                            } else {
                                communicationText.setVisibility(View.INVISIBLE);
                                communicationImage.setBackgroundResource(R.drawable.communication_background_hidden);
                            }
                        }
                        // While talking the caller picture and progress indicator are hidden.
                        pictureView.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                        if (name != null && name.length() > 0) {
                            nameText.setText(name);
                            nameText.setVisibility(View.VISIBLE);
                            if (company != null && company.length() > 0) {
                                companyText.setText(company);
                                companyText.setVisibility(View.VISIBLE);
                            } else {
                                companyText.setVisibility(View.INVISIBLE);
                            }
                            if (telNumber != null && telNumber.length() > 0) {
                                numberText.setText(telNumber);
                                numberText.setVisibility(View.VISIBLE);
                            } else {
                                numberText.setVisibility(View.INVISIBLE);
                            }
                        } else if (displayName != null && displayName.length() > 0) {
                            nameText.setText(displayName);
                            nameText.setVisibility(View.VISIBLE);
                            if (company != null && company.length() > 0) {
                                companyText.setText(company);
                                companyText.setVisibility(View.VISIBLE);
                            } else {
                                companyText.setVisibility(View.INVISIBLE);
                            }
                            if (telNumber != null && telNumber.length() > 0) {
                                numberText.setText(telNumber);
                                numberText.setVisibility(View.VISIBLE);
                            } else {
                                numberText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (telNumber != null && telNumber.length() > 0) {
                                nameText.setText(telNumber);
                                nameText.setVisibility(View.VISIBLE);
                            } else {
                                nameText.setVisibility(View.INVISIBLE);
                            }
                            if (company != null && company.length() > 0) {
                                companyText.setText(company);
                                companyText.setVisibility(View.VISIBLE);
                            } else {
                                companyText.setVisibility(View.INVISIBLE);
                            }
                            numberText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Types other than 2, 3 and 5 clear the whole area, including the quality
                        // text and its background.
                        statusText.setVisibility(View.INVISIBLE);
                        talkTimeView.setVisibility(View.INVISIBLE);
                        pictureView.setVisibility(View.INVISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                        nameText.setVisibility(View.INVISIBLE);
                        companyText.setVisibility(View.INVISIBLE);
                        numberText.setVisibility(View.INVISIBLE);
                        communicationText.setVisibility(View.INVISIBLE);
                        communicationImage.setBackgroundResource(R.drawable.communication_background_hidden);
                    }
                } else {
                    // Outgoing (2) and incoming (3) share one layout that differs only in the
                    // status string and the progress indicator.
                    if (type == 2) {
                        statusText.setText(getString(R.string.calling));
                    } else {
                        statusText.setText(getString(R.string.incoming));
                    }
                    statusText.setVisibility(View.VISIBLE);
                    talkTimeView.setVisibility(View.VISIBLE);
                    // The picture is shown only until remote decoding begins; after that it is
                    // hidden.
                    if (!decodeStarted) {
                        boolean pictureSet;
                        if (pictureUri != null && pictureUri.length() > 0) {
                            Bitmap bitmap;
                            try {
                                // Loads the caller picture from its content URI; any failure,
                                // including a missing or unreadable entry, falls back to the
                                // default image.
                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(pictureUri));
                            } catch (Exception ex) {
                                logger.logErrorWithCause("setOutgoingTextVisible getBitmap error", ex);
                                bitmap = null;
                            }
                            if (bitmap != null) {
                                setParentPicture(bitmap);
                                pictureSet = true;
                            } else {
                                pictureSet = false;
                            }
                        } else {
                            pictureSet = false;
                        }
                        // Default image used when there is no URI or the load failed.
                        if (!pictureSet) {
                            try {
                                ImageView defaultPicture = (ImageView) findViewById(R.id.userPicture);
                                defaultPicture.setImageResource(R.drawable.default_user_image);
                                defaultPicture.setBackgroundResource(R.drawable.default_user_background);
                                defaultPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } catch (Exception ex) {
                                logger.logErrorWithCause("video_ui_default_user_image_vector error", ex);
                            }
                        }
                        pictureView.setVisibility(View.VISIBLE);
                    } else {
                        pictureView.setVisibility(View.INVISIBLE);
                    }
                    // The progress indicator appears only for outgoing calls that are not yet
                    // decoding.
                    if (type == 2 && !decodeStarted) {
                        progressView.setVisibility(View.VISIBLE);
                    } else {
                        progressView.setVisibility(View.INVISIBLE);
                    }
                    if (name != null && name.length() > 0) {
                        nameText.setText(name);
                        nameText.setVisibility(View.VISIBLE);
                        if (company != null && company.length() > 0) {
                            companyText.setText(company);
                            companyText.setVisibility(View.VISIBLE);
                        } else {
                            companyText.setVisibility(View.INVISIBLE);
                        }
                        if (telNumber != null && telNumber.length() > 0) {
                            numberText.setText(telNumber);
                            numberText.setVisibility(View.VISIBLE);
                        } else {
                            numberText.setVisibility(View.INVISIBLE);
                        }
                    } else if (displayName != null && displayName.length() > 0) {
                        nameText.setText(displayName);
                        nameText.setVisibility(View.VISIBLE);
                        if (company != null && company.length() > 0) {
                            companyText.setText(company);
                            companyText.setVisibility(View.VISIBLE);
                        } else {
                            companyText.setVisibility(View.INVISIBLE);
                        }
                        if (telNumber != null && telNumber.length() > 0) {
                            numberText.setText(telNumber);
                            numberText.setVisibility(View.VISIBLE);
                        } else {
                            numberText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (telNumber != null && telNumber.length() > 0) {
                            nameText.setText(telNumber);
                            nameText.setVisibility(View.VISIBLE);
                        } else {
                            nameText.setVisibility(View.INVISIBLE);
                        }
                        if (company != null && company.length() > 0) {
                            companyText.setText(company);
                            companyText.setVisibility(View.VISIBLE);
                        } else {
                            companyText.setVisibility(View.INVISIBLE);
                        }
                        numberText.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Hidden mode still follows the same progress rule, so an outgoing call keeps its
                // indicator until decoding starts.
                if (type == 2 && !decodeStarted) {
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    progressView.setVisibility(View.INVISIBLE);
                }
                statusText.setVisibility(View.INVISIBLE);
                talkTimeView.setVisibility(View.INVISIBLE);
                pictureView.setVisibility(View.INVISIBLE);
                nameText.setVisibility(View.INVISIBLE);
                companyText.setVisibility(View.INVISIBLE);
                numberText.setVisibility(View.INVISIBLE);
                // With special logging on, the quality text stays visible even when the caller
                // area is hidden.
                SpecialLogSettingInfo setting = specialLogSetting;
                if (setting != null && setting.enabled) {
                    communicationText.setVisibility(View.VISIBLE);
                    communicationImage.setBackgroundResource(R.drawable.communication_background);
                } else {
                    communicationText.setVisibility(View.INVISIBLE);
                    communicationImage.setBackgroundResource(R.drawable.communication_background_hidden);
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("setOutgoingTextVisible error", ex);
        }
        // Runs after every redraw, even after an exception above, so the status block gets the
        // current rotation and pattern.
        setOutgoingTextRotation();
    }

    /**
     * Writes the talk time text on the main thread.
     */
    private void setOutgoingText(String text) {
        setTextViewText(R.id.talkTimeText, text);
    }

    /**
     * Enables or disables the device, mic, video switch and drop buttons together; test mode
     * disables them on connect.
     */
    private void setActionButtonsClickable(boolean clickable) {
        try {
            deviceButton.setClickable(clickable);
            micButton.setClickable(clickable);
            videoSwitchButton.setClickable(clickable);
            dropButton.setClickable(clickable);
        } catch (Exception ex) {
            logger.logException(ex);
        }
    }

    /**
     * Starts the fps worker only if none is registered, so repeated video starts share one worker.
     * The stop flag is cleared first so the new worker runs.
     */
    private void startFpsUpdateThread() {
        try {
            synchronized (lock) {
                if (fpsUpdateThread == null) {
                    stopFpsUpdate = false;
                    (fpsUpdateThread = new FpsUpdateThread()).start();
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("startFpsUpdateThread error", ex);
        }
    }

    /**
     * Registers the listener for every magnetometer (type 2) and accelerometer (type 1) in the
     * full sensor list (-1), at the UI delay rate (2). Without an accelerometer the sensors are
     * stopped again and updateBtnRotation then sees no sensors, so a magnetometer alone is not
     * used. A second call while a listener exists only logs.
     */
    private void startOrientationSensor() {
        try {
            if (sensorManager == null) {
                sensorManager = (SensorManager) getSystemService("sensor");
            }
            if (sensorManager != null) {
                if (sensorListener == null) {
                    sensorListener = new SensorListener();
                    // Every matching sensor is registered, so a device with more than one sensor
                    // of a type feeds the listener from each.
                    for (Sensor sensor : sensorManager.getSensorList(-1)) {
                        if (sensor.getType() == 2) {
                            hasMagnetometer = true;
                            sensorManager.registerListener(sensorListener, sensor, 2);
                            logger.logTrace("Magnetic field sensor start");
                        }
                        if (sensor.getType() == 1) {
                            hasAccelerometer = true;
                            sensorManager.registerListener(sensorListener, sensor, 2);
                            logger.logTrace("Accelerometer sensor start");
                        }
                    }
                    if (!hasMagnetometer) {
                        logger.logTrace("Magnetic Sensor is not found");
                    }
                    if (!hasAccelerometer) {
                        logger.logError("Accelerometer Sensor is not found");
                        stopOrientationSensor();
                    }
                } else {
                    logger.logError("Orientation sensor is started");
                }
            } else {
                logger.logError("SensorManager is null");
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("startOrientationSensor error", ex);
        }
    }

    /**
     * Creates and starts the video start worker unless one exists. lastStartMs is set before
     * start, so the first start attempt comes at least 300 ms later.
     */
    private void startVideoStartThread() {
        try {
            synchronized (lock) {
                if (videoStartThread == null) {
                    stopVideoStart = false;
                    (videoStartThread = new VideoStartThread()).lastStartMs = SystemClock.elapsedRealtime();
                    videoStartThread.start();
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("startVideoStartThread error", ex);
        }
    }

    /**
     * Stops video on a new worker thread each call, so the caller does not wait through the stop
     * or the 200 ms pause before dropping. dropCall chooses whether the active call is also
     * dropped.
     */
    private void startVideoStopThread(boolean dropCall) {
        try {
            VideoStopThread thread = new VideoStopThread();
            thread.dropCall = dropCall;
            thread.start();
        } catch (Exception ex) {
            logger.logErrorWithCause("startVideoStopThread error", ex);
        }
    }

    /**
     * Starts the 3-second delayed stop unless one is already waiting, so repeated voice-only
     * updates share one wait.
     */
    private void startVideoStopWaitThread() {
        try {
            synchronized (lock) {
                if (videoStopWaitThread == null) {
                    (videoStopWaitThread = new VideoStopWaitThread()).start();
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("startVideoStopWaitThread error", ex);
        }
    }

    /**
     * Shows the caller info for about 3 seconds. If a countdown is already running (count below
     * the maximum) it is only restarted from 0 and the running worker keeps going. Otherwise the
     * info is drawn on the main thread for the current state and a new worker counts ten 300 ms
     * ticks before hiding it.
     */
    private void startVoiceImageCloseThread() {
        boolean show;
        synchronized (lock) {
            if (voiceImageCount < voiceImageMaxCount) {
                show = false;
                voiceImageCount = 0;
            } else {
                show = true;
            }
        }
        if (show) {
            try {
                Handler mainHandler = handler;
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            logger.logTrace("startVoiceImageCloseThread handler show remote Image");
                            try {
                                if (testMode == 0) {
                                    if (callState != 1 && callState != 2) {
                                        if (callState == 3) {
                                            setOutgoingTextVisible(true, 3, callerPictureUri, callerName,
                                                    callerDisplayName, callerCompany, callerNumber);
                                        } else {
                                            setOutgoingTextVisible(true, 5, callerPictureUri, callerName,
                                                    callerDisplayName, callerCompany, callerNumber);
                                        }
                                    } else {
                                        setOutgoingTextVisible(true, 2, callerPictureUri, callerName,
                                                callerDisplayName, callerCompany, callerNumber);
                                    }
                                } else {
                                    // Test mode fills the name, company and number lines with
                                    // encoder size, frame rate and bitrate. Example: encodeWidth
                                    // 1280, encodeHeight 720, fps 30 and bitrate 512000 show 1280
                                    // * 720, 30 fps and 512 kbps.
                                    VideoController2 videoController = VideoController2.getInstance();
                                    if (videoController != null) {
                                        setOutgoingTextVisible(true, 5, null,
                                                videoController.encodeWidth + " * " + videoController.encodeHeight, null,
                                                videoController.fps + " fps", videoController.bitrate / 1000 + " kbps");
                                    }
                                }
                                // Reset before the worker starts so it counts the full ten ticks.
                                voiceImageCount = 0;
                                new VoiceImageCloseThread().start();
                            } catch (Exception ex) {
                                logger.logErrorWithCause("startVoiceImageCloseThread handler error", ex);
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                logger.logErrorWithCause("startVoiceImageCloseThread Handler post error", ex);
            }
        }
    }

    /**
     * Stops the fps worker: sets the flag, interrupts its sleep and waits up to 100 ms for it to
     * end. The reference is cleared even if it has not ended; it still exits at its next flag
     * check.
     */
    private void stopFpsUpdateThread() {
        try {
            synchronized (lock) {
                stopFpsUpdate = true;
                Thread thread = fpsUpdateThread;
                if (thread != null) {
                    try {
                        thread.interrupt();
                        fpsUpdateThread.join(100L);
                    } catch (InterruptedException ex) {
                    }
                    fpsUpdateThread = null;
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("stopFpsUpdateThread error", ex);
        }
    }

    /**
     * Unregisters the listener from all sensors and clears the sensor flags, then drops the
     * manager so the next start looks it up again.
     */
    private void stopOrientationSensor() {
        try {
            SensorManager manager = sensorManager;
            if (manager != null) {
                SensorListener listener = sensorListener;
                if (listener != null) {
                    manager.unregisterListener(listener);
                    sensorListener = null;
                    hasMagnetometer = false;
                    hasAccelerometer = false;
                    logger.logTrace("Orientation sensor stop");
                }
                sensorManager = null;
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("stopOrientationSensor error", ex);
        }
    }

    /**
     * Stops the video start worker: sets the flag, interrupts its sleep and waits up to 100 ms,
     * then clears the reference. The worker exits when it next reads stopVideoStart under lock.
     */
    private void stopVideoStartThread() {
        try {
            synchronized (lock) {
                stopVideoStart = true;
                Thread thread = videoStartThread;
                if (thread != null) {
                    try {
                        thread.interrupt();
                        videoStartThread.join(100L);
                    } catch (InterruptedException ex) {
                    }
                    videoStartThread = null;
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("stopVideoStartThread error", ex);
        }
    }

    /**
     * Cancels the delayed stop by interrupting its 3-second sleep. Once that sleep has ended the
     * interrupt no longer prevents the stop.
     */
    private void stopVideoStopWaitThread() {
        try {
            synchronized (lock) {
                Thread thread = videoStopWaitThread;
                if (thread != null) {
                    thread.interrupt();
                    videoStopWaitThread = null;
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("stopVideoStopWaitThread error", ex);
        }
    }

    /**
     * Shows the unmuted icon for micState 0 and the muted icon for any other value.
     */
    private void updateBtnMic() {
        try {
            ImageView button = micButton;
            if (button != null) {
                if (micState == 0) {
                    button.setImageResource(R.drawable.mic_on);
                } else {
                    button.setImageResource(R.drawable.mic_muted);
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("updateBtnMic error", ex);
        }
    }

    /**
     * Turns sensor readings into a UI rotation and applies it once it has held for
     * rotationDelayMs. With a magnetometer, roll and pitch are fused orientation angles; with only
     * an accelerometer they are per-axis tilts and z is the vertical tilt. The first sample after
     * onCreate uses wide bands; later samples use narrow bands whose gaps keep the current
     * rotation. With neither sensor the current rotation is re-applied at once.
     */
    private void updateBtnRotation(int roll, int pitch, int z) {
        int newRotation = rotation;
        if (hasMagnetometer) {
            if (!rotationInitialized) {
                rotationInitialized = true;
                int initialRotation;
                // First magnetometer sample in portrait: roll is split into 90 degree bands
                // centred on 0, -90, 90 and 180, and a pitch steeper than 80 degrees falls back to
                // 0. Example: roll -100 gives 90 and roll 60 gives 270.
                if (isPortrait) {
                    if (pitch >= -80 && 80 >= pitch) {
                        if (-180 <= roll && roll <= -135) {
                            initialRotation = 180;
                        } else if (-135 < roll && roll <= -45) {
                            initialRotation = 90;
                        } else if (-45 < roll && roll <= 45) {
                            initialRotation = 0;
                        } else if (45 < roll && roll <= 135) {
                            initialRotation = 270;
                        } else if (135 < roll && roll <= 180) {
                            initialRotation = 180;
                        } else {
                            initialRotation = newRotation;
                        }
                    } else {
                        initialRotation = 0;
                    }
                } else if (pitch < -80 || 80 < pitch) {
                    // Landscape uses the same bands shifted by one step: a steep pitch gives 270,
                    // roll near 0 gives 270 and roll near -90 gives 0.
                    initialRotation = 270;
                } else if (-180 <= roll && roll <= -135) {
                    initialRotation = 90;
                } else if (-135 < roll && roll <= -45) {
                    initialRotation = 0;
                } else if (-45 < roll && roll <= 45) {
                    initialRotation = 270;
                } else if (45 < roll && roll <= 135) {
                    initialRotation = 180;
                } else if (135 < roll && roll <= 180) {
                    initialRotation = 90;
                } else {
                    initialRotation = newRotation;
                }
                // A differing first result becomes the pending rotation; with rotationChangeTime
                // still 0 the check below applies it on this same call.
                if (newRotation != initialRotation) {
                    pendingRotation = initialRotation;
                    logger.logTrace("updateBtnRotation start rotation:" + initialRotation);
                }
                newRotation = initialRotation;
            } else if (-60 <= pitch && pitch <= 60) {
                // Later samples count only when pitch is within 60 degrees either way, and roll
                // must lie within 30 degrees of an axis. Roll 40 falls in the gap between 30 and
                // 60, so the rotation stays as it is; the gaps stop readings near a diagonal from
                // flipping back and forth.
                if (isPortrait) {
                    if (-180 <= roll && roll <= -150) {
                        newRotation = 180;
                    } else if (-120 < roll && roll <= -60) {
                        newRotation = 90;
                    } else if (-30 < roll && roll <= 30) {
                        newRotation = 0;
                    } else if (60 < roll && roll <= 120) {
                        newRotation = 270;
                    } else if (150 < roll && roll <= 180) {
                        newRotation = 180;
                    }
                } else if (-180 <= roll && roll <= -150) {
                    newRotation = 90;
                } else if (-120 < roll && roll <= -60) {
                    newRotation = 0;
                } else if (-30 < roll && roll <= 30) {
                    newRotation = 270;
                } else if (60 < roll && roll <= 120) {
                    newRotation = 180;
                } else if (150 < roll && roll <= 180) {
                    newRotation = 90;
                }
            }
        } else if (hasAccelerometer) {
            // Accelerometer only, first sample: a device lying nearly flat (z tilt 80 or more
            // either way) gets the default for the screen orientation; otherwise the larger of
            // pitch and roll decides. Example in portrait: pitch 10 with roll -40 gives 270, pitch
            // 40 with roll 10 gives 0.
            if (!rotationInitialized) {
                rotationInitialized = true;
                if (isPortrait) {
                    if (z <= -80 || 80 <= z) {
                        newRotation = 0;
                    } else if (Math.abs(pitch) >= Math.abs(roll)) {
                        if (pitch >= 0) {
                            newRotation = 0;
                        } else {
                            newRotation = 180;
                        }
                    } else if (roll < 0) {
                        newRotation = 270;
                    } else {
                        newRotation = 90;
                    }
                } else if (z <= -80 || 80 <= z) {
                    newRotation = 270;
                } else if (Math.abs(pitch) < Math.abs(roll)) {
                    if (roll >= 0) {
                        newRotation = 0;
                    } else {
                        newRotation = 180;
                    }
                } else if (pitch >= 0) {
                    newRotation = 270;
                } else {
                    newRotation = 90;
                }
                if (rotation != newRotation) {
                    pendingRotation = newRotation;
                    logger.logTrace("updateBtnRotation start rotation:" + newRotation);
                }
            } else if (-40 <= z && z <= 40) {
                // Later accelerometer samples count only when the device is held fairly upright,
                // with z tilt within 40 either way. Roll within 45 either way picks by pitch sign,
                // larger roll picks a side; in portrait roll 50 gives 90.
                if (isPortrait) {
                    if (-45 <= roll && roll <= 45) {
                        if (pitch >= 0) {
                            newRotation = 0;
                        } else {
                            newRotation = 180;
                        }
                    } else if (roll > 45) {
                        newRotation = 90;
                    } else if (roll < -45) {
                        newRotation = 270;
                    }
                } else if (-45 <= roll && roll <= 45) {
                    if (pitch >= 0) {
                        newRotation = 270;
                    } else {
                        newRotation = 90;
                    }
                } else if (roll > 45) {
                    newRotation = 0;
                } else if (roll < -45) {
                    newRotation = 180;
                }
            }
        }
        // Debounce: a new rotation first becomes pending with its time recorded, and is applied
        // only when a later sample still gives it more than rotationDelayMs (2000 ms) after that
        // time. Example: a sample at 10000 ms gives 90 and becomes pending; a sample at 12100 ms
        // still giving 90 applies it.
        long now = SystemClock.elapsedRealtime();
        if (rotation != newRotation || !hasAccelerometer && !hasMagnetometer) {
            if (pendingRotation != newRotation && (hasAccelerometer || hasMagnetometer)) {
                // wait until the new orientation has been held for rotationDelayMs
                pendingRotation = newRotation;
                rotationChangeTime = now;
            } else {
                long changeTime = rotationChangeTime;
                if (changeTime == 0L || now - changeTime > rotationDelayMs || !hasAccelerometer && !hasMagnetometer) {
                    // Applying also restarts the timer, and every rotated element plus the
                    // controller's rotation are updated together.
                    rotation = newRotation;
                    rotationChangeTime = now;
                    logger.logTrace("updateBtnRotation rotation:" + rotation + " roll:" + roll + " pitch:" + pitch
                            + " z:" + z);
                    setAnswerButtonRotation();
                    setFunctionBtnRotation();
                    setMenuBtnRotation();
                    setLocalBtnRotation();
                    setOutgoingTextRotation();
                    setOutgoingInfoRotation();
                    setDeviceBtnRotation();
                    // Outgoing and incoming caller text is redrawn so its layout pattern and
                    // picture follow the new rotation; other states rely on the rotation setters
                    // above.
                    int state = callState;
                    if (state != 1 && state != 2) {
                        if (state == 3) {
                            try {
                                Handler mainHandler = handler;
                                if (mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            logger.logTrace("updateBtnRotation handler incoming");
                                            setOutgoingTextVisible(true, 3, callerPictureUri, callerName,
                                                    callerDisplayName, callerCompany, callerNumber);
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                                logger.logErrorWithCause("updateBtnRotation Handler post error", ex);
                            }
                        }
                    } else {
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("updateBtnRotation handler outgoing");
                                        setOutgoingTextVisible(true, 2, callerPictureUri, callerName,
                                                callerDisplayName, callerCompany, callerNumber);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("updateBtnRotation Handler post error", ex);
                        }
                    }
                    // The controller receives the same rotation that the start worker passes
                    // before starting video.
                    try {
                        VideoController2 videoController = VideoController2.getInstance();
                        if (videoController != null) {
                            videoController.setRotation(rotation);
                        }
                    } catch (Exception ex) {
                        logger.logErrorWithCause("updateBtnRotation error", ex);
                    }
                }
            }
        }
    }

    /**
     * Sets the device button icon from audioDevice on the main thread: 0 and 3 show the default
     * device, 1 speaker, 2 bluetooth, 4 earpiece, 6 ehs; other values leave the icon unchanged.
     * Test mode shows the speaker icon whatever the route.
     */
    private void updateDeviceIcon() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (testMode == 1) {
                        deviceButton.setImageResource(R.drawable.device_speaker);
                        return;
                    }
                    switch (audioDevice) {
                        case 0:
                        case 3:
                            deviceButton.setImageResource(R.drawable.device_default);
                            break;
                        case 1:
                            deviceButton.setImageResource(R.drawable.device_speaker);
                            break;
                        case 2:
                            deviceButton.setImageResource(R.drawable.device_bluetooth);
                            break;
                        case 4:
                            deviceButton.setImageResource(R.drawable.device_earpiece);
                            break;
                        case 6:
                            deviceButton.setImageResource(R.drawable.device_ehs);
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            logger.logException(ex);
        }
    }

    /**
     * Registers controllerCallback and reports app display 4 to the service; unregisterCallback
     * later reports 0.
     */
    private void addCallback() {
        IMainController controller = mainController;
        if (controller != null) {
            try {
                controller.registerCallback(controllerCallback);
                mainController.changeAppDisplay(4, null);
            } catch (Exception ex) {
                logger.logErrorWithCause("addCallback error", ex);
            }
        }
    }

    /**
     * Recomputes deviceSelectType and refreshes the selector rows. The telephone state is read and
     * the mask computed on the calling thread, so onClickDeviceChange can read the new type right
     * after this returns; the views are updated on the main thread. With no controller the call
     * throws and is logged, leaving the old type.
     */
    private void updateSelectDeviceDialog() {
        logger.logTrace("updateSelectDeviceDialog() Start.");
        try {
            final TelephoneState state = mainController.getTelephoneState();
            boolean notReverse = !isReverseLandscape;
            ServiceSettings2 settings = serviceSettings;
            deviceSelectType = DeviceSelectHelper.getDeviceSelectType(state, notReverse,
                    settings != null ? settings.soundType : 0);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    logger.logTrace("updateSelectDeviceDialog() type[" + deviceSelectType + "]");
                    // Each bit of the mask shows one row: 2 bluetooth, 1 speaker, 4 hdmi, 8 ehs,
                    // 16 earpiece.
                    bluetoothLayout.setVisibility((deviceSelectType & 2) != 0 ? View.VISIBLE : View.GONE);
                    speakerLayout.setVisibility((deviceSelectType & 1) != 0 ? View.VISIBLE : View.GONE);
                    hdmiLayout.setVisibility((deviceSelectType & 4) != 0 ? View.VISIBLE : View.GONE);
                    ehsLayout.setVisibility((deviceSelectType & 8) != 0 ? View.VISIBLE : View.GONE);
                    earpieceLayout.setVisibility((deviceSelectType & 0x10) == 0 ? View.GONE : View.VISIBLE);
                    // All markers are reset, then the one matching the current route is selected:
                    // 0 default, 1 speaker, 2 bluetooth, 4 earpiece, and 6 marks the hdmi row's
                    // icon.
                    int unselected = R.drawable.device_unselected;
                    defaultDeviceIcon.setImageResource(unselected);
                    speakerIcon.setImageResource(unselected);
                    bluetoothIcon.setImageResource(unselected);
                    hdmiIcon.setImageResource(unselected);
                    earpieceIcon.setImageResource(unselected);
                    switch (state.audioRoute) {
                        case 0:
                            defaultDeviceIcon.setImageResource(R.drawable.device_selected);
                            break;
                        case 1:
                            speakerIcon.setImageResource(R.drawable.device_selected);
                            break;
                        case 2:
                            bluetoothIcon.setImageResource(R.drawable.device_selected);
                            break;
                        case 4:
                            earpieceIcon.setImageResource(R.drawable.device_selected);
                            break;
                        case 6:
                            hdmiIcon.setImageResource(R.drawable.device_selected);
                            break;
                        default:
                            break;
                    }
                    // Masks -1 and 1 offer no choice, and 3, 5, 9 and 17 pair the speaker with one
                    // other device (for example 3 = 1 | 2, bluetooth). onClickDeviceChange handles
                    // those without the selector, so an open selector is closed; other masks leave
                    // it as it is.
                    int type = deviceSelectType;
                    if (type != -1 && type != 1 && type != 3 && type != 5 && type != 9 && type != 17) {
                        return;
                    }
                    if (deviceSelectLayout.getVisibility() == View.VISIBLE) {
                        deviceSelectLayout.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
            logger.logException(ex);
        }
    }

    /**
     * Advances the talk time display once per timer tick on the main thread. The local value grows
     * by the measured gap between ticks, and the service value is fetched instead when none is
     * known yet or every 30 s. Example: talkTimeMs 61000 and a 1000 ms gap display 0:01:02.
     */
    private void updateTalkTime() {
        long elapsed = SystemClock.elapsedRealtime() - lastTickMs;
        long talkTime = talkTimeMs;
        if (talkTime == 0L) {
            talkTimeMs = getTalkTime();
        } else if (30000L < (idleMs += elapsed)) {
            // resynchronize with the service every 30 seconds
            talkTimeMs = getTalkTime();
        } else {
            // Only this branch adds the gap and redraws; on fetch ticks the display comes from
            // getTalkTime.
            setOutgoingText(formatElapsedTime(talkTimeMs = talkTime + elapsed));
        }
        // The next gap is measured from the end of this tick, fetch ticks included.
        lastTickMs = SystemClock.elapsedRealtime();
    }

    /**
     * Hides the selector and asks the service to switch the audio output to the given code. When
     * the controller is not connected only the hiding happens; failures are logged.
     */
    private void sendCallControl(int device) {
        try {
            deviceSelectLayout.setVisibility(View.GONE);
            IMainController controller = mainController;
            if (controller != null) {
                try {
                    controller.changeAudioDevice(device);
                } catch (Exception ex) {
                    logger.logException(ex);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Fetches talk time from the service. startMsec is formatted directly as an elapsed duration
     * and shown when positive. Talk modes 7 and 8, a null result or a failure keep the previous
     * talkTimeMs. idleMs is reset whenever a controller exists, starting a new 30 s window;
     * without one it keeps growing and each tick tries again.
     */
    private long getTalkTime() {
        long talkTime = talkTimeMs;
        IMainController controller = mainController;
        if (controller != null) {
            try {
                TalkState state = controller.getTalkState();
                if (state != null) {
                    int mode = state.talkMode;
                    if (mode != 7 && mode != 8) {
                        talkTime = state.startMsec;
                        if (0L < talkTime) {
                            setOutgoingText(formatElapsedTime(talkTime));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }
                } else {
                    logger.logError("main api result is null");
                }
            } catch (Exception ex) {
                logger.logErrorWithCause("getTalkState error", ex);
            }
            idleMs = 0L;
        }
        return talkTime;
    }

    /**
     * Sends one DTMF tone string from the dial pad to the service.
     */
    private void dialPush(String tone) {
        IMainController controller = mainController;
        if (controller == null) {
            logger.logError("dialPush: mMainController is NULL");
            return;
        }
        try {
            controller.sendDtmf(tone);
        } catch (Exception ex) {
            logger.logException(ex);
        }
    }

    /**
     * Drops the call with the given SIP call id, or the active call when id is null. In test mode
     * nothing is dropped and video is stopped instead.
     */
    private void dropCall(String id) {
        boolean drop = true;
        if (testMode == 1) {
            drop = false;
        }
        if (drop) {
            IMainController controller = mainController;
            if (controller != null) {
                try {
                    if (id == null) {
                        controller.dropActiveCall();
                    } else {
                        controller.dropCall(id);
                    }
                } catch (Exception ex) {
                    logger.logErrorWithCause("dropCall error", ex);
                }
            }
        } else {
            startVideoStopThread(drop);
        }
    }

    /**
     * Returns the registered activity so other code can reach the running screen; null when none
     * is alive.
     */
    public static VideoActivity getActivity() {
        return instance;
    }

    /**
     * For a landscape screen in right-to-left layout, adds or subtracts 180 so the result stays
     * within 0 to 270. Example: 270 becomes 90 and 0 becomes 180. Portrait and left-to-right pass
     * through unchanged, as does any value when the configuration cannot be read.
     */
    private int adjustForLayoutDirection(int angle) {
        try {
            if (!isPortrait && resources.getConfiguration().getLayoutDirection() == 1) {
                if (angle >= 180) {
                    angle -= 180;
                } else {
                    angle += 180;
                }
            }
        } catch (Exception ex) {
            logger.logException(ex);
        }
        return angle;
    }

    /**
     * Horizontal pivot for the local panel scale animations. Left to right it is the panel width
     * in portrait and 0 in landscape; right to left swaps them. Callers pass 0 as the vertical
     * pivot, so the panel grows from a top corner.
     */
    private int getScaleAnimationPivotX() {
        int pivotX = 0;
        try {
            int width;
            if (isPortrait) {
                width = localPanel.getWidth();
            } else {
                width = 0;
            }
            pivotX = width;
            if (resources.getConfiguration().getLayoutDirection() == 1) {
                if (isPortrait) {
                    return 0;
                }
                return localPanel.getWidth();
            }
            return width;
        } catch (Exception ex) {
            logger.logErrorWithCause("getScaleAnimationPivotX error", ex);
        }
        return pivotX;
    }

    /**
     * Ends the panel-close sequence: the panel is hidden and the open button grows in from the
     * pivot over 400 ms.
     */
    public void openLocalOpenButton() {
        try {
            localPanel.setVisibility(View.INVISIBLE);
            localOpenButton.setVisibility(View.VISIBLE);
            localOpenButton.setClickable(true);
            int pivotX = getScaleAnimationPivotX();
            // Scales from 0 to full size in both axes around (pivotX, 0); fillAfter keeps the
            // final frame.
            Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, pivotX, 0.0F);
            animation.setDuration(400L);
            animation.setFillAfter(true);
            localOpenButton.startAnimation(animation);
        } catch (Exception ex) {
            logger.logErrorWithCause("openBtnVideoLocalOpen error", ex);
        }
    }

    /**
     * Ends the panel-open sequence: the panel grows in over 300 ms and the local preview is
     * enabled again after closeLocalOpenButton disabled it during the animation.
     */
    public void openLocalLayout() {
        try {
            localOpenButton.setVisibility(View.INVISIBLE);
            localPanel.setVisibility(View.VISIBLE);
            localPanel.setClickable(true);
            sendButton.setClickable(true);
            int pivotX = getScaleAnimationPivotX();
            Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, pivotX, 0.0F);
            animation.setDuration(300L);
            animation.setFillAfter(true);
            localPanel.startAnimation(animation);
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.setLocalPreviewEnabled(true);
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("openLayoutVideoLocal error", ex);
        }
    }

    /**
     * Ends the menu-open sequence: the menu fades in over 200 ms and its buttons become clickable.
     */
    public void openMenuLayout() {
        try {
            menuOpenButton.setVisibility(View.INVISIBLE);
            menuCloseButton.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            setControlsClickable(true);
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(200L);
            animation.setFillAfter(true);
            menuLayout.startAnimation(animation);
        } catch (Exception ex) {
            logger.logErrorWithCause("openLayoutVideoMenu error", ex);
        }
    }

    /**
     * Posts an encoder restart to the main thread, so any thread can call it.
     */
    public void restartEncode() {
        try {
            Handler mainHandler = handler;
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        logger.logTrace("restartEncode handler");
                        try {
                            VideoController2 videoController = VideoController2.getInstance();
                            if (videoController != null) {
                                videoController.restartEncode();
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("restartEncode restartEncode error", ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("restartEncode Handler post error", ex);
        }
    }

    /**
     * Creates a new DtmfController, attaches it to this activity and registers this class as its
     * listener; each showing of the dial pad builds a fresh one.
     */
    public void setupDtmf() {
        try {
            (dtmfController = new DtmfController()).attach(this);
            dtmfController.setListener(this);
        } catch (Exception ex) {
            logger.logErrorWithCause("setDtmfImpl error", ex);
        }
    }

    /**
     * Crops the caller picture into a circle 200 dp across and sets it on the picture view. A mask
     * circle, a rounded rect whose radius equals its size, is drawn first, then the picture is
     * drawn with SRC_IN so only pixels inside the circle remain. The whole source is scaled to the
     * square without keeping its aspect ratio. Example: density 2.0 gives a 400 px square.
     */
    public void setParentPicture(Bitmap bmp) {
        try {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            float size = resources.getDisplayMetrics().density * 200.0F;
            int sizePx = (int) size;
            Bitmap mask = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            new Canvas(mask).drawRoundRect(new RectF(0.0F, 0.0F, size, size), size, size, new Paint(Paint.ANTI_ALIAS_FLAG));
            Bitmap result = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, sizePx, sizePx), paint);
            ((ImageView) findViewById(R.id.userPicture)).setImageDrawable(new BitmapDrawable(getResources(), result));
        } catch (Exception ex) {
            logger.logErrorWithCause("setParentPicture error", ex);
        }
    }

    /**
     * Applies the stored remote transform and then the mirror flips on the main thread, to
     * whichever remote view is in use. Mirroring sets rotationX or rotationY to 180, a flip about
     * that axis.
     */
    public void setRemoteViewRotationAndScale() {
        try {
            Handler mainHandler = handler;
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isRemoteUseSurface) {
                            logger.logTrace("setRemoteViewRotationAndScale handler ScaleX:" + remoteSurfaceView.getScaleX()
                                    + " ScaleY:" + remoteSurfaceView.getScaleY() + " TranslationX:"
                                    + remoteSurfaceView.getTranslationX() + " TranslationY:"
                                    + remoteSurfaceView.getTranslationY() + " Rotation:" + remoteSurfaceView.getRotation());
                        } else {
                            logger.logTrace("setRemoteViewRotationAndScale handler ScaleX:" + remoteTextureView.getScaleX()
                                    + " ScaleY:" + remoteTextureView.getScaleY() + " TranslationX:"
                                    + remoteTextureView.getTranslationX() + " TranslationY:"
                                    + remoteTextureView.getTranslationY() + " Rotation:" + remoteTextureView.getRotation());
                        }
                        try {
                            if (isRemoteUseSurface) {
                                remoteSurfaceView.setScaleX(remoteScaleX);
                                remoteSurfaceView.setScaleY(remoteScaleY);
                                remoteSurfaceView.setTranslationX(remoteTranslationX);
                                remoteSurfaceView.setTranslationY(remoteTranslationY);
                                remoteSurfaceView.setRotation(remoteRotation);
                            } else {
                                remoteTextureView.setScaleX(remoteScaleX);
                                remoteTextureView.setScaleY(remoteScaleY);
                                remoteTextureView.setTranslationX(remoteTranslationX);
                                remoteTextureView.setTranslationY(remoteTranslationY);
                                remoteTextureView.setRotation(remoteRotation);
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("setRemoteViewRotationAndScale handler scale error", ex);
                        }
                        // Portrait 0 and 180 map mirrorPortrait to the X flip and mirrorLandscape
                        // to Y; portrait 90 and 270 swap them. Landscape 90 and 270 use the
                        // unswapped mapping, landscape 0 and 180 the swapped one. Portrait 180,
                        // portrait 270 and landscape 180 start both axes at 180, the rest at 0,
                        // and a set flag turns its axis to the other value. Example: portrait 90
                        // with only mirrorPortrait gives rotationX 0 and rotationY 180.
                        try {
                            int currentRotation = rotation;
                            boolean flagX = mirrorPortrait;
                            boolean flagY = mirrorLandscape;
                            VideoController2 videoController = VideoController2.getInstance();
                            // decodePortrait is only logged.
                            boolean decodePortrait = videoController != null ? videoController.isDecodePortrait() : true;
                            if (isPortrait) {
                                if (currentRotation == 0) {
                                    remoteRotationX = 0;
                                    remoteRotationY = 0;
                                    if (flagX) {
                                        remoteRotationX = 180;
                                    }
                                    if (flagY) {
                                        remoteRotationY = 180;
                                    }
                                } else if (currentRotation == 180) {
                                    remoteRotationX = 180;
                                    remoteRotationY = 180;
                                    if (flagX) {
                                        remoteRotationX = 0;
                                    }
                                    if (flagY) {
                                        remoteRotationY = 0;
                                    }
                                } else if (currentRotation == 90) {
                                    remoteRotationX = 0;
                                    remoteRotationY = 0;
                                    if (flagX) {
                                        remoteRotationY = 180;
                                    }
                                    if (flagY) {
                                        remoteRotationX = 180;
                                    }
                                } else {
                                    remoteRotationX = 180;
                                    remoteRotationY = 180;
                                    if (flagX) {
                                        remoteRotationY = 0;
                                    }
                                    if (flagY) {
                                        remoteRotationX = 0;
                                    }
                                }
                            } else if (currentRotation != 270 && currentRotation != 90) {
                                if (currentRotation == 0) {
                                    remoteRotationX = 0;
                                    remoteRotationY = 0;
                                    if (flagX) {
                                        remoteRotationY = 180;
                                    }
                                    if (flagY) {
                                        remoteRotationX = 180;
                                    }
                                } else {
                                    remoteRotationX = 180;
                                    remoteRotationY = 180;
                                    if (flagX) {
                                        remoteRotationY = 0;
                                    }
                                    if (flagY) {
                                        remoteRotationX = 0;
                                    }
                                }
                            } else {
                                remoteRotationX = 0;
                                remoteRotationY = 0;
                                if (flagX) {
                                    remoteRotationX = 180;
                                }
                                if (flagY) {
                                    remoteRotationY = 180;
                                }
                            }
                            if (isRemoteUseSurface) {
                                remoteSurfaceView.setRotationX(remoteRotationX);
                                remoteSurfaceView.setRotationY(remoteRotationY);
                            } else {
                                remoteTextureView.setRotationX(remoteRotationX);
                                remoteTextureView.setRotationY(remoteRotationY);
                            }
                            logger.logTrace("setRemoteViewRotationAndScale handler portrait:" + isPortrait + " rotation:"
                                    + rotation + " decodePortrait:" + decodePortrait + " mirrorPortrait:" + mirrorPortrait
                                    + " mirrorLandscape:" + mirrorLandscape + " rotationX:" + remoteRotationX
                                    + " rotationY:" + remoteRotationY + " flagX:" + flagX + " flagY:" + flagY);
                        } catch (Exception ex) {
                            logger.logErrorWithCause("setRemoteViewRotationAndScale handler rotation error", ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("setRemoteViewRotationAndScale Handler post error", ex);
        }
    }

    /**
     * Stores the remote view transform only; it takes effect at the next
     * setRemoteViewRotationAndScale.
     */
    public void setRemoteViewScale(float scaleX, float scaleY, float translationX, float translationY, int viewRotation) {
        try {
            remoteScaleX = scaleX;
            remoteScaleY = scaleY;
            remoteTranslationX = translationX;
            remoteTranslationY = translationY;
            remoteRotation = viewRotation;
        } catch (Exception ex) {
            logger.logErrorWithCause("setRemoteViewScale error", ex);
        }
    }

    /**
     * Logs every key event before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        logger.logTrace("dispatchKeyEvent Action:" + event.getAction() + " KeyCode:" + event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }

    /**
     * When the dial pad's edit menu opens, a rotated dial pad is set back to 0 degrees.
     */
    @Override
    public void onEditMenuOpened() {
        if (dialpadView != null && adjustForLayoutDirection(rotation) != 0) {
            dialpadView.setRotation(0.0F);
        }
    }

    /**
     * Each digit from the dial pad goes straight to the service.
     */
    @Override
    public void onDigitInput(View view, String tone) {
        dialPush(tone);
    }

    /**
     * Shows the send-on or send-off icon from isVideoSending.
     */
    public void updateBtnSend() {
        try {
            ImageView button = sendButton;
            if (button != null) {
                if (isVideoSending) {
                    button.setImageResource(R.drawable.send_on);
                } else {
                    button.setImageResource(R.drawable.send_off);
                }
            } else {
                logger.logError("updateBtnSend mBtnSend is null error");
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("updateBtnSend error", ex);
        }
    }

    /**
     * Example: a component of 4.9 gives ratio 0.5, which falls in the 30 step, and -4.9 gives -30.
     * A ratio between 0.0349 and 0.0872 gives 5, and anything above 0.9962, including readings
     * over 9.8, gives 90. The sign of the input is kept.
     */
    public int roundAngle(double value) {
        // converts an acceleration component to a tilt angle in 5 degree steps (sine table)
        double ratio = Math.abs(value) / 9.8;
        int angle;
        if (ratio <= 0.0349) {
            angle = 0;
        } else if (ratio <= 0.0872) {
            angle = 5;
        } else if (ratio <= 0.1736) {
            angle = 10;
        } else if (ratio <= 0.2588) {
            angle = 15;
        } else if (ratio <= 0.342) {
            angle = 20;
        } else if (ratio <= 0.4226) {
            angle = 25;
        } else if (ratio <= 0.5) {
            angle = 30;
        } else if (ratio <= 0.5736) {
            angle = 35;
        } else if (ratio <= 0.6428) {
            angle = 40;
        } else if (ratio <= 0.7071) {
            angle = 45;
        } else if (ratio <= 0.766) {
            angle = 50;
        } else if (ratio <= 0.8192) {
            angle = 55;
        } else if (ratio <= 0.866) {
            angle = 60;
        } else if (ratio <= 0.9063) {
            angle = 65;
        } else if (ratio <= 0.9397) {
            angle = 70;
        } else if (ratio <= 0.9659) {
            angle = 75;
        } else if (ratio <= 0.9848) {
            angle = 80;
        } else if (ratio <= 0.9962) {
            angle = 85;
        } else {
            angle = 90;
        }
        return value < 0.0 ? angle * -1 : angle;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Answers the incoming call identified by callId; the video answer button differs only in
     * passing 1 instead of 2 as the second argument.
     */
    public void onClickBtnAnswer(View view) {
        logger.logTrace("onClickBtnAnswer start");
        IMainController controller = mainController;
        if (controller != null) {
            try {
                controller.answerCall(callId, 2, 1, 1);
            } catch (Exception ex) {
                logger.logErrorWithCause("onClickBtnAnswer error", ex);
            }
        }
        logger.logTrace("onClickBtnAnswer end");
    }

    /**
     * Rejects the incoming call by its callId; in test mode it stops video instead.
     */
    public void onClickBtnAnswerDrop(View view) {
        logger.logTrace("onClickBtnAnswerDrop start");
        dropCall(callId);
        logger.logTrace("onClickBtnAnswerDrop end");
    }

    public void onClickBtnAnswerVideo(View view) {
        logger.logTrace("onClickBtnAnswerVideo start");
        IMainController controller = mainController;
        if (controller != null) {
            try {
                controller.answerCall(callId, 1, 1, 1);
            } catch (Exception ex) {
                logger.logErrorWithCause("onClickBtnAnswerVideo error", ex);
            }
        }
        logger.logTrace("onClickBtnAnswerVideo end");
    }

    /**
     * Switches the camera through the controller.
     */
    public void onClickBtnCamera(View view) {
        logger.logTrace("onClickBtnCamera start");
        try {
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.changeCamera();
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickBtnCamera error", ex);
        }
        logger.logTrace("onClickBtnCamera start");
    }

    /**
     * Toggles the dial pad and saves the choice, so the next connection restores it. Hiding
     * removes the old controller's text watcher; showing builds a new controller and applies the
     * current rotation.
     */
    public void onClickBtnDialpad(View view) {
        try {
            int adjusted = adjustForLayoutDirection(rotation);
            View dialpad = dialpadView;
            if (dialpad != null) {
                if (dialpad.isShown()) {
                    dtmfController.removeTextWatcher();
                    dialpadView.setVisibility(View.INVISIBLE);
                    GuiPreferenceHelper.setDialPadVisible(getApplicationContext(), false);
                } else {
                    setupDtmf();
                    dialpadView.setVisibility(View.VISIBLE);
                    dialpadView.setRotation(adjusted);
                    GuiPreferenceHelper.setDialPadVisible(getApplicationContext(), true);
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickBtnDialpad error", ex);
        }
    }

    /**
     * Drops the active call; in test mode it stops video and, with isDropRequested set, closes the
     * screen.
     */
    public void onClickBtnDropCall(View view) {
        logger.logTrace("onClickBtnDropCall start");
        if (testMode == 1) {
            isDropRequested = true;
        }
        dropCall(null);
        logger.logTrace("onClickBtnDropCall end");
    }

    /**
     * Toggles auto focus between 1 and 0 and reads the mode back, so the icon shows what the
     * controller actually holds.
     */
    public void onClickBtnFocus(View view) {
        logger.logTrace("onClickBtnFocus start");
        try {
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.setAutoFocus(videoController.getAutoFocusMode() == 1 ? 0 : 1);
                int mode = focusMode = videoController.getAutoFocusMode();
                ImageView button = focusButton;
                if (button != null) {
                    if (mode == 1) {
                        button.setImageResource(R.drawable.focus_auto);
                    } else {
                        button.setImageResource(R.drawable.focus_manual);
                    }
                } else {
                    logger.logError("onClickBtnFocus mBtnFocus is null error");
                }
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickBtnFocus error", ex);
        }
        logger.logTrace("onClickBtnFocus end");
    }

    /**
     * Requests mute when micState is 0 and unmute otherwise. The icon is not changed here; it
     * follows the next state update. With no controller the call throws and is logged.
     */
    public void onClickBtnMic(View view) {
        logger.logTrace("onClickBtnMic start");
        try {
            if (micState == 0) {
                mainController.setMicMute(true);
            } else {
                mainController.setMicMute(false);
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickBtnMic setMicMute error", ex);
        }
        logger.logTrace("onClickBtnMic end");
    }

    /**
     * Flips mirrorPortrait when the controller rotation is 0 or 180 in portrait, or anything but
     * 90 and 270 in landscape; otherwise flips mirrorLandscape. With no controller the rotation
     * counts as 0. The remote view is then re-flipped.
     */
    public void onClickBtnMirrorLandscape(View view) {
        logger.logTrace("onClickBtnMirrorLandscape start");
        try {
            VideoController2 videoController = VideoController2.getInstance();
            int cameraRotation;
            if (videoController != null) {
                cameraRotation = videoController.getRotation();
            } else {
                cameraRotation = 0;
            }
            if (isPortrait) {
                if (cameraRotation != 0 && cameraRotation != 180) {
                    mirrorLandscape = !mirrorLandscape;
                } else {
                    mirrorPortrait = !mirrorPortrait;
                }
            } else if (cameraRotation != 270 && cameraRotation != 90) {
                mirrorPortrait = !mirrorPortrait;
            } else {
                mirrorLandscape = !mirrorLandscape;
            }
            setRemoteViewRotationAndScale();
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickBtnMirrorLandscape error", ex);
        }
        logger.logTrace("onClickBtnMirrorLandscape start");
    }

    /**
     * Counterpart of the landscape button: under the same conditions it flips the other flag.
     */
    public void onClickBtnMirrorPortrait(View view) {
        logger.logTrace("onClickBtnMirrorPortrait start");
        try {
            VideoController2 videoController = VideoController2.getInstance();
            int cameraRotation;
            if (videoController != null) {
                cameraRotation = videoController.getRotation();
            } else {
                cameraRotation = 0;
            }
            if (isPortrait) {
                if (cameraRotation != 0 && cameraRotation != 180) {
                    mirrorPortrait = !mirrorPortrait;
                } else {
                    mirrorLandscape = !mirrorLandscape;
                }
            } else if (cameraRotation != 270 && cameraRotation != 90) {
                mirrorLandscape = !mirrorLandscape;
            } else {
                mirrorPortrait = !mirrorPortrait;
            }
            setRemoteViewRotationAndScale();
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickBtnMirrorPortrait error", ex);
        }
        logger.logTrace("onClickBtnMirrorPortrait start");
    }

    /**
     * Stops video without dropping the call; in test mode the screen also closes.
     */
    public void onClickBtnStop(View view) {
        logger.logTrace("onClickBtnStop start");
        if (testMode == 1) {
            isDropRequested = true;
        }
        startVideoStopThread(false);
        logger.logTrace("onClickBtnStop end");
    }

    /**
     * Toggles the controller's zoom between 0 and 1.
     */
    public void onClickBtnZoom(View view) {
        logger.logTrace("onClickBtnZoom start");
        try {
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.setRemoteZoom(videoController.getZoom() == 0 ? 1 : 0);
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickBtnZoom error", ex);
        }
        logger.logTrace("onClickBtnZoom start");
    }

    /**
     * A tap closes an open selector. Otherwise the mask is refreshed and, for speaker-plus-one
     * masks, the route toggles directly: from the speaker (1) to the other device, from anything
     * else to the speaker. Example: mask 5 with audioDevice 1 sends 2. Masks -1 and 1 do nothing,
     * and any other mask opens the selector.
     */
    public void onClickDeviceChange(View view) {
        logger.logTrace("onClickDeviceChange() Start.");
        if (deviceSelectLayout.getVisibility() == View.VISIBLE) {
            deviceSelectLayout.setVisibility(View.GONE);
            return;
        }
        int adjusted = adjustForLayoutDirection(rotation);
        deviceSelectArrow.setRotation(adjusted);
        updateSelectDeviceDialog();
        int type = deviceSelectType;
        if (type != -1 && type != 1) {
            if (type == 3) {
                if (audioDevice == 1) {
                    sendCallControl(0);
                } else {
                    sendCallControl(1);
                }
            } else if (type == 5) {
                if (audioDevice == 1) {
                    sendCallControl(2);
                } else {
                    sendCallControl(1);
                }
            } else if (type == 9) {
                if (audioDevice == 1) {
                    sendCallControl(6);
                } else {
                    sendCallControl(1);
                }
            } else if (type == 17) {
                if (audioDevice == 1) {
                    sendCallControl(4);
                } else {
                    sendCallControl(1);
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deviceSelectLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * The menu and local panel use two-step animations: the tapped control fades or shrinks first
     * and the animation listener then opens the other one. So onClickMenuOpen starts by closing
     * the open button.
     */
    public void onClickMenuClose(View view) {
        logger.logTrace("onClickMenuClose");
        closeMenuLayout();
    }

    public void onClickMenuOpen(View view) {
        logger.logTrace("onClickMenuOpen");
        closeMenuButton();
    }

    public void onClickVideoLocalClose(View view) {
        logger.logTrace("onClickVideoLocalClose");
        closeLocalLayout();
    }

    public void onClickVideoLocalOpen(View view) {
        logger.logTrace("onClickVideoLocalOpen");
        closeLocalOpenButton();
    }

    /**
     * Toggles sending of local video; startSendVideo and stopSendVideo return 1 on success. In
     * direct-encode mode localSendIndicator is hidden while sending and shown while stopped. The
     * final state is read back from the controller whether or not the call succeeded.
     */
    public void onClickVideoLocalSend(View view) {
        logger.logTrace("onClickVideoLocalSend start");
        try {
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                if (!(isVideoSending = videoController.isVideoSending())) {
                    if (videoController.startSendVideo() != 1) {
                        logger.logError("onClickVideoLocalSend startSendVideo error");
                    } else if (isDirectEncode) {
                        localSendIndicator.setVisibility(View.GONE);
                    }
                } else if (videoController.stopSendVideo(false, false) != 1) {
                    logger.logError("onClickVideoLocalSend stopSendVideo error");
                } else if (isDirectEncode) {
                    localSendIndicator.setVisibility(View.VISIBLE);
                }
                isVideoSending = videoController.isVideoSending();
                updateBtnSend();
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickVideoLocalSend error", ex);
        }
        logger.logTrace("onClickVideoLocalSend end");
    }

    /**
     * A tap on the local view switches to the zoomed preview, and a tap on the zoomed view
     * switches back. In direct-encode mode only the texture view is hidden or shown.
     */
    public void onClickViewLocal(View view) {
        logger.logTrace("onClickViewLocal start");
        try {
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.setZoomPreviewMode(true);
            }
            if (isDirectEncode) {
                localTextureView.setVisibility(View.INVISIBLE);
            } else {
                localSurfaceView.setVisibility(View.INVISIBLE);
                localZoomSurfaceView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickViewLocal error", ex);
        }
        logger.logTrace("onClickViewLocal end");
    }

    public void onClickViewLocalZoom(View view) {
        logger.logTrace("onClickViewLocalZoom start");
        try {
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.setZoomPreviewMode(false);
            }
            if (isDirectEncode) {
                localTextureView.setVisibility(View.VISIBLE);
            } else {
                localSurfaceView.setVisibility(View.VISIBLE);
                localZoomSurfaceView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickViewLocalZoom error", ex);
        }
        logger.logTrace("onClickViewLocalZoom end");
    }

    /**
     * A tap on the remote video shows the caller info again in connected states and calls the
     * controller's sendSipInfo. On API 29 and lower it also restores the full-screen flags when
     * they differ.
     */
    public void onClickViewRemote(View view) {
        logger.logTrace("onClickViewRemote");
        int state = callState;
        if (state != 1 && state != 2 && state != 3) {
            startVoiceImageCloseThread();
        }
        try {
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.sendSipInfo();
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onClickViewRemote error", ex);
        }
        if (Build.VERSION.SDK_INT <= 29) {
            try {
                int systemUiVisibility = view.getSystemUiVisibility();
                if (systemUiVisibility != 4102) {
                    logger.logTrace("onClickViewRemote getSystemUiVisibility. old:" + systemUiVisibility);
                    // fullscreen, hidden navigation, immersive sticky
                    view.setSystemUiVisibility(4102);
                }
            } catch (Exception ex) {
                logger.logErrorWithCause("onClickViewRemote getSystemUiVisibility error", ex);
            }
        }
    }

    public void onClickViewVoiceImage(View view) {
        logger.logTrace("onClickViewVoiceImage");
        int state = callState;
        if (state != 1 && state != 2 && state != 3) {
            startVoiceImageCloseThread();
        }
    }

    /**
     * Order matters: the instance is registered first, the screen closes without a controller or
     * video, orientation and sensors are set before the layout, and surface listeners are attached
     * as soon as the views are found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.logTrace("[VideoActivity]:onCreate Start");
        synchronized (lock) {
            if (instance == null) {
                activityCount = 1;
            } else {
                activityCount++;
            }
            instance = this;
        }
        synchronized (lock) {
            isDestroyed = false;
        }
        isDropRequested = false;
        isRecreating = false;
        // Right-to-left layout is noted once; it affects the initial portrait rotation and the
        // status block pattern.
        if ((resources = getResources()).getConfiguration().getLayoutDirection() == 1) {
            isRtl = true;
        }
        // keep the screen on
        getWindow().addFlags(128);
        // Without the video controller singleton the screen cannot run and closes immediately.
        VideoController2 videoController = VideoController2.getInstance();
        if (videoController == null) {
            logger.logError("[VideoActivity]:onCreate VideoController is null error");
            finish();
            return;
        }
        // Static snapshot of the service state, read before the binding exists.
        TelephoneState state = MainController.getTelephoneState();
        OrcaTelState[] states = MainController.getTelStates();
        if (state != null) {
            // Refuse to open the video screen unless the service reports video in use (useVideo
            // 1) or a single call whose callState is 3 and useVideo is 1. If the telephone
            // state is null the check is skipped and the activity continues.
            try {
                if (state.useVideo != 1 && (states == null || states.length == 0 || states[0].callState != 3
                        || states[0].useVideo != 1)) {
                    logger.logError("[VideoActivity]:onCreate useVideo is disable");
                    finish();
                    return;
                }
            } catch (Exception ex) {
                logger.logException(ex);
            }
        }
        rotationInitialized = false;
        isRemoteUseSurface = videoController.isRemoteUseSurface();
        isDirectEncode = videoController.isDirectEncodeFromCamera();
        // The activity is locked to portrait (1) or landscape (0); device turns are shown by
        // rotating views. Portrait starts at 0, or 180 in right to left; landscape at 270, or 0
        // when isReverseLandscape.
        boolean portrait = videoController.getPortrait() != 0;
        isPortrait = portrait;
        if (portrait) {
            setRequestedOrientation(1);
            rotation = 0;
            if (isRtl) {
                rotation = 180;
            }
            logger.logInfo("[VideoActivity]:onCreate screen orientation is portrait");
        } else {
            setRequestedOrientation(0);
            rotation = 270;
            if (isReverseLandscape) {
                rotation = 0;
            }
            logger.logInfo("[VideoActivity]:onCreate screen orientation is landscape");
        }
        startOrientationSensor();
        try {
            setContentView(R.layout.activity_video);
            // API 30 and later hide the bars through the insets controller, with swipe showing
            // them temporarily (behavior 2).
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsetsController insetsController = getWindow().getInsetsController();
                insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                insetsController.setSystemBarsBehavior(2);
            } else {
                // fullscreen, hidden navigation, immersive sticky
                getWindow().getDecorView().setSystemUiVisibility(4102);
            }
            // Ready flags restart false so a new start waits for this layout's surfaces.
            remoteSurfaceReady = false;
            previewSurfaceReady = false;
            // Only the remote and local views in use get listeners; the others are hidden with
            // GONE.
            if (isRemoteUseSurface) {
                findViewById(R.id.remoteTextureView).setVisibility(View.GONE);
                (remoteSurfaceView = (SurfaceView) findViewById(R.id.remoteSurfaceView)).setVisibility(View.VISIBLE);
                remoteSurfaceView.getHolder().addCallback(remoteSurfaceCallback);
            } else {
                findViewById(R.id.remoteSurfaceView).setVisibility(View.GONE);
                (remoteTextureView = (TextureView) findViewById(R.id.remoteTextureView)).setVisibility(View.VISIBLE);
                remoteTextureView.setSurfaceTextureListener(remoteTextureListener);
            }
            if (isDirectEncode) {
                findViewById(R.id.localSurfaceView).setVisibility(View.GONE);
                (localTextureView = (LocalTextureView) findViewById(R.id.localTextureView)).setVisibility(View.VISIBLE);
                localTextureView.setSurfaceTextureListener(localTextureListener);
            } else {
                findViewById(R.id.localTextureView).setVisibility(View.GONE);
                (localSurfaceView = (LocalSurfaceView) findViewById(R.id.localSurfaceView)).setVisibility(View.VISIBLE);
                localSurfaceView.getHolder().addCallback(localSurfaceCallback);
                // The local SurfaceView is placed above the remote one in z-order so the preview
                // draws on top.
                localSurfaceView.setZOrderOnTop(true);
                localSurfaceView.setZOrderMediaOverlay(true);
            }
            (localZoomSurfaceView = (LocalZoomSurfaceView) findViewById(R.id.localZoomSurfaceView)).getHolder()
                    .addCallback(zoomSurfaceCallback);
            (previewTextureView = (PreviewTextureView) findViewById(R.id.previewTextureView))
                    .setSurfaceTextureListener(previewTextureListener);
            fpsText = (TextView) findViewById(R.id.fpsText);
            // testMode is read here, before the service connects, where most of its checks run.
            testMode = videoController.getTestMode();
            if (videoController.fpsDisplayEnabled) {
                fpsText.setVisibility(View.VISIBLE);
                fpsVisible = true;
            } else {
                fpsText.setVisibility(View.INVISIBLE);
                fpsVisible = false;
            }
            // Views held by the controller are released and the static local holders cleared, so
            // the start worker waits until this layout's local surface callbacks supply new
            // holders.
            videoController.destroyVideoView();
            localSurfaceHolder = null;
            zoomSurfaceHolder = null;
            localPanel = (ConstraintLayout) findViewById(R.id.localPanel);
            localOpenButton = (ImageButton) findViewById(R.id.localOpenButton);
            localCloseButton = (ImageButton) findViewById(R.id.localCloseButton);
            sendButton = (ImageButton) findViewById(R.id.sendButton);
            localSendIndicator = (ImageView) findViewById(R.id.localSendIndicator);
            menuLayout = (ConstraintLayout) findViewById(R.id.menuLayout);
            menuCloseButton = (ImageButton) findViewById(R.id.menuCloseButton);
            cameraButton = (ImageButton) findViewById(R.id.cameraButton);
            zoomButton = (ImageButton) findViewById(R.id.zoomButton);
            focusButton = (ImageButton) findViewById(R.id.focusButton);
            callButtonsLayout = (ConstraintLayout) findViewById(R.id.callButtonsLayout);
            menuOpenButton = (ImageButton) findViewById(R.id.menuOpenButton);
            micButton = (ImageButton) findViewById(R.id.micButton);
            mirrorButton = (ImageButton) findViewById(R.id.mirrorButton);
            dropButton = (ImageButton) findViewById(R.id.dropButton);
            speakerButton = (ImageButton) findViewById(R.id.speakerButton);
            videoSwitchButton = (ImageButton) findViewById(R.id.videoSwitchButton);
            answerLayout = (ConstraintLayout) findViewById(R.id.answerLayout);
            (answerButton = (ImageButton) findViewById(R.id.answerButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBtnAnswer(v);
                }
            });
            (answerVideoButton = (ImageButton) findViewById(R.id.answerVideoButton))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickBtnAnswerVideo(v);
                        }
                    });
            (answerDropButton = (ImageButton) findViewById(R.id.answerDropButton))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickBtnAnswerDrop(v);
                        }
                    });
            answerText = (TextView) findViewById(R.id.answerText);
            answerVideoText = (TextView) findViewById(R.id.answerVideoText);
            answerDropText = (TextView) findViewById(R.id.answerDropText);
            outgoingInfoLayout = (ConstraintLayout) findViewById(R.id.outgoingInfoLayout);
            communicationImage = (ImageView) findViewById(R.id.communicationImage);
            communicationText = (TextView) findViewById(R.id.communicationText);
            deviceButton = (ImageButton) findViewById(R.id.deviceButton);
            sideMenuLayout = (ConstraintLayout) findViewById(R.id.sideMenuLayout);
            deviceButton.setVisibility(View.VISIBLE);
            deviceSelectLayout = (ConstraintLayout) findViewById(R.id.deviceSelectLayout);
            deviceSelectArrow = findViewById(R.id.deviceSelectArrow);
            bluetoothLayout = (ConstraintLayout) findViewById(R.id.bluetoothLayout);
            defaultDeviceIcon = (ImageView) findViewById(R.id.defaultDeviceIcon);
            speakerLayout = (ConstraintLayout) findViewById(R.id.speakerLayout);
            speakerIcon = (ImageView) findViewById(R.id.speakerIcon);
            hdmiLayout = (ConstraintLayout) findViewById(R.id.hdmiLayout);
            bluetoothIcon = (ImageView) findViewById(R.id.bluetoothIcon);
            ehsLayout = (ConstraintLayout) findViewById(R.id.ehsLayout);
            hdmiIcon = (ImageView) findViewById(R.id.hdmiIcon);
            earpieceLayout = (ConstraintLayout) findViewById(R.id.earpieceLayout);
            earpieceIcon = (ImageView) findViewById(R.id.earpieceIcon);
            // The selector starts hidden; tapping its background area closes it.
            deviceSelectLayout.setVisibility(View.GONE);
            deviceSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceSelectLayout.getVisibility() == View.VISIBLE) {
                        deviceSelectLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Initial UI: menu closed with its open button shown, local panel open, dial pad
            // hidden until the connection restores it.
            menuOpen = false;
            menuOpenButton.setVisibility(View.VISIBLE);
            menuOpenButton.setClickable(true);
            menuLayout.setVisibility(View.GONE);
            menuCloseButton.setVisibility(View.INVISIBLE);
            isLocalOpen = true;
            localOpenButton.setClickable(false);
            localOpenButton.setVisibility(View.INVISIBLE);
            localPanel.setVisibility(View.VISIBLE);
            localPanel.setClickable(true);
            View dialpad = findViewById(R.id.dialpadView);
            dialpadView = dialpad;
            if (dialpad != null) {
                dialpad.setVisibility(View.INVISIBLE);
            }
            if (isReverseLandscape) {
                mirrorButton.setVisibility(View.INVISIBLE);
                focusButton.setVisibility(View.INVISIBLE);
            }
            // The answer layout is left as inflated because answerBtnVisible is already false; the
            // caller area is hidden.
            setAnswerBtnVisible(false);
            setOutgoingTextVisible(false, 0, null, null, null, null, null);
        } catch (Exception ex) {
            logger.logErrorWithCause("onCreate error", ex);
        }
    }

    /**
     * Cleanup order: the delayed stop is cancelled, isDestroyed set so a late connection is
     * unbound, sensors and the start worker stopped, the instance unregistered, and handler
     * cleared last so later posts are skipped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.logTrace("[VideoActivity]:onDestroy");
        stopVideoStopWaitThread();
        synchronized (lock) {
            isDestroyed = true;
        }
        stopOrientationSensor();
        stopVideoStartThread();
        synchronized (lock) {
            // A count left above 0 means another instance is still registered, and instance keeps
            // pointing where the latest onCreate set it.
            if (--activityCount <= 0) {
                instance = null;
            } else {
                logger.logError("[VideoActivity]:onDestroy count error. count:" + activityCount);
            }
        }
        handler = null;
    }

    /**
     * The back key (4) first closes an open device selector and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.logTrace("onKeyDown keyCode:" + keyCode + " Action:" + event.getAction());
        if (deviceSelectLayout.getVisibility() == View.VISIBLE && keyCode == 4) {
            deviceSelectLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.logTrace("[VideoActivity]:onNewIntent Start.");
    }

    /**
     * Leaving the screen stops video completely: the delayed stop and start worker end, video and
     * fps updates stop, the callback is unregistered and the service unbound, and the talk timer
     * is cancelled. Resuming rebinds, and onServiceConnected starts a new start worker.
     */
    @Override
    protected void onPause() {
        super.onPause();
        logger.logTrace("[VideoActivity]:onPause Start");
        stopVideoStopWaitThread();
        synchronized (lock) {
            // isRunning is cleared under lock before unbinding so a connection still in flight is
            // dropped on arrival.
            isRunning = false;
        }
        stopVideoStartThread();
        try {
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.stopVideo();
            }
        } catch (Exception ex) {
            logger.logErrorWithCause("onPause stopVideo error", ex);
        }
        stopFpsUpdateThread();
        if (mainController != null) {
            unregisterCallback();
            try {
                unbindService(serviceConnection);
            } catch (Exception ex) {
                logger.logErrorWithCause("unbindService. ", ex);
            }
        } else {
            logger.logWarn("Already unbindService.");
        }
        Timer timer = talkTimer;
        if (timer != null) {
            timer.cancel();
            talkTimer = null;
        }
    }

    /**
     * Shows over the lock screen, marks the activity running and binds with no flags, so the
     * connection is made only while the service already exists. The talk timer is created once per
     * resume, and its Timer thread posts each tick to the main thread.
     */
    @Override
    protected void onResume() {
        logger.logTrace("[VideoActivity]:onResume Start");
        super.onResume();
        setShowWhenLocked(true);
        synchronized (lock) {
            isRunning = true;
        }
        bindService(new Intent(this, MainController.class), serviceConnection, 0);
        if (talkTimer == null) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateTalkTime();
                        }
                    });
                }
            };
            (talkTimer = new Timer()).schedule(task, 0L, 1000L);
        }
    }

    /**
     * Repeats the worker stops from onPause; both only set flags when no worker runs.
     */
    @Override
    protected void onStop() {
        super.onStop();
        logger.logTrace("[VideoActivity]:onStop");
        stopVideoStopWaitThread();
        stopVideoStartThread();
    }

    /**
     * First step of opening the menu: marks it open and fades out the open button;
     * MenuAnimationListener then calls openMenuLayout.
     */
    public void closeMenuButton() {
        try {
            menuOpen = true;
            menuOpenButton.setClickable(false);
            Animation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(200L);
            animation.setFillAfter(true);
            animation.setAnimationListener(menuAnimationListener);
            menuOpenButton.startAnimation(animation);
        } catch (Exception ex) {
            logger.logErrorWithCause("closeBtnMenuOpen error", ex);
        }
    }

    /**
     * First step of reopening the local panel: disables the preview and shrinks the open button;
     * LocalAnimationListener then calls openLocalLayout, which enables the preview again.
     */
    public void closeLocalOpenButton() {
        try {
            isLocalOpen = true;
            localOpenButton.setClickable(false);
            VideoController2 videoController = VideoController2.getInstance();
            if (videoController != null) {
                videoController.setLocalPreviewEnabled(false);
            }
            int pivotX = getScaleAnimationPivotX();
            Animation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, pivotX, 0.0F);
            animation.setDuration(400L);
            animation.setFillAfter(true);
            animation.setAnimationListener(localAnimationListener);
            localOpenButton.startAnimation(animation);
        } catch (Exception ex) {
            logger.logErrorWithCause("closeBtnVideoLocalOpen error", ex);
        }
    }

    /**
     * First step of closing the local panel: marks it closed and shrinks the panel; the listener
     * then shows the open button. VideoStartThread calls this when the controller reports the
     * preview disabled.
     */
    public void closeLocalLayout() {
        try {
            isLocalOpen = false;
            localPanel.setClickable(false);
            sendButton.setClickable(false);
            int pivotX = getScaleAnimationPivotX();
            Animation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, pivotX, 0.0F);
            animation.setDuration(400L);
            animation.setFillAfter(true);
            animation.setAnimationListener(localAnimationListener);
            localPanel.startAnimation(animation);
        } catch (Exception ex) {
            logger.logErrorWithCause("closeLayoutVideoLocal error", ex);
        }
    }

    /**
     * First step of closing the menu: marks it closed and fades the menu; the listener then shows
     * the open button again.
     */
    public void closeMenuLayout() {
        try {
            menuOpen = false;
            Animation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(200L);
            animation.setFillAfter(true);
            animation.setAnimationListener(menuAnimationListener);
            menuLayout.startAnimation(animation);
        } catch (Exception ex) {
            logger.logErrorWithCause("closeLayoutVideoMenu error", ex);
        }
    }

    /**
     * Ends the menu-close sequence: hides the menu, disables its buttons and fades the open button
     * back in.
     */
    public void openMenuButton() {
        try {
            menuLayout.setVisibility(View.GONE);
            setControlsClickable(false);
            menuCloseButton.setVisibility(View.INVISIBLE);
            menuOpenButton.setVisibility(View.VISIBLE);
            menuOpenButton.setClickable(true);
            sideMenuLayout.setVisibility(View.VISIBLE);
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(200L);
            animation.setFillAfter(true);
            menuOpenButton.startAnimation(animation);
        } catch (Exception ex) {
            logger.logErrorWithCause("openBtnMenuOpen error", ex);
        }
    }

    /**
     * Polls every sleepMs (200 ms) until the remote view, the local view for the current mode and
     * both ready flags are set, and at least minElapsedMs (300 ms) have passed since lastStartMs.
     * It then starts video once and ends. Surface events push lastStartMs forward, so the start
     * follows the last layout change.
     */
    class VideoStartThread extends Thread {
        int minElapsedMs = 300;
        int sleepMs = 200;
        long lastStartMs = 0L;
        long elapsedMs = 0L;

        @Override
        public void run() {
            logger.logTrace("VideoStartThread start");
            while (true) {
                try {
                    Thread.sleep(sleepMs);
                } catch (InterruptedException ex) {
                }
                try {
                    synchronized (lock) {
                        if (!stopVideoStart) {
                            boolean remoteSurface = isRemoteUseSurface;
                            // Remote side ready: the texture view exists in texture mode, or the
                            // surface view and its holder exist in surface mode.
                            if (!remoteSurface && remoteTextureView != null
                                    || remoteSurface && remoteSurfaceView != null && remoteSurfaceHolder != null) {
                                boolean directEncode = isDirectEncode;
                                // Local side ready: surface view and holder when not
                                // direct-encoding, or the preview texture view when
                                // direct-encoding. The time check also stores the current time in
                                // elapsedMs.
                                if ((!directEncode && localSurfaceView != null && localSurfaceHolder != null
                                        || directEncode && previewTextureView != null) && remoteSurfaceReady
                                        && previewSurfaceReady
                                        && (elapsedMs = SystemClock.elapsedRealtime()) >= lastStartMs + minElapsedMs) {
                                    VideoController2 videoController = VideoController2.getInstance();
                                    if (videoController != null) {
                                        // Expected preview size. With camera API 2 and a sensor
                                        // orientation of 90 or 270 width and height are swapped.
                                        // Example: a rotated size of 1280 x 720 with sensor 90
                                        // expects a 720 x 1280 preview view.
                                        int width = videoController.rotatedWidth;
                                        int height = videoController.rotatedHeight;
                                        if (videoController.cameraApi == 2) {
                                            int orientation = VideoController.sensorOrientation;
                                            if (orientation == 90 || orientation == 270) {
                                                int swap = height;
                                                height = width;
                                                width = swap;
                                            }
                                        }
                                        // Until the controller reports an encode profile level,
                                        // the worker keeps waiting; continue goes back to the
                                        // sleep at the top of the loop.
                                        if (videoController.getEncodeProfileLevel() == 0) {
                                            logger.logInfo("VideoStartThread Profile Level wait");
                                            continue;
                                        }
                                        // A preview view of a different size means the layout does
                                        // not match the encoder, so the activity is recreated and
                                        // this worker ends without starting video; the new
                                        // instance starts its own worker when it connects.
                                        if (previewTextureView.getWidth() != width || previewTextureView.getHeight() != height) {
                                            logger.logTrace("VideoStartThread Recreate. preview size reset. view:"
                                                    + previewTextureView.getWidth() + "-" + previewTextureView.getHeight()
                                                    + " ctrl:" + videoController.rotatedWidth + "-"
                                                    + videoController.rotatedHeight);
                                            try {
                                                Handler mainHandler = handler;
                                                if (mainHandler != null) {
                                                    mainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            logger.logTrace("VideoStartThread handler Recreate start");
                                                            try {
                                                                isRecreating = true;
                                                                recreate();
                                                            } catch (Exception ex) {
                                                                logger.logErrorWithCause("VideoStartThread handler error", ex);
                                                            }
                                                        }
                                                    });
                                                }
                                            } catch (Exception ex) {
                                                logger.logErrorWithCause("VideoStartThread Handler post error", ex);
                                            }
                                            break;
                                        }
                                        logger.logTrace("VideoStartThread start video");
                                        // Rotation is set before the views so the controller
                                        // starts with the current UI rotation, then video starts.
                                        videoController.setRotation(rotation);
                                        videoController.setVideoView(remoteTextureView, remoteSurfaceHolder, localTextureView,
                                                localSurfaceHolder, zoomSurfaceHolder, previewTextureView, fpsText, handler);
                                        videoController.startVideo();
                                        // The send button follows the controller's sending state
                                        // after start.
                                        if (isVideoSending != videoController.isVideoSending()) {
                                            isVideoSending = videoController.isVideoSending();
                                            try {
                                                Handler mainHandler = handler;
                                                if (mainHandler != null) {
                                                    mainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            logger.logTrace("VideoStartThread handler update send button. send:"
                                                                    + isVideoSending);
                                                            updateBtnSend();
                                                        }
                                                    });
                                                }
                                            } catch (Exception ex) {
                                                logger.logErrorWithCause("VideoStartThread Handler post error", ex);
                                            }
                                        }
                                        // The fps worker also runs when the logger level is high,
                                        // even with the fps text hidden, since it then still
                                        // queries the fps string.
                                        if (fpsVisible || logger.isLevelHigh()) {
                                            startFpsUpdateThread();
                                        }
                                    }
                                    // Cleared while still holding the lock, so
                                    // startVideoStartThread can create a fresh worker later.
                                    stopVideoStart = true;
                                    videoStartThread = null;
                                    try {
                                        Handler mainHandler = handler;
                                        if (mainHandler != null) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    logger.logTrace("VideoStartThread handler localSurfaceView visibility update.");
                                                    try {
                                                        VideoController2 controller = VideoController2.getInstance();
                                                        if (controller != null) {
                                                            // Local view visibility follows the controller: a
                                                            // disabled preview closes the local panel, zoom mode
                                                            // shows the zoomed view, otherwise the normal
                                                            // preview shows.
                                                            if (controller.isLocalPreviewEnabled()) {
                                                                if (!controller.isZoomPreviewMode()) {
                                                                    if (isDirectEncode) {
                                                                        localTextureView.setVisibility(View.VISIBLE);
                                                                    } else {
                                                                        localSurfaceView.setVisibility(View.VISIBLE);
                                                                        localZoomSurfaceView.setVisibility(View.INVISIBLE);
                                                                    }
                                                                } else if (isDirectEncode) {
                                                                    localTextureView.setVisibility(View.INVISIBLE);
                                                                } else {
                                                                    localSurfaceView.setVisibility(View.INVISIBLE);
                                                                    localZoomSurfaceView.setVisibility(View.VISIBLE);
                                                                }
                                                            } else {
                                                                closeLocalLayout();
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                        logger.logErrorWithCause("localSurfaceView visibility update error", ex);
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception ex) {
                                        logger.logErrorWithCause("localSurfaceView Handler post error", ex);
                                    }
                                    break;
                                }
                            }
                            // Not ready yet: go back to sleep and check again.
                            continue;
                        }
                        // Reached only when stopVideoStart was set; the worker clears its
                        // reference and leaves the loop.
                        logger.logTrace("VideoStartThread stop");
                        videoStartThread = null;
                    }
                } catch (Exception ex) {
                    // An exception in one pass is logged and polling continues.
                    logger.logErrorWithCause("VideoStartThread error", ex);
                    continue;
                }
                break;
            }
            logger.logTrace("VideoStartThread end");
        }
    }

    /**
     * Runs the second step of the menu animation when a fade ends, based on menuOpen at that
     * moment.
     */
    private class MenuAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (menuOpen) {
                logger.logTrace("onAnimationEnd(menu) open");
                openMenuLayout();
            } else {
                logger.logTrace("onAnimationEnd(menu) close");
                openMenuButton();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            logger.logTrace("onAnimationRepeat(menu)");
        }

        @Override
        public void onAnimationStart(Animation animation) {
            logger.logTrace("onAnimationStart(menu)");
        }
    }

    /**
     * Runs the second step of the local panel animation, based on isLocalOpen when the scale ends.
     */
    private class LocalAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (isLocalOpen) {
                logger.logTrace("onAnimationEnd(local) open");
                openLocalLayout();
            } else {
                logger.logTrace("onAnimationEnd(local) close");
                openLocalOpenButton();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            logger.logTrace("onAnimationRepeat(local)");
        }

        @Override
        public void onAnimationStart(Animation animation) {
            logger.logTrace("onAnimationStart(local)");
        }
    }

    /**
     * Refreshes the fps text once per second of elapsedRealtime by polling every 20 ms. When the
     * text is hidden or missing it still calls getVideoFpsString(false) each second. An interrupt
     * only cuts the sleep short; the loop ends when stopFpsUpdate is set.
     */
    class FpsUpdateThread extends Thread {
        int sleepMs = 20;

        @Override
        public void run() {
            logger.logTrace("FpsUpdateThread start");
            lastFpsSecond = 0L;
            while (!stopFpsUpdate) {
                try {
                    Thread.sleep(sleepMs);
                } catch (InterruptedException ex) {
                    continue;
                }
                long second = SystemClock.elapsedRealtime() / 1000L;
                if (second != lastFpsSecond) {
                    lastFpsSecond = second;
                    if (fpsVisible && fpsText != null) {
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            VideoController2 videoController = VideoController2.getInstance();
                                            if (videoController != null) {
                                                fpsText.setText(videoController.getVideoFpsString(true));
                                            }
                                        } catch (Exception ex) {
                                            logger.logErrorWithCause("getVideoFpsString error", ex);
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("fps draw Handler post error", ex);
                        }
                        continue;
                    }
                    try {
                        VideoController2 videoController = VideoController2.getInstance();
                        if (videoController != null) {
                            videoController.getVideoFpsString(false);
                        }
                    } catch (Exception ex) {
                        logger.logErrorWithCause("getVideoFpsString error.", ex);
                    }
                }
            }
            logger.logTrace("FpsUpdateThread end");
        }
    }

    /**
     * Collects sensor readings and drives rotation updates; only accelerometer events trigger an
     * update, while magnetometer events just refresh the stored values.
     */
    private class SensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                if (event.sensor.getType() == 2) {
                    // Values are cloned because the framework may reuse the event's array.
                    geomagneticValues = event.values.clone();
                } else if (event.sensor.getType() == 1) {
                    accelerometerValues = event.values.clone();
                }
                if (event.sensor.getType() == 1) {
                    if (hasMagnetometer) {
                        if (geomagneticValues != null) {
                            // Fused path: a rotation matrix from gravity and the magnetic field,
                            // remapped with the X and Z axes (1, 3), then getOrientation. Index 1
                            // is pitch and index 2 roll, converted to degrees: 1.5708 rad times
                            // 57.2958 gives 90.
                            SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelerometerValues,
                                    geomagneticValues);
                            SensorManager.remapCoordinateSystem(rotationMatrix, 1, 3, remappedMatrix);
                            SensorManager.getOrientation(remappedMatrix, orientationAngles);
                            pitchDegrees = (int) (orientationAngles[1] * degreesPerRadian);
                            rollDegrees = (int) (orientationAngles[2] * degreesPerRadian);
                            updateBtnRotation(rollDegrees, pitchDegrees, 0);
                        }
                    } else {
                        // Accelerometer path: each axis becomes a stepped tilt angle, passed as
                        // roll (x), pitch (y) and z.
                        tiltX = roundAngle(accelerometerValues[0]);
                        tiltY = roundAngle(accelerometerValues[1]);
                        tiltZ = roundAngle(accelerometerValues[2]);
                        updateBtnRotation(tiltX, tiltY, tiltZ);
                    }
                }
            } catch (Exception ex) {
                logger.logErrorWithCause("onSensorChanged error", ex);
            }
        }
    }

    /**
     * Waits 3 s after a call connected without video. An interrupt during the wait cancels it, and
     * if useVideo is 1 on waking nothing happens. Otherwise video and fps updates stop and the
     * screen closes after a further 200 ms.
     */
    class VideoStopWaitThread extends Thread {
        @Override
        public void run() {
            logger.logTrace("VideoStopWaitThread start");
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException ex) {
                logger.logTrace("VideoStopWaitThread end(cancel)");
                return;
            }
            if (useVideo == 1) {
                logger.logTrace("VideoStopWaitThread end(enable)");
                return;
            }
            logger.logTrace("VideoStopWaitThread stopVideo");
            try {
                videoStopWaitThread = null;
                VideoController2 videoController = VideoController2.getInstance();
                if (videoController != null) {
                    videoController.stopVideo();
                }
            } catch (Exception ex) {
                logger.logErrorWithCause("VideoStopWaitThread stopVideo error", ex);
            }
            stopFpsUpdateThread();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ex) {
            }
            finish();
            logger.logTrace("VideoStopWaitThread end");
        }
    }

    /**
     * Stops video off the main thread and cancels any delayed stop. With dropCall it waits 200 ms
     * and then drops the active call; it closes the screen only when isDropRequested is set.
     */
    class VideoStopThread extends Thread {
        boolean dropCall = true;

        @Override
        public void run() {
            logger.logTrace("VideoStopThread start");
            stopVideoStopWaitThread();
            try {
                VideoController2 videoController = VideoController2.getInstance();
                if (videoController != null) {
                    videoController.stopVideo();
                }
            } catch (Exception ex) {
                logger.logErrorWithCause("VideoStopThread stopVideo error", ex);
            }
            stopFpsUpdateThread();
            if (dropCall) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException ex) {
                }
                if (mainController != null) {
                    try {
                        mainController.dropActiveCall();
                    } catch (Exception ex) {
                        logger.logError("RemoteException dropCall error");
                    }
                }
            }
            if (isDropRequested) {
                finish();
            }
            logger.logTrace("VideoStopThread end");
        }
    }

    /**
     * Counts voiceImageCount up once per 300 ms tick under lock; when it reaches
     * voiceImageMaxCount the caller area is hidden and the worker ends. Setting the count back to
     * 0 from startVoiceImageCloseThread restarts the countdown in this same worker, so ten more
     * ticks pass before hiding.
     */
    class VoiceImageCloseThread extends Thread {
        @Override
        public void run() {
            logger.logTrace("VoiceImageCloseThread start");
            while (true) {
                synchronized (lock) {
                    int count = voiceImageCount;
                    if (count >= voiceImageMaxCount) {
                        try {
                            Handler mainHandler = handler;
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        logger.logTrace("VoiceImageCloseThread handler close voice image");
                                        setOutgoingTextVisible(false, 0, null, null, null, null, null);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            logger.logErrorWithCause("VoiceImageCloseThread Handler post error", ex);
                        }
                        break;
                    }
                    count++;
                    voiceImageCount = count;
                }
                try {
                    Thread.sleep(voiceImageTickMs);
                } catch (InterruptedException ex) {
                }
            }
            logger.logTrace("VoiceImageCloseThread end");
        }
    }
}
