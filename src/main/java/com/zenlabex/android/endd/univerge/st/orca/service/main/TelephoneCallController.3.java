package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.CallInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.Arrays;

import media.AudioController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringResourceIds;

public class TelephoneCallController{
    private static final Object SYNC_OBJECT = new Object();
    String displayName;
    MainController mainController = null;
    AppConfig callManager = null;
    DialerHelper eventHandler = null;
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    AudioController mediaController = null;
    public RingtoneController callSessionManager = null;
    public AudioDeviceManager audioDeviceManager = null;
    public CallStateManager callStateStore = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    public TelephoneState telephoneState = null;
    Object stateLock2 = null;

    ConnectThread connectThread = null;
    ClearPendingThread clearThread = null;
    boolean imRingtonePlaying = false;
    long lastEventTime3 = 0L;

    CallAnswerThread retryThread = null;

    boolean isHeld = false;
    DelayedNotifyThread timeoutThread = null;

    boolean inUcImRingtonePlaying = false;
    boolean busy = false;

    Object stateLock = new Object();
    boolean audioResetFlag = false;
    long lastActionTime = 0L;
    long retryIntervalMs = 2000L;
    long lastEventTime = 0L;
    long timeoutMillis = 3000L;
    CallCounter callCounter = new CallCounter();
    int pendingCount = 0;
    public String mySsid = null;
    public boolean serviceReady = false;
    public boolean serviceStarted = false;
    public int routeState = 0;
    public int displayType2 = 0;
    public boolean growToLarge = false;
    boolean speakerStateChanged = false;
    public int serviceState = 0;
    PowerManager.WakeLock wakeLock = null;
    private boolean firstLaunch = true;
    private boolean initialized = false;
    private final Object initLock = new Object();
    int carrierType = 0;
    int callHistoryId = 0;
    Resources resources = null;
    private boolean isNetworkReady = false;
    public boolean isCallActive = false;
    public int selectedProfileId = -1;
    private int retryCount2 = 0;
    boolean wifiTurnedOff = false;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    int loginServerCount = 0;
    int nextLoginServerCount = 0;
    int logOutCount = 0;
    boolean isReLoginPending = false;
    View overlayView2 = null;
    OrcaWebView webView = null;
    WindowManager overlayWindowManager = null;
    ImageView imageView = null;
    RelativeLayout overlayLayout = null;
    boolean overlayShown3 = false;
    ConstraintLayout rootLayout = null;
    ConstraintLayout buttonLayout = null;
    TextView statusText = null;
    TextView statusText2 = null;
    TextView infoText = null;
    Animation fadeAnimation = null;
    TransitionDrawable transitionBackground = null;
    ConstraintLayout overlayLayout2 = null;
    ImageView avatarView = null;
    ImageView badgeImage = null;
    AlphaAnimation fadeInAnimation = null;
    AlphaAnimation alphaAnimation = null;
    int displayType3 = 1;
    boolean overlayRequested = false;
    final Object pollLock = new Object();
    boolean regSensor = false;
    boolean busyToneActive = false;
    boolean overlayVisible = false;
    String currentUrl2 = null;
    boolean overlayDismissed = false;

