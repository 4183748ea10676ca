/*
 * Parcelable, cloneable holder of three IntPair port values. Each one is written with writeValue
 * and read back in the same order with readValue, using IntPair's class loader, so null values
 * survive a round trip as null. clone gives the copy its own IntPair objects by cloning each one.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

/** Service ports. */
public class ServicePorts
		implements Parcelable, Cloneable {

	public transient IntPair primaryPort = null;
	public transient IntPair secondaryPort = null;
	public transient IntPair backupPort = null;

	@Override
	protected ServicePorts clone() throws CloneNotSupportedException {
		ServicePorts other = (ServicePorts) super.clone();
		other.copyFrom(this);
		return other;
	}

	private void copyFrom(ServicePorts other) {
		// The three clones run in order inside one try. If primaryPort is null, the exception is
		// logged and all three fields keep the references super.clone copied; if only backupPort
		// is null, the first two fields are fresh copies.
		try {
			this.primaryPort = other.primaryPort.clone();
			this.secondaryPort = other.secondaryPort.clone();
			this.backupPort = other.backupPort.clone();
		} catch (Exception e) {
			iMeRuLogger logger = iMeRuLogger.getLogger("MainController");
			logger.logError("ServicePorts clone error");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ServicePorts> CREATOR = new Creator<ServicePorts>() {

		@Override
		public ServicePorts createFromParcel(Parcel in) {
			return new ServicePorts().readFromParcel(in);
		}

		@Override
		public ServicePorts[] newArray(int size) {
			return new ServicePorts[size];
		}

	};

	private ServicePorts readFromParcel(Parcel in) {
		this.primaryPort = (IntPair) in.readValue(IntPair.class.getClassLoader());
		this.secondaryPort = (IntPair) in.readValue(IntPair.class.getClassLoader());
		this.backupPort = (IntPair) in.readValue(IntPair.class.getClassLoader());
		return this;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(this.primaryPort);
		out.writeValue(this.secondaryPort);
		out.writeValue(this.backupPort);
	}

}
