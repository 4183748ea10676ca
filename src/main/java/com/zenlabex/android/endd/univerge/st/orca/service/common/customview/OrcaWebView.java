/*
 * A WebView that loads a page built from account settings and turns user and system events into
 * calls on one OrcaWebViewListener. Each constructor stores the context and calls initFunc, which
 * clears the stored account, stores ModelInfo.isGT890's result, configures WebSettings, registers
 * a CLOSE_SYSTEM_DIALOGS receiver and builds the gesture detector. uninitFunc is the only place
 * that receiver is unregistered. setAccount validates a SipAccountInfo and composes accessUrl,
 * which loadHomeUrl loads, with ERR_URL as the fallback. Back keys and swipes become
 * onBackKeyDown, system-dialog broadcasts become onHomeKeyDown, and touch moves and overscroll
 * toggle onScrollSwipeEnable.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.customview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * ORCA用WebView
 */
public class OrcaWebView extends WebView {

    public static final String LOGOUT_URL = "file:///android_asset/inuc_logout.html";

    public static final String CERT_ERR_URL = "file:///android_asset/inuc_certificationerr.html";

    public static final String UN_SUPPORT_URL = "file:///android_asset/inuc_unsupport.html";

    public static final String ERR_URL = "file:///android_asset/inuc_error.html";

    /**
     * Appended to accessUrl only when isGT890 is true, after both credentials.
     */
    public static final String GT890_URL_PARAM = "&t=gt890";

    public static final int ERR_FILE_NOT_FOUND = 3104;

    /** フリックする最低距離 */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /** フリック時の最低速度 */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /** フリックさせない縦の移動距離 */
    private static final int SWIPE_MAX_OFF_PATH = 250;

    /** ログ */
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /** HOMEキータッチを検出するためのレシーバ */
    HomeButtonReceive m_HomeButtonReceive = null;

    /** コンテキスト */
    private Context mContext;

    /** ユーザアドレス */
    public String mUcAddress;

    /** ユーザポート */
    public int mUcPort;

    /** ユーザID */
    public String mUcUser;

    /** ユーザパスワード */
    public String mUcPasswd;

    /** アクセスURL */
    public String accessUrl = "";

    /** 設定のURL */
    public String ucConfUrl = "";

    /** GT890向け */
    public boolean isGT890 = false;

