/*
 * Gets one location fix from the fused location provider and passes latitude and longitude to a
 * LocationListener. startLocation checks permission and location availability, then registers this
 * object as the callback and can arm a timeout. Whichever comes first, a result or the timeout,
 * stops updates and reports. When no fix is available, LOCATION_UNAUTHORIZED or LOCATION_UNKNOWN
 * replaces both coordinates.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

public class LocationHelper extends LocationCallback{
	private iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
	private Context mContext;

	private FusedLocationProviderClient fusedLocationProviderClient;

	LocationListener mLocationListener;
	/**
	 * Handler on the main looper, so the timeout runnable always runs on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()); 
	/**
	 * Milliseconds for postDelayed: the timeout fires 6 seconds after startLocation.
	 */
	private static final int LOCATION_TIMEOUT = 6000;

	/** 権限無し */
	public final static double LOCATION_UNAUTHORIZED 	= -999;
	/** 測位失敗(不明) */
	public final static double LOCATION_UNKNOWN 		= -998;


	public interface LocationListener{
		public void onLocationResult(double latitude, double longitude);
	}

	/**
	 * The listener may be null; every reporting path checks it before calling.
	 */
	public LocationHelper(Context context, LocationListener listener)
	{
		mContext = context;
		mLocationListener = listener;
	}

	@Override
	public void onLocationAvailability(LocationAvailability locationAvailability)
	{
		super.onLocationAvailability(locationAvailability);
		logger.t("[NG911] onLocationAvailability() [" + locationAvailability.isLocationAvailable() + "]");
	}

	@Override
	public void onLocationResult(LocationResult locationResult)
	{
		// Reports only the last location in the batch, or LOCATION_UNKNOWN for both values if that
		// is null, then calls stopLocation so one result ends the request and cancels its timeout.
		super.onLocationResult(locationResult);
		logger.t("[NG911] onLocationResult()");
		if(mLocationListener != null)
		{
			Location location = locationResult.getLastLocation();
			if(location != null)
			{
				mLocationListener.onLocationResult(location.getLatitude(), location.getLongitude());
			}
			else
			{
				mLocationListener.onLocationResult(LOCATION_UNKNOWN, LOCATION_UNKNOWN);
			}
		}

		stopLocation();
	}

	//-----------------------------------------------------
	/**
	 * 位置情報開始
	 */
	public void startLocation(boolean checkTimeout) {
		try {
			logger.w("[NG911] startLocation(" + checkTimeout + ")");

			// Without fine-location permission the listener gets LOCATION_UNAUTHORIZED, and with
			// location disabled it gets LOCATION_UNKNOWN; both are reported at once and nothing is
			// registered.
			if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				logger.w("[NG911] startLocation() End, Not permission.");
				if(mLocationListener != null)
				{
					mLocationListener.onLocationResult(LOCATION_UNAUTHORIZED, LOCATION_UNAUTHORIZED);
				}
				return;
			}

			if (!PermissionUtil.isGPSEnabled(mContext))
			{
				logger.w("[NG911] startLocation() End, GPS is disabled.");
				if(mLocationListener != null)
				{
					mLocationListener.onLocationResult(LOCATION_UNKNOWN, LOCATION_UNKNOWN);
				}
				return;
			}


			// The client is kept in a field so stopLocation can remove this callback later;
			// calling stopLocation before any start only clears the handler.
			fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext);
			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

			if(checkTimeout)
			{
				// Without checkTimeout the request stays active until a result arrives or
				// stopLocation is called.
				mHandler.postDelayed(mLocationTimeoutRunnable, LOCATION_TIMEOUT);
			}

			logger.t("[NG911] startLocation() LocationRequest...");
			// The null Looper makes callbacks arrive on the calling thread.
			fusedLocationProviderClient.requestLocationUpdates(locationRequest, this, null);
		} catch (Exception e) {
			logger.e(e);
		}
	}

	/**
	 * 位置情報停止
	 */
	public void stopLocation() {
		try {
			if (fusedLocationProviderClient != null) {
				logger.w("[NG911] stopLocation()");
				fusedLocationProviderClient.removeLocationUpdates(this);
			}

			// Removing the timeout here means a result that arrives first cancels it, and calling
			// stopLocation twice does no harm.
			mHandler.removeCallbacks(mLocationTimeoutRunnable);

		} catch (Exception e) {
			logger.e(e);
		}
	}

	/**
	 * タイムアウトチェック
	 */
	Runnable mLocationTimeoutRunnable = new Runnable() {

		@Override
		public void run() {
			// Updates are removed before the listener hears LOCATION_UNKNOWN.
			logger.w("[NG911] Location Timeout...");
			stopLocation();
			if(mLocationListener != null)
			{
				mLocationListener.onLocationResult(LOCATION_UNKNOWN, LOCATION_UNKNOWN);
			}
		}
	};
}
