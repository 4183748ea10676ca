package com.zenlabex.android.endd.univerge.st.orca.service.main;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.TextView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.sip.ISipController;
import java.util.LinkedList;

import org.json.JSONArray;

/**
 * Holds call, login and overlay state for the main service; the nested WebBridge receives
 * callbacks from page script in the embedded web view.
 */
public class StatesManager {
    private static final Object SYNC_LOCK = new Object();
    MainController mainController = null;

    StatesManager peerController = null;
    AppConfig callManager = null;
    DialerHelper eventHandler = null;
    NotificationsManager notificationsManager = null;
    ISipController sipController = null;
    public RingtoneController callSessionManager = null;

    iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
    iMeRuLogger networkLogger = iMeRuLogger.getLogger("Network");

    public com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState telephoneState = null;
    public String lastCallId = "";
    LinkedList<String> pendingCallIds = null;
    Object callLock = null;
    Object queueLock = null;

    private boolean alarmPathEnabled = true;
    private int lastCallState = -1;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    boolean overlayShown = false;
    int overlayState = 0;
    View overlayView2 = null;
    OrcaWebView webView = null;
    TextView statusText = null;
    int displayMode = 1;
    String currentUrl2 = null;
    boolean overlayDismissed = false;

    class WebBridge {
        private final iMeRuLogger uiLogger = iMeRuLogger.getLogger("iMeRuUI");
        private OrcaWebView webView;

        public WebBridge(OrcaWebView webView) {
            this.webView = webView;
        }
        @JavascriptInterface
        public void notifyDisplayBadgeOfInUC(String message) {
            uiLogger.logTrace("*** notifyDisplayBadgeOfInUC Start. ***");
            // A badge message of "0" is stored as an empty string, so a zero count shows no badge
            // text.
            if (message.equals("0")) {
                telephoneState.info = "";
            } else {
                telephoneState.info = message;
            }
            sendSwitchCommand(30003, displayMode);
            uiLogger.logTrace("*** notifyDisplayBadgeOfInUC End. ***");
        }

        @JavascriptInterface
        public void notifyIncomingImOfInUC(String message) {
            uiLogger.logTrace("*** IncomingIm Start. ***");
            uiLogger.logTrace(message);
            try {
                // A payload that is a single object rather than an array is wrapped in brackets so
                // JSONArray can parse it; only the first element is read.
                if (0 != message.indexOf("["))
                {
                    message = "[" + message + "]";
                }

                ProfileSettings profile = new ProfileSettings();
                JSONArray jArray = new JSONArray(message);
                profile.subtitle= jArray.getJSONObject(0).getString("from");
                profile.sound = jArray.getJSONObject(0).getString("message");
                profile.ringtone = jArray.getJSONObject(0).getString("index");
                // Only the exact string "true" counts as chatting; any other value, including
                // "True", is false.
                profile.enabled = jArray.getJSONObject(0).getString("isChatting").equals("true");
                currentUrl2 = profile.ringtone;

                // When the user is already chatting in that room, the request is sent only if the
                // overlay is hidden.
                overlayDismissed = profile.enabled;
                if (null != overlayView2) {
                    if (!profile.enabled || View.GONE == overlayView2.getVisibility()) {
                        sendSipRequest(profile);
                    }
                }
            } catch (Exception e) {
                uiLogger.logException(e);
            }
            uiLogger.logTrace("*** IncomingIm End. ***");
        }

