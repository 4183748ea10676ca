/*
 * Drives the shared WebView's page lifecycle and its error handling. onPageStarted sets
 * overlayShown3, starts a five-minute timeout on the main looper and shows the refresh spinner.
 * onPageFinished clears those flags, cancels the timeout, and either marks the UC connection up
 * or, on a bundled error page, tears down the connected state. shouldInterceptRequest probes the
 * URL while busyToneActive is set and leaves mIsPageNoContent or mIsPageNotFound for
 * onPageFinished. onReceivedSslError proceeds only if the CN matches the configured host, the
 * certificate is in its validity period, and a device CA key verifies its signature.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * WebViewクライアント.<br>
 * <br>
 * WebView操作リスナー<br>
 */
class InUcWebViewClient extends WebViewClient {

	/**
	 * コンストラクタ.
	 * @param inStartWebViewTask StartWebViewTask
	 */
	InUcWebViewClient(StartWebViewTask inStartWebViewTask) {
		mStartWebViewTask = inStartWebViewTask;
		mIsPageNoContent = false;
		mIsPageNotFound = false;
		// Bound to the main looper so the timeout runs on the UI thread.
		mTimerHandler = new Handler(Looper.getMainLooper());
		// One runnable instance is reused, so removeCallbacks cancels exactly the one posted by
		// onPageStarted.
		mPageLoadTimeout = new PageLoadTimeoutRunnable(this);
	}

	/**
	 * Domain取得.<br>
	 * @return String 接続先ドメイン
	 */
	private String getDomain() {
		// Stays null when the address is null or empty, or when parsing throws, which makes
		// matchesCertificateCn return false.
		String aDomain = null;
		try {
			final String aAddress = mStartWebViewTask.statesManager.webView.mUcAddress;
			if (aAddress!=null && !aAddress.isEmpty()) {
				mStartWebViewTask.statesManager.logger.t("ucAddress[" + aAddress + "]");
				final int aSrcIdx = aAddress.indexOf("//") + 2;
				final int aEndIdx = aAddress.lastIndexOf("/");
				if (aSrcIdx < aEndIdx) {
					aDomain = aAddress.substring(aSrcIdx, aEndIdx);
				} else {
					aDomain = aAddress.substring(aSrcIdx);
				}
				mStartWebViewTask.statesManager.logger.t("domain[" + aDomain + "]");
			}
		} catch (Exception e) {
			mStartWebViewTask.statesManager.logger.e(e);
		}
		return aDomain;
	}

	/**
	 * ドメイン比較.<br>
	 * @param inCN String サーバ側のドメイン名
	 * @return boolean true:一致 false:不一致
	 */
	private boolean matchesCertificateCn(String inCN) {
		try {
			String aDomain = getDomain();
			String aPattern = toHostPattern(inCN);
			mStartWebViewTask.statesManager.logger.t("Server CN[" + inCN + "] -> [" + aPattern + "] =?= Settings[" + aDomain + "]");
			// Whole-string, case-insensitive match; a null domain is always a mismatch.
			if (aDomain!=null && Pattern.compile(aPattern, Pattern.CASE_INSENSITIVE).matcher(aDomain).matches()) {
				mStartWebViewTask.statesManager.logger.t("CN match.");
				return true;
			}
			mStartWebViewTask.statesManager.logger.e("CN un-match.");
		} catch (Exception e) {
			// A bad pattern or any other exception is logged and treated as a mismatch.
			mStartWebViewTask.statesManager.logger.e(e);
		}
		return false;
	}

	/**
	 * CN → 正規表現変換(ワイルドカードは1ラベルのみ).<br>
	 * @param inCN String サーバ側のドメイン名
	 * @return String 正規表現
	 */
	private static String toHostPattern(String inCN) {
		StringBuilder aPattern = new StringBuilder();
		String[] aParts = inCN.split("\\*", -1);
		for (int i = 0; i < aParts.length; i++) {
			if (i > 0) {
				// Each star becomes a run of non-dot characters, so it never spans more than one
				// label; a CN of just "*" becomes [^.]* alone.
				aPattern.append("[^.]*");
			}
			if (!aParts[i].isEmpty()) {
				// Literal text is quoted so dots and other regex characters in the CN match only
				// themselves.
				aPattern.append(Pattern.quote(aParts[i]));
			}
		}
		return aPattern.toString();
	}

	/**
	 * 証明書有効期間確認.<br>
	 * @param inCert Certificate 確認対象
	 * @return boolean true:有効 false:無効
	 */
	private boolean isCertificateValid(Certificate inCert) {
		// Anything that is not X.509, null included, is rejected.
		if (!(inCert instanceof X509Certificate)) {
			return false;
		}
		// checkValidity compares against the current time and throws if the certificate is not yet
		// valid or has expired; the error is logged and false is returned.
		try {
			((X509Certificate) inCert).checkValidity();
			return true;
		} catch (CertificateException e) {
			mStartWebViewTask.statesManager.logger.e(e);
		}
		return false;
	}

