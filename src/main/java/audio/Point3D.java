/*
 * A mutable 3D point of three doubles that can be sent through an Android Parcel and cloned.
 * writeToParcel and readFromParcel use the same X, Y, Z order, which must stay matched. transient
 * affects only Java serialization, not Parcel.
 */
package audio;

import android.os.Parcel;
import android.os.Parcelable;

public class Point3D implements Parcelable, Cloneable {

    public transient double X;
    public transient double Y;
    public transient double Z;

    public Point3D() {
        super();
    }

    private void copyFrom(Point3D src) {
        this.X = src.X;
        this.Y = src.Y;
        this.Z = src.Z;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.X);
        dest.writeDouble(this.Y);
        dest.writeDouble(this.Z);
    }

    public static final Parcelable.Creator<Point3D> CREATOR = new Parcelable.Creator<Point3D>() {
        public Point3D createFromParcel(Parcel in) {
            return new Point3D().readFromParcel(in);
        }

        public Point3D[] newArray(int size) {
            return new Point3D[size];
        }
    };

    private Point3D readFromParcel(Parcel in) {
        this.X = in.readDouble();
        this.Y = in.readDouble();
        this.Z = in.readDouble();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected Point3D clone() throws CloneNotSupportedException {
        // super.clone() returns a field-by-field copy, and all fields are primitives, so the clone
        // shares no state with this point.
        Point3D clone = (Point3D) super.clone();
        clone.copyFrom(this);
        return clone;
    }
}
