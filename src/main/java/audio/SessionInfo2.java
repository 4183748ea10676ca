/*
 * Holds an id, label, name and tag as public fields, and is declared Parcelable and Cloneable so
 * it can go through Parcel-based Android APIs and be copied.
 */
package audio;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionInfo2 implements Parcelable, Cloneable {

	public transient int    id = 0;
    public transient int  label = 0;
    public transient  String  name = null;
    public transient String tag = null;

    public SessionInfo2() {
        super();
    }

    private void copyFrom(SessionInfo2 src) {
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
    
    public static final Parcelable.Creator<SessionInfo2> CREATOR = new Parcelable.Creator<SessionInfo2>() {
		public SessionInfo2 createFromParcel(Parcel in) {
			return new SessionInfo2().readFromParcel(in);
		}

		public SessionInfo2[] newArray(int size) {
			return new SessionInfo2[size];
		}
	};

	private SessionInfo2 readFromParcel(Parcel in) {
        return this;
    }
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected SessionInfo2 clone() throws CloneNotSupportedException {
        // super.clone() copies all four fields shallowly, so the clone shares the same name and
        // tag String objects.
        SessionInfo2 clone = (SessionInfo2) super.clone();
        clone.copyFrom(this);
        return clone;
    }
}