    /**
     * HOMEボタンのタッチを検出するためのレシーバ
     */
    public class HomeButtonReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any CLOSE_SYSTEM_DIALOGS broadcast lands here, because the filter has no other
            // criterion and the intent is not inspected; each one is reported as a home key press
            // when a listener is set.
            logger.logTrace("dispatchKeyEvent onReceive()");
            if (mOrcaWebViewListener != null) {
                mOrcaWebViewListener.onHomeKeyDown();
            }
        }
    }

    /**
     * ジェスチャーリスナ
     */
    private GestureDetector mGestureDetector;

    /** イベントリスナー */
    OrcaWebViewListener mOrcaWebViewListener = null;

    /**
     * Distances are in MotionEvent coordinates and the speed comes from GestureDetector. A fling
     * that drifts more than 250 vertically is ignored. Otherwise a horizontal travel over 120 at a
     * speed over 200 picks a direction: going from x 500 to x 300 at velocityX -900 counts as
     * right-to-left. The direction comes from e1 minus e2, so the sign of velocityX does not
     * matter.
     */
    private final GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception thrown here, including one from a listener callback, is swallowed and
            // the default result is still returned.
            try {
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    MoveRightToLeft();
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    MoveLeftToRight();
                }
            } catch (Exception e) {
                // nothing
            }
            // The default SimpleOnGestureListener result is false, so even a recognised fling is
            // not reported as consumed.
            return super.onFling(e1, e2, velocityX ,velocityY);
        }
    };
    /**
     * 左から右のスワイプの動作
     */
    private void MoveLeftToRight() {

        // LTRまたはGT890の場合のみ戻る
        if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR || isGT890) {

            // Left-to-right means back on LTR layouts and whenever isGT890 is set, while
            // MoveRightToLeft covers RTL without isGT890. So for any layout and model exactly one
            // swipe direction triggers back.
            if (mOrcaWebViewListener != null) {
                logger.logTrace("MoveLeftToRight - onBackKeyDown()");
                mOrcaWebViewListener.onBackKeyDown();
            }
        }
    }
    /**
     * 右から左のスワイプの動作
     */
    private void MoveRightToLeft() {
        if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL && !isGT890) {
            if (mOrcaWebViewListener != null) {
                logger.logTrace("MoveLeftToRight - onBackKeyDown()");
                mOrcaWebViewListener.onBackKeyDown();
            }
        }
    }

    /**
     * onBackKeyDown comes from both back-key releases and swipes; onScrollSwipeEnable gets false
     * on touch moves and a value from overScrollBy on each call.
     */
    public interface OrcaWebViewListener {

        public void onHomeKeyDown();

        public void onBackKeyDown();

        public void onScrollSwipeEnable(boolean bFlg);
    }

    public OrcaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // mContext must be set before initFunc, which registers the receiver and builds the
        // detector with it.
        initFunc();
    }

    public OrcaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initFunc();
    }

    public OrcaWebView(Context context) {
        super(context);
        mContext = context;
        initFunc();
    }

    /**
     * 種々の設定をする
     */
    private void initFunc() {

        // Cleared first so that equals returns false for any account until setAccount succeeds.
        initialArg();

        // Stored before any setAccount call, since both the URL suffix and the swipe direction
        // read it.
        isGT890 = ModelInfo.isGT890(getContext());

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(false);             // ズーム無効
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);          //広域ビューポート
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);            // フォームデータを保存しない

        settings.setAllowContentAccess(true);

        // 端末にパスワードを保存させないようにする
        settings.setSavePassword(false);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Homeボタンのタッチを検出するレシーバーを登録
        m_HomeButtonReceive = new HomeButtonReceive();
        IntentFilter intentFlt = new IntentFilter();
        intentFlt.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Stays registered on the constructor's context for as long as the view lives, until
        // uninitFunc runs.
        mContext.registerReceiver(m_HomeButtonReceive, intentFlt);

        // Built last; onTouchEvent passes every touch to it.
        mGestureDetector = new GestureDetector(mContext, mSimpleOnGestureListener);
    }

    /**
     * UC連携時に必要な情報
     *
     * @return SipAccountInfoからUCに関する設定のみのcheck結果のみを対象とする
     */
    public boolean checkUCInfo(SipAccountInfo info) {

        //UC情報有無チェック(ユーザ、アドレス、ポート)
        if (info != null && info.ucUser != null && !info.ucUser.isEmpty()
                && info.ucAddress != null && !info.ucAddress.isEmpty()
                && info.ucPort > 0) {
            // The password is not part of this check; the port only needs to be positive.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 接続情報の初期化
     *
     */
    private void initialArg() {
        mUcAddress = null;
        mUcPort = 0;
        mUcUser = null;
        mUcPasswd = null;
    }

    /**
     * 引数のアカウント情報をもとに保持する設定を変更する
     *
     * @param info 設定
     */
    public void setAccount(SipAccountInfo info) {

        // With address A, port 8080, user "a b" and password "p&q", ucConfUrl becomes A/uc/conf
        // and accessUrl becomes A:8080/uc/st500?u=a+b&p=p%26q, with &t=gt890 added when isGT890 is
        // set.
        if (checkUCInfo(info)) {
            // The fields are mapped across: ucAddress becomes the address, ucUser the user and
            // ucPassword the password. The conf URL is built from the address alone, before the
            // port is appended.
            mUcAddress = info.ucAddress;
            mUcPort = info.ucPort;
            mUcUser = info.ucUser;
            mUcPasswd = info.ucPassword;
            StringBuilder buf = new StringBuilder();
            buf.append(mUcAddress);
            ucConfUrl = buf.toString() + "/uc/conf";
            buf.append(":" + mUcPort);
            buf.append("/uc/st500?u=");
            buf.append(encodeQueryValue(mUcUser));
            buf.append("&p=");
            buf.append(encodeQueryValue(mUcPasswd));
            if (isGT890) {
                buf.append(GT890_URL_PARAM);
            }
            accessUrl = buf.toString();
        } else {
            // A failed check clears the stored fields and points accessUrl at the error page, but
            // keeps any ucConfUrl from an earlier successful call.
            initialArg();
            accessUrl = ERR_URL;
        }
    }

    /**
     * クエリパラメータの値をURLエンコードする
     *
     * @param value 値
     * @return エンコードした値
     */
    private static String encodeQueryValue(String value) {
        try {
            // Every Java platform must support UTF-8, so the catch only turns the checked
            // exception into an unchecked one. Form encoding turns a space into '+'.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 新しく与えられた引数と現在保持している引数を比較し一致しているかを判定する
     *
     * @param address ユーザアドレス
     * @param port ユーザポート
     * @param user ユーザユーザID
     * @param passwd ユーザパスワード
     */
    public boolean equals(String address, int port, String user, String passwd) {
        // Overloads, and does not override, Object.equals. Strings are compared by content, and
        // with nothing stored after initialArg it returns false for any non-null arguments.
        if (address.equals(mUcAddress)
                && port == mUcPort
                && user.equals(mUcUser)
                && passwd.equals(mUcPasswd)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ホームを取得する
     */
    public void loadHomeUrl() {
        // accessUrl starts empty, so before any setAccount this takes the error branch. After a
        // failed setAccount, accessUrl already holds ERR_URL and loads through this first branch.
        if (accessUrl != null && !accessUrl.isEmpty()) {
                // 認証情報をログに出さないようにクエリ部分を除く
                int queryIndex = accessUrl.indexOf('?');
                String logUrl = queryIndex >= 0 ? accessUrl.substring(0, queryIndex) : accessUrl;
                logger.logTrace("+++++++++++++ HP読み込み ++++++++++++ [" + logUrl + "]");
            loadUrl(accessUrl);
        } else {
                logger.logTrace("+++++++++++++ HPなし、エラー読み込み ++++++++++++");
            loadUrl(ERR_URL);
        }
    }

    /**
     * 引数のURLを読み込む
     * @param urlStr ロードするURL
     */
    public void loadErrorUrl(String urlStr) {
        // Loads whatever URL is given, with no check on it.
        loadUrl(urlStr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Every move event tells the listener to disable scroll swipe; overScrollBy can turn it
        // back on.
        if (MotionEvent.ACTION_MOVE == ev.getAction()) {
            // ユーザが操作時スクロールき禁止
            mOrcaWebViewListener.onScrollSwipeEnable(false);
        }

        // Uses | rather than || so both the gesture detector and the WebView's own handling see
        // every event; the result is true if either consumed it.
        return mGestureDetector.onTouchEvent(ev) | super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        // A negative deltaY, meaning scrolling toward the top, enables scroll swipe; zero or
        // positive disables it.
        if (deltaY < 0) {
            // スクロールタッチを有効にする
            mOrcaWebViewListener.onScrollSwipeEnable(true);
        } else {
            // それ以外は無効にする
            mOrcaWebViewListener.onScrollSwipeEnable(false);
        }

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY
                                    , maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * リスナー
     *
     * @param listener OrcaWebViewListener
     */
    public void setOrcaWebViewListener(OrcaWebViewListener listener) {
        mOrcaWebViewListener = listener;
    }

    /**
     * バックボタンの検出を可能にするようにする
     * @param keyEvent KeyEvent バックボタン
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {

        // バックボタンを押したかを調べる
        if (0x04 == keyEvent.getKeyCode()) {
            if (KeyEvent.ACTION_UP == keyEvent.getAction()) {
                // Posted so the listener runs after this dispatch finishes; only the key release
                // is reported, not the press.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOrcaWebViewListener != null) {
                            logger.logTrace("dispatchKeyEvent - onBackKeyDown()");
                            mOrcaWebViewListener.onBackKeyDown();
                        }
                    }
                });
            }
        }
        //（なお、バックボタン検出時にはsuperも実行すること）
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * 終了処理
     */
    public void uninitFunc() {

        // レシーバをデレジスト
        if (m_HomeButtonReceive != null) {
            try {
                // Errors, such as from a receiver that is no longer registered, are logged. The
                // reference is kept, so a second call logs again.
                mContext.unregisterReceiver(m_HomeButtonReceive);
            } catch (Exception e) {
                logger.logException(e);
            }
        }
    }
}