	/**
	 *SSLCertificate → Certificate変換.<br>
	 * @param inCert SslCertificate 変換対象
	 */
	public Certificate convertToCertificate(SslCertificate inCert) {
		// The DER bytes are read from the saved-state bundle under "x509-certificate" and parsed
		// by an X.509 CertificateFactory.
		Bundle bundle = SslCertificate.saveState(inCert);
		byte[] bytes = bundle.getByteArray("x509-certificate");
		if (bytes != null) {
			try {
				CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
				InputStream inStream = new ByteArrayInputStream(bytes);
				return certFactory.generateCertificate(inStream);
			} catch (CertificateException e) {
				mStartWebViewTask.statesManager.logger.e(e);
			}
		}
		// Returns null when the bundle holds no bytes or parsing fails; onReceivedSslError treats
		// null as a certificate error.
		return null;
	}

	/**
	 * エラー報告.<br>
	 * @param inErrorCode int エラーコード
	 */
	public void reportErrorCode(int inErrorCode) {
		mStartWebViewTask.statesManager.logger.t("onReceivedErrorFunc error:" + inErrorCode);
		// Posting to mainHandler moves the page switch onto the main thread, because
		// shouldInterceptRequest calls this from a WebView background thread.
		mStartWebViewTask.statesManager.mainHandler.post(new HttpErrorRunnable(this, inErrorCode));
	}

