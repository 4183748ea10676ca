/*
 * Holds a set of integer options, three activity class names, two limits and a timeout, and moves
 * them between components as a Parcelable. writeToParcel writes the fields in a fixed order.
 * readFromParcel, reached through CREATOR, reads them back in that same order into a new default
 * instance. clone gives a separate holder whose String fields still point at the same immutable
 * strings. The transient modifiers only keep the fields out of Java serialization and have no
 * effect on parceling.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

public class AppLaunchConfig implements Parcelable, Cloneable {

    public transient int optionA = 1;
    public transient int optionB = 1;
    /**
     * The default is a fully qualified class name, carried as a plain String and never resolved or
     * checked here.
     */
    public transient String callActivityName = "com.zenlabex.android.endd.univerge.st.st500.CallActivity";
    public transient int optionC = 1;
    public transient int optionD = 1;

    public transient int optionE = 1;
    public transient int optionF = 1;
    public transient int optionG = 1;
    public transient int optionH = 1;
    public transient int optionI = 1;
    public transient int optionJ = 1;
    public transient int optionK = 1;
    public transient String imActivityName = "com.zenlabex.android.endd.univerge.st.st500.ImDialogActivity";
    public transient String vmActivityName = "com.zenlabex.android.endd.univerge.st.st500.VmDialogActivity";

    /**
     * Both limits default to 0, and nothing in this class limits their range.
     */
    public transient int limitA = 0;
    public transient int limitB = 0;
    /**
     * The default of 1000 is passed through unchanged, and no unit or range is enforced here.
     */
    public transient int timeoutMillis = 1000;

    /**
     * optionL comes last in every copy, read and write sequence, so a new field added after it
     * must go at the end of all three.
     */
    public transient int optionL = 1;

    /**
     * Assigns every field from info in the same grouping as the parcel layout. Strings are shared
     * by reference and, being immutable, cannot be changed through either holder.
     */
    private void copyFrom(AppLaunchConfig info) {

        this.optionA            = info.optionA;
        this.optionB            = info.optionB;
        this.callActivityName   = info.callActivityName;

        this.optionC            = info.optionC;
        this.optionD            = info.optionD;

        this.optionE            = info.optionE;
        this.optionF            = info.optionF;
        this.optionG            = info.optionG;
        this.optionH            = info.optionH;
        this.optionI            = info.optionI;
        this.optionJ            = info.optionJ;
        this.optionK            = info.optionK;
        this.imActivityName     = info.imActivityName;
        this.vmActivityName     = info.vmActivityName;

        this.limitA             = info.limitA;
        this.limitB             = info.limitB;
        this.timeoutMillis      = info.timeoutMillis;

        this.optionL            = info.optionL;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because a Parcel carries no
     * field names. Swapping two int reads would mix values without any error, and reading a String
     * where an int was written throws off every later field. Returns this so CREATOR can chain it
     * onto a new instance.
     */
    private AppLaunchConfig readFromParcel(Parcel source) {

        this.optionA            = source.readInt();
        this.optionB            = source.readInt();
        this.callActivityName   = source.readString();

        this.optionC            = source.readInt();
        this.optionD            = source.readInt();

        this.optionE            = source.readInt();
        this.optionF            = source.readInt();
        this.optionG            = source.readInt();
        this.optionH            = source.readInt();
        this.optionI            = source.readInt();
        this.optionJ            = source.readInt();
        this.optionK            = source.readInt();
        this.imActivityName     = source.readString();
        this.vmActivityName     = source.readString();

        this.limitA             = source.readInt();
        this.limitB             = source.readInt();
        this.timeoutMillis      = source.readInt();

        this.optionL            = source.readInt();

        return this;
    }

    public static final Parcelable.Creator<AppLaunchConfig>
            CREATOR    =
            new Parcelable.Creator<AppLaunchConfig>() {

                @Override
                public AppLaunchConfig createFromParcel(Parcel source) {
                    // Starts from a default instance, but the parcel overwrites every field, so
                    // none of the defaults reach the caller.
                    return new AppLaunchConfig().readFromParcel(source);
                }

                @Override
                public AppLaunchConfig[] newArray(int size) {
                    return new AppLaunchConfig[size];
                }
            };

    @Override
    protected AppLaunchConfig clone() throws CloneNotSupportedException {

        // super.clone already makes a shallow field copy, and copyFrom then assigns the same
        // values again, so the result matches this instance field for field.
        AppLaunchConfig inst = (AppLaunchConfig) super.clone();
        inst.copyFrom(this);
        return inst;
    }

    @Override
    public int describeContents() {
        // 0 means none of the parceled contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order defines the parcel layout: two ints, a String, nine ints, two Strings,
        // then four ints ending with optionL.
        dest.writeInt(this.optionA);
        dest.writeInt(this.optionB);
        dest.writeString(this.callActivityName);

        dest.writeInt(this.optionC);
        dest.writeInt(this.optionD);

        dest.writeInt(this.optionE);
        dest.writeInt(this.optionF);
        dest.writeInt(this.optionG);
        dest.writeInt(this.optionH);
        dest.writeInt(this.optionI);
        dest.writeInt(this.optionJ);
        dest.writeInt(this.optionK);
        dest.writeString(this.imActivityName);
        dest.writeString(this.vmActivityName);

        dest.writeInt(this.limitA);
        dest.writeInt(this.limitB);
        dest.writeInt(this.timeoutMillis);

        dest.writeInt(this.optionL);

    }

}