        @JavascriptInterface
        public void notifyLoginStateOfInUC(String state) {
            uiLogger.logTrace("*** notifyLoginStateOfInUC Start. ***");
            try {
                // Only "1" means logged in; every other value, including an unknown one, is
                // treated as logged out.
                telephoneState.locked = state.equals("1");
                sendSwitchCommand(30001, displayMode);
                uiLogger.logTrace("*** LoginState state[" + state +"] isUcLogin[" + telephoneState.locked +"] ***");
                // Reconnects only when logged out while the state is visible and the overlay is on
                // screen.
                if (state.equals("0") && telephoneState.visible) {
                    if (null != overlayView2) {
                        if (overlayView2.getVisibility() == View.VISIBLE) {
                            reconnect();
                        }
                    } else {
                        uiLogger.logTrace("*** notifyLoginStateOfInUC not need reconnect End. ***");
                    }
                } else if (state.equals("1")) {
                    if (null != overlayView2) {
                        if (null != overlayView2
                                && View.GONE == overlayView2.getVisibility())
                        {
                            // evaluateJavascript must be called on the main thread, hence the post
                            // from this bridge thread.
                            if (null != mainHandler) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            StatesManager.this.webView.evaluateJavascript("mobApi_disconnect()", new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String s) {
                                                    uiLogger.logTrace("*** mobApi_disconnect result[" + s + "]");
                                                }
                                            });
                                        } catch (Exception e) {
                                            uiLogger.logException(e);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A leftover badge of "0" is cleared and pushed out again with the
                            // same 30003 command used by the badge callback.
                            if (telephoneState.info.equals("0")) {
                                telephoneState.info = "";
                                sendSwitchCommand(30003, displayMode);
                            }
                            if (notificationsManager.hasUnknownInucNotification()) {
                                notificationsManager.cancelInucNotification("-1");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                uiLogger.logException(e);
            }
            uiLogger.logTrace("*** notifyLoginStateOfInUC End. ***");
        }

        @JavascriptInterface
        public void notifyLogoutOfInUC() {
            uiLogger.logTrace("*** Logout Start. ***");
            // Clearing and reloading the web view has to happen on the main thread; this method
            // returns before the logout page has loaded.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        uiLogger.logTrace("*** loadUrl Start. *** [" + webView.getUrl() + "]");
                        webView.clearCache(true);
                        webView.clearHistory();
                        webView.clearFormData();
                        webView.loadUrl("file:///android_asset/inuc_logout.html");
                        uiLogger.logTrace("*** loadUrl End. *** [" + webView.getUrl() + "]");
                    } catch (Exception e) {
                        uiLogger.logErrorWithCause("*** Logout ***", e);
                    }
                }
            });
            uiLogger.logTrace("*** Logout End. ***");
        }

        @JavascriptInterface
        public void notifyOpenImOfInUC(String chatRoomId) {
            uiLogger.logTrace("*** notifyOpenImOfInUC Start. ***");
            if (null != notificationsManager) {
                notificationsManager.cancelInucNotification(chatRoomId);
                // Only opening the room of the latest incoming message schedules the retry
                // timeout.
                if (chatRoomId.equals(currentUrl2))
                {
                    postRetryScanTimeout();
                }
            }
            uiLogger.logTrace("*** notifyOpenImOfInUC End. ***");
        }

        @JavascriptInterface
        public void requestCallingStatus(String politeCallsingStatus) {
            uiLogger.logTrace("*** requestCallingStatus Start. ***");
            reportCallingStatus(politeCallsingStatus);
            uiLogger.logTrace("*** requestCallingStatus End. ***");
        }
    }

    /**
     * One-shot worker that waits and then either re-registers SIP or restarts the automatic login
     * from the start.
     */
    private class ReloginThread extends Thread {

        public int retryCount;
        public int delayMillis;
        public boolean isRegistration;

        public ReloginThread() {
            super();
            // Default wait is 1 * 60 * 1000 = 60000 ms, one minute; a delayMillis of -1 skips the
            // wait.
            delayMillis = 1 * 60 * 1000;
            retryCount = 0;
            isRegistration = false;
        }

        @Override
        public void run() {
            super.run();

            int ret;

            logger.logTrace("[RE_LOGIN] ReloginThread run()...");

            // 再ログイン用遅延処理
            if (-1 != delayMillis) {
                try {
                    sleep(delayMillis);
                } catch (InterruptedException ex) {
                    logger.logError("sleep error [" + ex.getMessage() + "]");
                }
            }

            logger.logTrace("[RE_LOGIN] _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/ [Relogin Timer Expired.] _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/ [" + isRegistration + "]");

            // SIP再REGISTER or 自動ログイン処理
            ret = 0;
            try {
                if (true == isRegistration) {
                    logger.logTrace("[RE_LOGIN] sip registration Start.");
                    // A non-zero result is an error and is handled after the try block.
                    ret = sipController.registration(true);
                } else {
                    logger.logTrace("[RE_LOGIN] 最初から");
                    // The automatic login path leaves ret at 0, so the failure report below only
                    // covers SIP registration.
                    autoRelogin2(0);
                }
            } catch (Exception e) {
                logger.logErrorWithCause("[RE_LOGIN] ", e);
            }

            // SIP再REGISTER処理結果チェック
            if ((true == isRegistration) && (0 != ret)) {
                // SIP再REGISTER ERROR
                logger.logError("[RE_LOGIN] sip registration error [" + ret +"]");

                // ログイン失敗通知(疑似通知)
                onSystemLoginResult(1, callManager.currentProfile.deviceModel.settingLogger, false);
            }


        }
    }


}