    public synchronized void stopWebView2()
    {
        if (this.overlayView2 != null) {

            // Everything below runs on the main looper, because the overlay and WebView may only
            // be touched from the UI thread. The method being synchronized only orders the posting
            // of the task, not the teardown itself.
            this.mainHandler.post(new Runnable() {
                public void run() {

                    // pollLock serialises this teardown against other code that guards the overlay
                    // fields with the same lock.
                    synchronized (pollLock) {
                        try
                        {
                            logger.t("[In-UC] stopWebView() Start.");

                            if (webView != null)
                            {
                                // Loading is stopped and both clients are detached before
                                // destroy(), so no callback can reach this controller while the
                                // view is being torn down.
                                webView.stopLoading();
                                webView.setWebChromeClient(null);
                                webView.setWebViewClient(null);
                                webView.destroy();
                                webView.clearAnimation();
                                webView.uninitFunc();
                                // Clearing the field makes a repeated teardown, and showLocalHtml,
                                // skip the WebView once it is destroyed.
                                webView = null;
                            }

                            if (overlayWindowManager == null)
                            {
                                // The window manager is fetched lazily from the application
                                // context when no earlier overlay stored one, so removeView can
                                // still run.
                                overlayWindowManager = ((WindowManager)mainController.getApplicationContext().getSystemService("window"));
                            }

                            if (overlayWindowManager != null) {
                                if (overlayView2 != null) {
                                    overlayWindowManager.removeView(overlayView2);
                                }
                            }

                            logger.t("stopWebView() End.");
                        }
                        catch (Exception localException)
                        {
                            logger.e(localException);
                        }
                        finally
                        {
                            // The reset sits in finally, so the overlay fields and flags return to
                            // their empty state even if destroy or removeView throws. A later show
                            // then starts from a clean slate.
                            imageView = null;
                            overlayLayout = null;
                            overlayShown3 = false;
                            buttonLayout = null;
                            statusText = null;
                            statusText2 = null;
                            infoText = null;
                            overlayDismissed = false;
                            currentUrl2 = null;
                            overlayVisible = false;
                            busyToneActive = false;
                            overlayLayout2 = null;
                            avatarView = null;
                            badgeImage = null;
                            alphaAnimation = null;
                            fadeInAnimation = null;
                            fadeAnimation = null;
                            transitionBackground = null;
                            // overlayView2 is cleared last among the fields. stopWebView2 checks
                            // it before posting, so once this line runs, further calls do nothing.
                            overlayView2 = null;

                            // This has its own try so that a failure in the state reset or in
                            // sendSwitchCommand cannot escape the finally block of the outer
                            // handler.
                            try
                            {
                                if (telephoneState != null)
                                {
                                    telephoneState.locked = false;
                                    telephoneState.info = "";
                                    // With the lock and info text cleared, the display is switched
                                    // back to the type held in displayType3, which defaults to 1.
                                    sendSwitchCommand(30003, displayType3);
                                }
                            }
                            catch (Exception localException2)
                            {
                                logger.e(localException2);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Each request* method only queues a StateEvent with its code and payload, and returns 1. The
     * real work happens when the event is consumed, so a return of 1 means the event was queued,
     * not that the action succeeded.
     */
    public int requestSipRefresh(){
        StateEvent se = new StateEvent();
        se.eventCode = 2103;
        offerStateEvent(se);
        return 1;
    }

    public boolean isLoginStateRegistered(){
        if (this.telephoneState == null) {
            return false;
        }
        // The login state is taken as registered only when callFlags equals 3.
        return 3 == this.telephoneState.callFlags;
    }

    public int requestCancelLogin(){
        StateEvent se = new StateEvent();
        se.eventCode = 5104;
        offerStateEvent(se);
        return 1;
    }

    public int requestSystemLogin(int profileId){

        logger.t("systemLogin");
        StateEvent se = new StateEvent();
        se.eventCode = 1001;
        // The profile id travels in intValue. requestSystemLoginNumbers uses the same code, 1001,
        // and adds the number list in extra.
        se.intValue =  profileId;
        offerStateEvent(se);
        return 1;
    }

    public int requestDialNumber(String number){

        StateEvent se = new StateEvent();
        se.eventCode = 2101;
        // The dial number goes in stringValue2, not in stringValue as it does for outgoing calls.
        se.stringValue2 = number;
        offerStateEvent(se);
        return 1;
    }

    public int requestSystemStatus(){
        StateEvent se = new StateEvent();
        se.eventCode = 5001;
        offerStateEvent(se);
        return 1;
    }

    public int requestSystemLoginNumbers(int profileId, String[] numbers){
        logger.t("systemLogin [" + profileId + "] Numbers[" + Arrays.toString(numbers) + "]");
        StateEvent se = new StateEvent();
        se.eventCode = 1001;
        se.intValue =  profileId;
        se.extra = numbers;
        offerStateEvent(se);
        return 1;
    }

    public int requestCallInfoUpdate(CallInfo callInfo){

        StateEvent se = new StateEvent();
        se.eventCode = 2031;
        se.callInfo = callInfo;
        offerStateEvent(se);
        return 1;
    }

    public boolean isCallingState()
    {
        if (this.telephoneState == null) {
            return false;
        }
        // The calling state is callFlags equal to 4. isLoginStateRegistered uses 3, so the two
        // checks never both return true.
        return 4 == this.telephoneState.callFlags;
    }

    /**
     * This only records the value in routeState. No event is queued.
     */
    public int setCallDisplayType(int displayType){
        this.routeState = displayType;
        return 1;
    }

    public int requestSystemLoginCancel(){
        logger.t("systemLoginCancel");
        StateEvent se = new StateEvent();
        se.eventCode = 1005;
        offerStateEvent(se);
        return 1;
    }

    public void showLocalHtml(String url) {
        try {
            if (this.webView == null) {
                return;
            }
            if (url == null) {
                // With a null url, the page type is taken from the URL the WebView last accessed.
                url = this.webView.accessUrl;
            }
            String jsString = "";
            String title = "";
            String line1 = "";
            String line2 = "";
            String line3 = "";
            // 0: certificate error page, 1: logout page, 2: error page, -1: any other page
            int pageType;
            // Switching on hashCode, then confirming with equals, is how a switch over strings
            // works. A hash collision with an unrelated URL therefore still falls through to -1.
            switch (url.hashCode())
            {
                case -1457692547:
                    pageType = url.equals("file:///android_asset/inuc_error.html") ? 2 : -1;
                    break;
                case -1155958494:
                    pageType = url.equals("file:///android_asset/inuc_certificationerr.html") ? 0 : -1;
                    break;
                case 1676786275:
                    pageType = url.equals("file:///android_asset/inuc_logout.html") ? 1 : -1;
                    break;
                default:
                    pageType = -1;
            }
            switch (pageType)
            {
                case 0:
                    title = this.mainController.getString(StringResourceIds.inucCertErrorTitle);
                    line1 = this.mainController.getString(StringResourceIds.inucErrorGuide);
                    // The menu path and check items are built as HTML. The segments are joined by
                    // " > ", and each check item starts on a new line with "<br />・".
                    line2 = this.mainController.getString(StringResourceIds.menuPathRoot) + " > " + this.mainController.getString(StringResourceIds.menuPathSecond) + " > " + this.mainController.getString(StringResourceIds.menuPathThird) + " > " + this.mainController.getString(StringResourceIds.menuPathItem) + "<br />・" + this.mainController.getString(StringResourceIds.inucCertCheckItem1) + "<br />・" + this.mainController.getString(StringResourceIds.inucCertCheckItem2) + "<br />・" + this.mainController.getString(StringResourceIds.inucCheckItemCommon);
                    line3 = this.mainController.getString(StringResourceIds.inucCertErrorNote);
                    // The values are put inside double quotes in the script without escaping. A
                    // string resource containing a double quote or a backslash would break the
                    // script.
                    jsString = jsString + "setTitle(\"" + title + "\");setText1(\"" + line1 + "\");setText2(\"" + line2 + "\");setText3(\"" + line3 + "\");";
                    break;
                case 1:
                    title = this.mainController.getString(StringResourceIds.inucLogoutTitle);
                    line1 = this.mainController.getString(StringResourceIds.inucLogoutText);
                    jsString = jsString + "setTitle(\"" + title + "\");setText1(\"" + line1 + "\");";
                    break;
                case 2:
                    title = this.mainController.getString(StringResourceIds.inucErrorTitle);
                    line1 = this.mainController.getString(StringResourceIds.inucErrorText);
                    line2 = this.mainController.getString(StringResourceIds.inucErrorGuide);
                    line3 = this.mainController.getString(StringResourceIds.menuPathRoot) + " > " + this.mainController.getString(StringResourceIds.menuPathSecond) + " > " + this.mainController.getString(StringResourceIds.menuPathThird) + " > " + this.mainController.getString(StringResourceIds.menuPathItem) + "<br />・" + this.mainController.getString(StringResourceIds.inucErrorCheckItem) + "<br />・" + this.mainController.getString(StringResourceIds.inucCheckItemCommon);
                    jsString = jsString + "setTitle(\"" + title + "\");setText1(\"" + line1 + "\");setText2(\"" + line2 + "\");setText3(\"" + line3 + "\");";
                    break;
                default:
                    title = this.mainController.getString(StringResourceIds.inucDefaultTitle);
                    line1 = this.mainController.getString(StringResourceIds.inucDefaultText1);
                    line2 = this.mainController.getString(StringResourceIds.inucDefaultText2);
                    jsString = jsString + "setTitle(\"" + title + "\");setText1(\"" + line1 + "\");setText2(\"" + line2 + "\");";
            }
            // Font size and text direction are always appended after the page text, whatever the
            // page type.
            if (this.growToLarge)
            {
                jsString = jsString + "setFontSizeForGT890();";
            }
            else {
                jsString = jsString + "setFontSizeNormal();";
            }
            // getLayoutDirection returns 1 for right-to-left layouts, so RTL styling follows the
            // current locale configuration.
            int currentLang = this.resources.getConfiguration().getLayoutDirection();
            if (1 == currentLang) {
                jsString = jsString + "setRTLStyle();";
            } else {
                jsString = jsString + "setLTRStyle();";
            }
            // The result is only logged. A failure of the page script does not change any state
            // here.
            this.webView.evaluateJavascript(jsString, new ValueCallback<String>()
            {
                public void onReceiveValue(String value)
                {
                    TelephoneCallController.this.logger.t("LocalHtml show result[" + value + "]");
                }
            });
        }
        catch (Exception localException)
        {
            this.logger.e(localException);
        }
    }

    public int requestChangeProfile(int profileId)
    {
        StateEvent se = new StateEvent();
        se.eventCode = 1007;
        se.intValue = profileId;
        // boolValue false marks a profile change without a number list.
        // requestChangeProfileWithNumbers queues the same code, 1007, with numbers in extra.
        se.boolValue = false;
        offerStateEvent(se);
        return 1;
    }

    public int requestOutgoingCall(String number, String subNumber, int routeState, int networkType, int signalStrength, int isDriving, int outgoingType) {
	    // Outgoing calls are refused, returning 0, unless isCallAvailable allows them.
	    if (!isCallAvailable()) {
	            logger.e(getLoginStateError());
	            return 0;
	    }
        // A call is refused while resumeCount is nonzero but retryCount is zero. The log reports
        // this as a 3G call state error.
        if ((telephoneState.retryCount == 0) && (telephoneState.resumeCount != 0)) {
            logger.e("3G call states error [" + telephoneState.resumeCount + "]");
            return 0;
        }
        StateEvent se = new StateEvent();
        se.eventCode = 2011;
        se.stringValue = number;
        // routeState goes in intValue2 and outgoingType in intValue3. The network type, signal
        // strength and driving flag ride along in an IntTriple in extra.
        se.intValue2 = routeState;
        se.boolValue = false;
        se.intValue3 = outgoingType;
        IntTriple triple = new IntTriple();
        triple.width = networkType;
        triple.height = signalStrength;
        triple.depth = isDriving;
        // A sub number is sent only by this variant. The one without confirmation leaves
        // stringValue3 unset.
        se.stringValue3 = subNumber;
        se.extra = triple;
        offerStateEvent(se);
        return 1;
    }

    public int requestStartMonitor() {
        StateEvent se = new StateEvent();
        se.eventCode = 5201;
        offerStateEvent(se);
        return 1;
    }

    public int requestChangeProfileWithNumbers(int profileId, String[] numbers)
    {
        logger.t("systemLoginChangeProfile ID[" + profileId + "] Numbers[" + Arrays.toString(numbers) + "]");
        // The re-login flag and both login server counters are reset before the profile change is
        // queued, so a new login sequence starts from zero.
        this.isReLoginPending = false;
        this.loginServerCount = 0;
        this.nextLoginServerCount = 0;
        this.logger.i("[IDS] nextLoginServerCount [" + this.nextLoginServerCount + "] #1");

        StateEvent se = new StateEvent();
        se.eventCode = 1007;
        se.intValue = profileId;
        se.extra = numbers;
        se.boolValue = false;
        offerStateEvent(se);
        return 1;
    }

    public int requestOutgoingCallWithoutConfirm(String toNumber, int routeState, int networkType, int signalStrength, int isDriving, int outgoingType){
        if (!isCallAvailable()) {
            logger.e(getLoginStateError());
            return 0;
        }
        if ((telephoneState.retryCount == 0) && (telephoneState.resumeCount != 0))
        {
            logger.e("3G call states error [" + telephoneState.resumeCount + "]");
            return 0;
        }

        StateEvent se = new StateEvent();
        se.eventCode = 2011;
        se.stringValue = toNumber;
        se.intValue2 = routeState;
        // boolValue true marks this as an outgoing call without confirmation. requestOutgoingCall
        // sends the same code, 2011, with false.
        se.boolValue = true;
        se.intValue3 = outgoingType;
        IntTriple triple = new IntTriple();
        triple.width = networkType;
        triple.height = signalStrength;
        triple.depth = isDriving;
        se.extra = triple;

        offerStateEvent(se);

        return 1;
    }

    public boolean isNullOrEmpty(String string) {
        return (string == null) || (string.isEmpty());
    }

    public void setTelephoneMode(int mode)
    {
        synchronized (this.stateLock2)
        {
            // stateLock2 is null unless something assigns it. Entering synchronized on null throws
            // a NullPointerException, and the same holds for setLoginState.
            this.telephoneState.callSubMode = mode;
        }
    }

    public int onSystemLoginResult(int result, int cause, boolean retry) {
   	    logger.t("systemLoginResult");
        logger.i("needPbxRegisterEndpoint = + needPbxRegisterEndpoint +");
        // The endpoint registration preference is cleared only when retryCount2 is 2 and the
        // result is 0. The result is queued either way.
        if( retryCount2 == 2) {
            if( result == 0 ) {
                GuiPreferenceHelper.setKeyNeedPbxRegisterEndpoint(mainController.getApplicationContext(), 0);
                retryCount2 = 0;
            }
        }
        StateEvent se = new StateEvent();
        se.eventCode = 1002;
        se.intValue3 = result;
        se.intValue2 = cause;
        se.boolValue = retry;
        offerStateEvent(se);
        return 1;
    }

    public int requestDisplayName(String name) {
        StateEvent se = new StateEvent();
        se.eventCode = 2301;
        se.stringValue = name;
        offerStateEvent(se);
        return 1;
    }

    public int canLogin() {
        // Login is allowed only when the telephone is idle and no profile change is pending,
        // meaning pendingCount is 0.
        if (!isTelephoneIdle()) {
            logger.w(getLoginStateError());
            return 0;
        }
        if( 0 != pendingCount ){
            logger.w("login states is change profile");
            return 0;
        }
        return 1;
    }

    public int requestCallStatus(boolean status) {
        StateEvent se = new StateEvent();
        se.eventCode = 2302;
        se.boolValue = status;
        offerStateEvent(se);
        return 1;
    }

    public int requestSystemLogout(boolean withServer, boolean forceLogoff) {
        this.logger.t("systemLogout");
        StateEvent se = new StateEvent();
        se.eventCode = 1003;
        se.boolValue = withServer;
        // forceLogoff is sent as an int: 1 for forced, 0 otherwise.
        if (!forceLogoff) {
            se.intValue = 0;
        }
        else {
            se.intValue = 1;
        }
        offerStateEvent(se);
        return 1;
    }

    public int requestCallEnd(CallInfo callInfo) {
        StateEvent se = new StateEvent();
        se.eventCode = 2091;
        se.callInfo = callInfo;
        offerStateEvent(se);
        return 1;
    }

    public boolean isTopCallActivity()
    {
        boolean topFlag = false;
        // displayType2 values 8 and 4 count as the call screen being on top.
        if ((8 == this.displayType2) || (4 == this.displayType2)) {
            topFlag = true;
        }
        this.logger.i("isTopCallActivity " + topFlag + " appDisplayType:" + this.displayType2);
        return topFlag;
    }

    public void bindControllers()
    {
        // These references are copied from mainController when this method is called. They stay
        // null until then, and later changes in mainController are not picked up.
        this.notificationsManager = this.mainController.notificationsManager;
        this.sipController = this.mainController.sipController;
        this.mediaController = this.mainController.mediaController;
        if (this.callStateStore != null) {
            this.callStateStore.onControllersBound();
        }
    }

    public int requestCallHold() {
        StateEvent se = new StateEvent();
        se.eventCode = 2403;
        offerStateEvent(se);
        return 1;
    }

    public boolean isTopMainActivity()
    {
        // displayType2 values 7, 1, 9 and 10 count as the main screen being on top.
        boolean topFlag = (7 == this.displayType2) || (1 == this.displayType2) || (9 == this.displayType2) || (10 == this.displayType2);

        this.logger.i("isTopMainActivity " + topFlag + " appDisplayType:" + this.displayType2);
        return topFlag;
    }

    public void setLoginState(int state)
    {
        synchronized (this.stateLock2)
        {
            this.logger.t("login states of SIP is changed [" + MainControllerInfo.getLoginStateName(this.telephoneState.callFlags) + "] ->| [" + MainControllerInfo.getLoginStateName(state) + "]");

            // The old state is logged before it is overwritten, under the same lock.
            this.telephoneState.callFlags = state;
            this.telephoneState.callFlags = state;
        }
    }

    public int requestCallResume() {
    	       StateEvent se = new StateEvent();
    	        se.eventCode = 2404;
    	        offerStateEvent(se);
        return 1;
    }

    public int requestCallTransfer(String number) {
        StateEvent se = new StateEvent();
        se.eventCode = 2094;
        se.stringValue2 = number;
        offerStateEvent(se);
        return 1;
    }

    public String getLoginStateError()
    {
        // This dereferences telephoneState without a null check. Callers reach it only after a
        // check that already used telephoneState.
        return "Login states error System[" + MainControllerInfo.getLoginStateName(this.telephoneState.callFlags) + "](" + this.telephoneState.callFlags + ")";
    }

    public int requestCallMute() {
        StateEvent se = new StateEvent();
        se.eventCode = 2402;
        offerStateEvent(se);
        return 1;
    }
    
    void duringVoIPprocessingStart2()
    {
        logger.t("duringVoIPprocessingStart() Start.");
        // The active count is captured before the call audio starts, so the Wi-Fi step below can
        // tell whether this is the first active call.
        int preActiveCount = this.callCounter.activeCount;

        audioDeviceManager.startCallAudio();
        // The lock level from the audio device manager must be stored before updateScreenLock and
        // getSpeakerState, which use it.
        this.telephoneState.lockLevel = audioDeviceManager.getLockLevel();

        updateScreenLock();

        if (3 == this.callManager.backupSettings.modelType)
        {
            logger.t("<SHARP> 通話中のため、3G着信拒否設定をします(for SHARP)");
            if (this.callStateStore.isThreeGRejectSupported()) {
                // For model type 3, rejection of incoming 3G calls is enabled during a VoIP call,
                // but only if callStateStore reports support for it. The event with code 2 in the
                // stop method reverses this.
                offerSharpEvent(1);
            }
        }

        // Wi-Fi is switched off only on the first active call, for device type 1. wifiTurnedOff
        // records that this code did it, so the stop method turns Wi-Fi back on only in that case.
        if ((1 == this.callManager.settings.deviceConfig.deviceType) && (preActiveCount == 0))
        {
            WifiManager wm = (WifiManager)this.mainController.getApplicationContext().getSystemService("wifi");
            if (wm.isWifiEnabled())
            {
                logger.t("<ULIVE> 3G/LTEで通話中のため、端末のWi-FiをOFFに設定します。");
                this.wifiTurnedOff = true;
                wm.setWifiEnabled(false);
            }
        }

        if (0 != this.callHistoryId)
        {
            // callHistoryId 1 also disables the default sound. Any other nonzero value only
            // activates the call sound.
            if (1 == this.callHistoryId)
            {
                this.audioDeviceManager.setDefaultSoundEnabled(false);
            }
            this.audioDeviceManager.setCallSoundActive(true);
        }
        getSpeakerState(this.telephoneState.lockLevel);

        ProfileData curProfile = this.callManager.currentProfile;
        // The accelerometer is skipped only when vibration and ring volume are both zero.
        if ((curProfile.vibrateMode == 0) && (curProfile.ringVolumeLevel == 0))
        {
            logger.i("Accelerometer sensor doesn't start.");
        }
        else
        {
            audioDeviceManager.startAccelerometerSensor(false);
        }
    }

    public int requestCallRelease() {
        StateEvent se = new StateEvent();
        se.eventCode = 2095;
        offerStateEvent(se);
        return 1;
    }
    
    void duringVoIPprocessingStop2(boolean boolean1)
    {
        this.logger.t("duringVoIPprocessingStop(" + boolean1 + ") Start.");
        if (boolean1)
        {
            // Screen, wake lock and call audio are released only when the argument is true. The
            // SHARP, Wi-Fi and sound steps below run either way.
            onScreenUnlocked();
            releaseAllWakeLocks();

            this.audioDeviceManager.resetCallAudio();
            // The lock level is reset between the audio reset and the audio stop, which mirrors
            // the order used at start.
            this.telephoneState.lockLevel = 0;
            this.audioDeviceManager.stopCallAudio();

        }
        if (3 == this.callManager.backupSettings.modelType)
        {
            this.logger.t("<SHARP> 終話したため、3G着信拒否設定を解除します(for SHARP)");
            // This is sent without the support check that guards the matching enable at start.
            offerSharpEvent(2);
        }

        if (1 == this.callManager.settings.deviceConfig.deviceType)
        {
            WifiManager wm = (WifiManager)this.mainController.getApplicationContext().getSystemService("wifi");
            // Wi-Fi is turned back on only if this controller turned it off and it is still off.
            // The flag is then cleared in every case, so a later stop cannot re-enable it.
            if ((this.wifiTurnedOff) && (!wm.isWifiEnabled()))
            {
                this.logger.t("<ULIVE> 3G/LTEでの通話が終了したため、端末のWi-FiをONに設定します。");
                wm.setWifiEnabled(true);
            }
        }
        this.wifiTurnedOff = false;

        if (0 != this.callHistoryId) {
            this.audioDeviceManager.setCallSoundActive(false);
            if (1 == this.callHistoryId) {
                this.audioDeviceManager.setDefaultSoundEnabled(true);
            }
        }
        // Any ringing left over from the call is stopped last, after the audio has been torn down.
        if ((null != this.callSessionManager) && this.callSessionManager.isRinging())
        {
            this.logger.t("[STOP] VibrationManagerForOutOfRange");
            this.callSessionManager.stopRinging();
        }
    } 
}