	/**
	 * onPageFinished() override.<br>
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			mStartWebViewTask.statesManager.logger.t("[In-UC] onPageFinished() url[" + url + "] (" + mStartWebViewTask.statesManager.overlayShown3 + ")");
			super.onPageFinished(view, url);
			// Acts only while a load is flagged as in progress; a repeated onPageFinished for the
			// same load finds the flag already cleared by the finally block.
			if (mStartWebViewTask.statesManager.overlayShown3) {
				// A server page marks the UC connection as up. The flags set by
				// shouldInterceptRequest may then replace it with a bundled error page, and
				// no-content is checked before not-found.
				if (!url.equals("file:///android_asset/inuc_certificationerr.html") && !url.equals("file:///android_asset/inuc_logout.html") &&
						!url.equals("file:///android_asset/inuc_error.html") && !url.equals("file:///android_asset/inuc_unsupport.html")) {
					mStartWebViewTask.statesManager.telephoneState.ucConnected = true;
					if (mIsPageNoContent) {
						mStartWebViewTask.statesManager.logger.t("[In-UC] onPageFinished() intercept page no content");
						mIsPageNoContent = false;
						mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_unsupport.html");
					} else if (mIsPageNotFound) {
						mStartWebViewTask.statesManager.logger.t("[In-UC] onPageFinished() intercept page not found");
						mIsPageNotFound = false;
						mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_error.html");
					}
				} else {
					//接続エラーの場合、接続済を戻す
					mStartWebViewTask.statesManager.telephoneState.ucConnected = false;
					//状態をListenerに通知
					mStartWebViewTask.statesManager.sendSwitchCommand(30001, mStartWebViewTask.statesManager.displayMode);
					//接続失敗時、自動再接続をキャンセル
					mStartWebViewTask.statesManager.notificationsManager.cancelAllInucNotifications();
					mStartWebViewTask.statesManager.postRetryScanTimeout();

					//表示する代表契約者IDを未取得にする
					mStartWebViewTask.statesManager.telephoneState.ucBadge = "";
					mStartWebViewTask.statesManager.sendSwitchCommand(30003,
							mStartWebViewTask.statesManager.displayMode);

					mStartWebViewTask.statesManager.showLocalHtml(url);
				}
			}
		} catch (Exception e) {
			mStartWebViewTask.statesManager.logger.e(e);
		} finally {
			// Runs even after an exception, so the spinner, overlayShown3, animating and the
			// timeout are always reset.
			if (mStartWebViewTask.statesManager.refreshLayout != null) {
				if (mStartWebViewTask.statesManager.refreshLayout.isRefreshing()) {
					mStartWebViewTask.statesManager.logger.t("[In-UC] onPageFinished() setRefreshing false.");
					mStartWebViewTask.statesManager.refreshLayout.setRefreshing(false);
				}
			}
			//表示インジケータON、接続タイムアウトタイマースタートの状態を確認し、必ず終了させる
			mStartWebViewTask.statesManager.overlayShown3 = false;
			mStartWebViewTask.statesManager.animating = false;
			// Cancels the timeout posted by onPageStarted; removing a runnable that is not pending
			// does nothing.
			mTimerHandler.removeCallbacks(mPageLoadTimeout);
			mStartWebViewTask.statesManager.logger.t("[In-UC] onPageFinished() end.");
		}
	}

	/**
	 * onPageStarted() override.<br>
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {
			mStartWebViewTask.statesManager.logger.t("[In-UC] onPageStarted() url[" + url + "]");
			super.onPageStarted(view, url, favicon);
			//表示インジケータON
			mStartWebViewTask.statesManager.overlayShown3 = true;
			//エラー画面以外は接続タイムアウトタイマースタート
			{
				if (!url.equals("file:///android_asset/inuc_certificationerr.html") && !url.equals("file:///android_asset/inuc_logout.html") &&
						!url.equals("file:///android_asset/inuc_error.html") && !url.equals("file:///android_asset/inuc_unsupport.html")) {
					// animating keeps timers from stacking when several page starts come before a
					// finish. It is cleared in onPageFinished or when the timeout fires.
					if (!mStartWebViewTask.statesManager.animating) {
						mStartWebViewTask.statesManager.logger.t("[In-UC] onPageStarted() connectTimer start");
						mStartWebViewTask.statesManager.animating = true;
						// 5 * 60 * 1000 = 300000 ms, five minutes.
						mTimerHandler.postDelayed(mPageLoadTimeout, 5 * 60 * 1000);
					}
				}
			}
			if (mStartWebViewTask.statesManager.refreshLayout != null) {
				if (!mStartWebViewTask.statesManager.refreshLayout.isRefreshing()) {
					mStartWebViewTask.statesManager.logger.t("[In-UC] onPageStarted() setRefreshing true.");
					mStartWebViewTask.statesManager.refreshLayout.setRefreshing(true);
				}
			}
		} catch (Exception e) {
			mStartWebViewTask.statesManager.logger.e(e);
		}
	}

	/**
	 * onReceivedError() override.<br>
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/**
	 * onReceivedHttpError() override.<br>
	 */
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		super.onReceivedHttpError(view, request, errorResponse);
		// Every HTTP error status is forwarded to HttpErrorRunnable. There, 404, 204, 3104 and -10
		// get their own handling, and all others show the generic error page.
		int errorNumber = errorResponse.getStatusCode();
		mStartWebViewTask.statesManager.logger.t("[In-UC] error[ URL > ] [Description > ] errorCode[" + errorNumber + "]");
		reportErrorCode(errorNumber);
	}

	/**
	 * SSLエラー対応.<br>
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		SslCertificate aServerCert = error.getCertificate();
		// The CN of the certificate's subject is the name compared with the configured host.
		String aCommonName = aServerCert.getIssuedTo().getCName();
		mStartWebViewTask.statesManager.logger.e("### SSL ### onReceivedSslError() [" + aCommonName + "] [" + aServerCert.toString() + "]");

		// ドメイン比較
		if (!matchesCertificateCn(aCommonName)) {
			// The superclass call cancels the request before the certification-error page is
			// loaded; each failing check below repeats this pair.
			super.onReceivedSslError(view, handler, error);
			mStartWebViewTask.statesManager.webView.stopLoading();
			mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_certificationerr.html");
			return;
		}

		// 証明書 X509 convert.
		Certificate aCert = convertToCertificate(aServerCert);
		if (aCert == null) {
			mStartWebViewTask.statesManager.logger.e("### SSL ### onReceivedSslError() convertSSLCertificateToCertificate error");
			super.onReceivedSslError(view, handler, error);
			mStartWebViewTask.statesManager.webView.stopLoading();
			mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_certificationerr.html");
			return;
		}
		mStartWebViewTask.statesManager.logger.e("### SSL ### onReceivedSslError() serverCert[" + aCert.toString() + "]");
		if (!isCertificateValid(aCert)) {
			mStartWebViewTask.statesManager.logger.e("### SSL ### onReceivedSslError() certificate validity error");
			super.onReceivedSslError(view, handler, error);
			mStartWebViewTask.statesManager.webView.stopLoading();
			mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_certificationerr.html");
			return;
		}

		// 端末のCA証明書 vs サーバ証明書.
		try {
			mStartWebViewTask.statesManager.logger.t("### SSL ### loading... [AndroidCAStore]");
			KeyStore keystore = KeyStore.getInstance("AndroidCAStore");
			// AndroidCAStore must be loaded with null before its aliases, the device's CA
			// certificates, can be listed.
			keystore.load(null);
			Enumeration<String> aliases = keystore.aliases();
			boolean isContains = false;
			String alias;
			while (aliases.hasMoreElements()) {
				alias = aliases.nextElement();
				String aCertType = keystore.getCertificate(alias).getType();
				PublicKey aPubKey = keystore.getCertificate(alias).getPublicKey();
				String aPubKeyAlg = keystore.getCertificate(alias).getPublicKey().getAlgorithm();
				mStartWebViewTask.statesManager.logger.t("### SSL ### verify... aliases [" + alias + "] Type[" + aCertType + "] Algorithm[" + aPubKeyAlg + "]");

				try {
					// verify succeeds only when this CA's public key checks the server
					// certificate's signature, so only a certificate issued directly by a device
					// CA passes. Other keys throw, and the loop moves on.
					aCert.verify(aPubKey);
					// proceed is called once, for the first key that verifies, and then the loop
					// stops.
					handler.proceed();
					isContains = true;
					mStartWebViewTask.statesManager.logger.t("### SSL ### verified!!!");
					break;
				} catch (Exception e) {
					// 次の証明書で検証する.
				}
			}
			// No CA key verified the signature, so the request is cancelled and the
			// certification-error page is shown.
			if (!isContains) {
				super.onReceivedSslError(view, handler, error);
				mStartWebViewTask.statesManager.webView.stopLoading();
				mStartWebViewTask.statesManager.webView.loadErrorUrl("file:///android_asset/inuc_certificationerr.html");
			}
		} catch (Exception e) {
			mStartWebViewTask.statesManager.logger.e(e);
			// If the key store itself fails, the request is cancelled but no error page is loaded.
			super.onReceivedSslError(view, handler, error);
		}
	}

	/**
	 * shouldInterceptRequest() override.<br>
	 */
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// Only while busyToneActive is set, the URL is fetched a second time here just to read its
		// status. The WebView's own load still goes through super.
		if (mStartWebViewTask.statesManager.busyToneActive) {
			mStartWebViewTask.statesManager.logger.t("[In-UC] shouldInterceptRequest() HttpURLConnection start.");
			//表示インジケータON
			mStartWebViewTask.statesManager.overlayShown3 = true;
			HttpURLConnection aHttpURLConnection = null;
			try {
				Uri firstUrl = request.getUrl();
				URL url = new URL(firstUrl.toString());
				aHttpURLConnection = (HttpURLConnection) url.openConnection();
				aHttpURLConnection.connect();
				int code = aHttpURLConnection.getResponseCode();
				// A 204 sets mIsPageNoContent and stops the load; onPageFinished, or a later
				// exception here, turns that into the unsupported page.
				if (code == 204) {  //204 NO CONTENT
					mIsPageNoContent = true;
					mStartWebViewTask.statesManager.webView.stopLoading();
				} else if (code == 200) {  //200 OK
					mStartWebViewTask.statesManager.logger.t("[In-UC] shouldInterceptRequest() HttpURLConnection success.");
				}
			} catch (Exception e) {
				mStartWebViewTask.statesManager.logger.e("[In-UC] shouldInterceptRequest()", e);
				// An untrusted certificate chain is reported as 404, which shows the
				// certification-error page.
				if (e.getMessage() != null && e.getMessage().contains("Trust anchor for certification path not found")) {
					reportErrorCode(404);
				} else if (!mIsPageNoContent) {
					mIsPageNotFound = true;
					mStartWebViewTask.statesManager.logger.t("[In-UC] shouldInterceptRequest() HttpURLConnection exception. isPageNoContent = " + mIsPageNoContent);
				} else {
					reportErrorCode(204);
				}
			} finally {
				if (aHttpURLConnection != null) {
					aHttpURLConnection.disconnect();
					// busyToneActive is cleared only when a connection object was created, so a
					// failure in new URL or openConnection leaves it set, and the next request
					// probes again.
					mStartWebViewTask.statesManager.busyToneActive = false;
					mStartWebViewTask.statesManager.logger.t("[In-UC] shouldInterceptRequest() HttpURLConnection disconnect.");
				}
			}
		}
		return super.shouldInterceptRequest(view, request);
	}

	/**
	 * shouldOverrideUrlLoading() override.<br>
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Uri reqUrl = request.getUrl();
		mStartWebViewTask.statesManager.logger.t("[In-UC] shouldOverrideUrlLoading uri[" + reqUrl.toString() + "]");
		return mStartWebViewTask.statesManager.shouldOverrideUrl(reqUrl);
	}

	/* Class Properties */

	final StartWebViewTask mStartWebViewTask;
	/**
	 * Set for a 204 in shouldInterceptRequest; onPageFinished, HttpErrorRunnable and the timeout
	 * each reset it to false.
	 */
	boolean mIsPageNoContent;
	/**
	 * Set when the probe connection fails and cleared once onPageFinished has acted on it.
	 */
	boolean mIsPageNotFound;
	final Handler mTimerHandler;
	final Runnable mPageLoadTimeout;
}
