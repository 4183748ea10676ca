/*
 * Shows a small text overlay window, half the display width and a third of its height, in a bottom
 * corner of the screen. All state is static and shared. `init` stores the context.
 * `startPhsTestMode` builds the handler, window manager, layout params and view, then adds the
 * overlay. `refleshPhsTestModeInfo` posts text updates to that handler. `stopPhsTestMode` removes
 * the overlay and clears the handler, window manager, view and context. Calls must go `init`, then
 * start, then updates, then stop, because start dereferences the stored context.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.st500.R;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

public class PhsTestModeView {

	static iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

	static Context _context;
	static View view;
	static WindowManager wm;
	static Handler handler = null;
	static WindowManager.LayoutParams params;

	/**
	 * Only the first call after class load, or after `stopPhsTestMode` has set the context to
	 * null, stores the context and returns true; later calls keep the earlier context and return
	 * false.
	 */
	public static boolean init(Context context) {
		if (_context == null) {
			logger.t("init()");
			_context = context;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the stored context, so it throws if called before `init` or after `stopPhsTestMode`.
	 */
	private static boolean isRtl() {
		return _context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * PHS-Test-Modeの画面情報を更新
	 * 
	 * @param info
	 *            表示情報
	 */
	public static void refleshPhsTestModeInfo(final String info) {
		try {
			// Before start or after stop the handler is null, so the update is dropped without any
			// log.
			if (view != null && handler != null) {
				// The Runnable runs on the thread whose Looper the handler was bound to in
				// `startPhsTestMode`, so the view is changed on that thread and not on the
				// caller's.
				handler.post(new Runnable() {

					@Override
					public void run() {
						// If stop runs after the post but before this runs, the null view or
						// context throws here, and the exception is only logged.
						try {
							TextView textView = (TextView) view.findViewById(R.id.phstestmodetext);
							if (textView != null) {
								textView.setText(info);
								textView.setTypeface(Typeface.MONOSPACE);
								// The gravity is chosen again on each update, `START` for
								// right-to-left layouts and `END` otherwise, and reapplied through
								// `updateViewLayout`.
								if (isRtl()) {
									params.gravity = Gravity.START | Gravity.BOTTOM;
								} else {
									params.gravity = Gravity.END | Gravity.BOTTOM;
								}
								wm.updateViewLayout(view, params);
							}
						} catch (Exception e) {
							logger.e("refleshPhsTestModeInfo()", e);
						}
					}

				});
			}
		} catch (Exception e) {
			logger.e("refleshPhsTestModeInfo()", e);
		}
	}

	@SuppressLint("InflateParams")
	public static void startPhsTestMode() {
		logger.t("startPhsTestMode() Start.");

		// `new Handler()` binds to the current thread's Looper, so this must be called on a thread
		// that has one; otherwise the constructor throws.
		handler = new Handler();

		LayoutInflater layoutInflater = LayoutInflater.from(_context);

		wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		// Example: a 1280x800 display gives an overlay of 640x266, because integer division drops
		// the remainder of 800/3.
		display.getSize(point);

		int type;
		int flags;
		// From Android O, apps use `TYPE_APPLICATION_OVERLAY` instead of `TYPE_SYSTEM_OVERLAY`. In
		// both branches the flags stop the overlay from taking focus or touches, so input reaches
		// the windows below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		} else {
			type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
			flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}

		params = new WindowManager.LayoutParams((point.x / 2), (point.y / 3), type, flags, PixelFormat.TRANSLUCENT);

		if (isRtl()) {
			params.gravity = Gravity.START | Gravity.BOTTOM;
		} else {
			params.gravity = Gravity.END | Gravity.BOTTOM;
		}
		// Offsets the window 10 pixels from the edges chosen by gravity.
		params.x = 10;
		params.y = 10;

		// Inflated with no parent, because the window manager is what attaches it; hence the
		// `InflateParams` suppression.
		view = layoutInflater.inflate(R.layout.activity_phs_test_mode, null);

		wm.addView(view, params);

		// The preference is set only after `addView` returns, so if `addView` throws, the mode is
		// not recorded as on.
		GuiPreferenceHelper.setPhsTestMode(_context, true);
		logger.t("startPhsTestMode() End.");
	}

	public static void stopPhsTestMode() {
		logger.t("stopPhsTestMode() Start.");

		// Nulling the handler first makes any later refresh call a no-op.
		handler = null;
		try {
			if (wm != null) {
				wm.removeView(view);
			}
		} catch (Exception e) {
			logger.e(e);
		} finally {
			wm = null;
			view = null;
			// Runs in `finally`, so the flag is reset and the context cleared even when
			// `removeView` throws, which lets `init` accept a new context.
			GuiPreferenceHelper.setPhsTestMode(_context, false);
			_context = null;
		}
		logger.t("stopPhsTestMode() End.");
	}
}
