/*
 * Builds and attaches the In-UC overlay window for a TelephoneCallController, with its refresh
 * layout, status views, animations and embedded web view. run works entirely on the controller's
 * fields while holding its pollLock. It leaves early when there is no call manager or activation
 * info, when reservation.inUc is zero, when the account check fails, or when overlay permission is
 * missing. On success it inflates the layout, stores each view back on the controller, wires
 * listeners that are handed this task, installs a JavaScript bridge and web clients, loads the
 * account's home page and adds the overlay to the WindowManager.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import com.zenlabex.android.endd.univerge.st.st500.R;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.OrcaWebView;

class StartWebViewTask implements Runnable {
    /**
     * Every view, flag and helper the task touches lives on this controller, so the results of run
     * remain available after the task finishes.
     */
    final TelephoneCallController statesManager;


    StartWebViewTask(final TelephoneCallController paramStatesManager) {
        this.statesManager = paramStatesManager;
    }

    @Override
    public void run() {
        WindowManager.LayoutParams params;
        // Holding pollLock excludes any other code synchronized on the same lock while the
        // controller's views are being replaced.
        synchronized(statesManager.pollLock) {
            try {
                statesManager.logger.t("[In-UC] startWebView() Start.");
                if (statesManager.callManager == null) {
                    statesManager.logger.t("[In-UC] profileManager is null. startWebView() End.");
                    return;
                }
                else {
                    ReservationSettings reservation = statesManager.callManager.getActivationInfo();
                    // A missing activation record is treated the same as inUc being zero: nothing
                    // is built. The closing log at the end is also skipped, because returning
                    // inside the lock bypasses it.
                    if (reservation == null || reservation.inUc == 0) {
                        statesManager.logger.t("[In-UC] startWebView() End.");
                        return;
                    }else {
                        int accountId = statesManager.callManager.getUseProfileId();
                        SipAccountInfo account = statesManager.callManager.getSvInfo(accountId);
                        // Setup continues when no account exists for the profile id or when its
                        // authType is 3, and only if hasOverlayPermission also passes. Any other
                        // account ends the task.
                        if ((account == null || account.authType == 3) && statesManager.hasOverlayPermission()) {
                            // phs takes priority over dect when both are 1, and phsTitle is also
                            // the fallback when neither flag is 1.
                            if (1 == reservation.phs) {
                                statesManager.displayName = statesManager.mainController.getApplicationContext().getString(R.string.phsTitle);
                            } else if (1 == reservation.dect) {
                                statesManager.displayName = statesManager.mainController.getApplicationContext().getString(R.string.dectTitle);
                            } else {
                                statesManager.displayName = statesManager.mainController.getApplicationContext().getString(R.string.phsTitle);
                            }

                            // The WindowManager is fetched once and reused on later runs.
                            if (statesManager.overlayWindowManager == null) {
                                statesManager.overlayWindowManager = (WindowManager) statesManager
                                        .mainController.getApplicationContext().
                                        getSystemService(Context.WINDOW_SERVICE);
                            }

                            // Builds full-screen, translucent window parameters; the window type
                            // and flags are passed as raw ints.
                            params = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    2038,
                                    1024,
                                    PixelFormat.TRANSLUCENT);

                            LayoutInflater layoutInflater = LayoutInflater.from(statesManager.mainController.getApplicationContext());
                            // A fresh overlay is inflated on every successful run and replaces the
                            // controller's previous overlayView2 reference. Every view field
                            // assigned below points into this new tree.
                            statesManager.overlayView2 = layoutInflater.inflate(R.layout.overlay_layout, null);
                            statesManager.refreshLayout = statesManager.overlayView2.findViewById(R.id.refreshLayoutId);

                            statesManager.refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
                            statesManager.configureRefreshLayout();

                            statesManager.imageView = (ImageView) statesManager.overlayView2.findViewById(R.id.imageViewId);
                            statesManager.imageView.setImageResource(statesManager.getCurrentStatusIcon());

                            statesManager.overlayLayout2 = statesManager.overlayView2.findViewById(R.id.overlayLayout2Id);
                            statesManager.avatarView = statesManager.overlayView2.findViewById(R.id.avatarViewId);
                            statesManager.badgeImage = statesManager.overlayView2.findViewById(R.id.badgeViewId);

                            // Prepares two looping animations without starting them.
                            // fadeInAnimation runs from opaque to transparent and alphaAnimation
                            // the other way. Each pass takes 500 ms, and each reverses direction
                            // indefinitely.
                            statesManager.fadeInAnimation = new AlphaAnimation(1f, 0f);
                            statesManager.alphaAnimation = new AlphaAnimation(0f, 1f);
                            statesManager.fadeInAnimation.setRepeatCount(-1);
                            statesManager.fadeInAnimation.setRepeatMode(Animation.REVERSE);
                            statesManager.fadeInAnimation.setDuration(500);
                            statesManager.alphaAnimation.setRepeatCount(-1);
                            statesManager.alphaAnimation.setRepeatMode(Animation.REVERSE);
                            statesManager.alphaAnimation.setDuration(500);

                            statesManager.overlayLayout2.setOnClickListener(new RetryClickListener(this));

                            // fadeAnimation dims only down to 0.2 alpha and loops every 500 ms.
                            // Its repeat mode is given as the raw value 2.
                            statesManager.fadeAnimation = new AlphaAnimation(1.0F, 0.2F);
                            statesManager.fadeAnimation.setDuration(500);
                            statesManager.fadeAnimation.setRepeatCount(-1);
                            statesManager.fadeAnimation.setRepeatMode(2);

                            statesManager.imageView.setOnClickListener(new ConditionalRetryClickListener(this));

                            statesManager.overlayLayout = (RelativeLayout) statesManager.overlayView2.findViewById(R.id.overlayLayoutId);

                            statesManager.statusText = (TextView) statesManager.overlayView2.findViewById(R.id.statusTextId);

                            // While the app is visible, statusText gets no click handler, so taps
                            // on it do nothing.
                            if (statesManager.appVisible) {
                                statesManager.statusText.setOnClickListener(null);
                            }
                            else {
                                statesManager.statusText.setOnClickListener(new ActionClickListener(this));
                            }

                            // the button layout is only set up while the app is not visible
                            if (statesManager.appVisible) {
                                statesManager.buttonLayout = null;
                            }
                            else {
                                statesManager.buttonLayout = (ConstraintLayout) statesManager.overlayView2.findViewById(R.id.buttonLayoutId);
                                // Converts 44 dp to pixels by multiplying by the display density
                                // and truncating. At density 2.0 the button bar is 88 px tall, at
                                // 1.5 it is 66 px, and at 2.625 it is 115 px.
                                int l = (int) (statesManager.resources.getDisplayMetrics().density * 44.0F);
                                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) statesManager.buttonLayout.getLayoutParams();
                                lp.height = l;
                                statesManager.buttonLayout.setLayoutParams(lp);
                            }

                            statesManager.callLayout = (ConstraintLayout) statesManager.overlayView2.findViewById(R.id.callLayoutId);

                            statesManager.statusText2 = (TextView) statesManager.overlayView2.findViewById(R.id.statusText2Id);

                            statesManager.infoText = (TextView) statesManager.overlayView2.findViewById(R.id.infoTextId);

                            statesManager.updateActionBarText();

                            statesManager.webView = (OrcaWebView) statesManager.overlayView2.findViewById(R.id.webViewId);

                            // The bridge is an inner-class instance of the controller bound to
                            // this web view. It is registered before loadHomeUrl because WebView
                            // exposes added interfaces only from the next page load.
                            TelephoneCallController.WebBridge bridge = statesManager.new WebBridge(statesManager.webView);
                            statesManager.webView.addJavascriptInterface(bridge, "androidJavascriptInterface");

                            statesManager.webView.setWebViewClient(new InUcWebViewClient(this));
                            statesManager.webView.setWebChromeClient(new InUcWebChromeClient(this));
                            statesManager.webView.setOrcaWebViewListener(new WebViewListener(this));

                            // Login state and badge are cleared before the new page loads, so
                            // values from an earlier session do not carry over.
                            statesManager.telephoneState.ucLogin = false;
                            statesManager.telephoneState.ucBadge = "";

                            // Command id 30001 is sent with the current displayMode before the
                            // page load, and busyToneActive is raised right after it.
                            statesManager.sendSwitchCommand(30001, statesManager.displayMode);
                            statesManager.busyToneActive = true;

                            // The account is looked up again with the current profile id. If it is
                            // null, no home URL is loaded, but the overlay is still attached
                            // below.
                            SipAccountInfo activeAccount = statesManager.callManager.getSvInfo(statesManager.callManager.getUseProfileId());

                            if (activeAccount != null) {
                                // A failure while setting the account or loading the page is only
                                // logged, so the overlay is still added to the window.
                                try {
                                    statesManager.webView.setAccount(activeAccount);
                                    statesManager.webView.loadHomeUrl();
                                } catch (Exception e) {
                                    statesManager.logger.e(e);
                                }
                            }

                            // Attaching the view is the last setup step, and
                            // updateWebViewVisibility(View.GONE) follows at once. An exception
                            // from addView lands in the outer catch.
                            statesManager.overlayWindowManager.addView(statesManager.overlayView2, params);
                            statesManager.updateWebViewVisibility(View.GONE);
                        }
                        else {
                            statesManager.logger.t("[In-UC] startWebView() End.");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during setup is logged and swallowed. Fields assigned before the
                // failure stay in place, and the end log still runs.
                statesManager.logger.e(e);
            }

            // Reached only when no early return happened, whether setup succeeded or threw.
            statesManager.logger.t("startWebView() End.");
        }
    }
}
