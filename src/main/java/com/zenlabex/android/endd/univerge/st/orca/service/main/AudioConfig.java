/*
 * Holds seven integer audio settings in public fields and passes them between processes as a
 * Parcelable. writeToParcel emits them as seven ints in a fixed order, and CREATOR builds a fresh
 * instance whose readFromParcel consumes them in that same order; clone gives a field-for-field
 * copy of an instance.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Audio configuration parameters
 */
public class AudioConfig implements Parcelable, Cloneable {

    /**
     * transient only keeps these fields out of Java serialization; writeToParcel still sends every
     * one of them. An instance not read from a parcel starts with codecType 2, samplingRate 128
     * and frameSize 160, and all other fields at 0.
     */
    public transient int operationMode = 0;
    public transient int audioChannel = 0;
    public transient int audioFormat = 0;
    public transient int codecType = 2;
    public transient int samplingRate = 128;
    public transient int frameSize = 160;
    public transient int volumeLevel = 0;

    private void copyFrom(AudioConfig source) {
        operationMode = source.operationMode;
        audioChannel = source.audioChannel;
        audioFormat = source.audioFormat;
        codecType = source.codecType;
        samplingRate = source.samplingRate;
        frameSize = source.frameSize;
        volumeLevel = source.volumeLevel;
    }

    /**
     * Must read in exactly the order writeToParcel writes. All seven values are ints of the same
     * size, so swapping two lines would silently exchange their values instead of failing. It
     * returns this so CREATOR can allocate and fill an instance in one expression.
     */
    private AudioConfig readFromParcel(Parcel in) {
        operationMode = in.readInt();
        audioChannel = in.readInt();
        audioFormat = in.readInt();
        codecType = in.readInt();
        samplingRate = in.readInt();
        frameSize = in.readInt();
        volumeLevel = in.readInt();
        return this;
    }

    @Override
    protected AudioConfig clone() throws CloneNotSupportedException {
        AudioConfig cloned = (AudioConfig) super.clone();
        cloned.copyFrom(this);
        return cloned;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(operationMode);
        out.writeInt(audioChannel);
        out.writeInt(audioFormat);
        out.writeInt(codecType);
        out.writeInt(samplingRate);
        out.writeInt(frameSize);
        out.writeInt(volumeLevel);
    }

    public static final Parcelable.Creator<AudioConfig> CREATOR =
            new Parcelable.Creator<AudioConfig>() {
                @Override
                public AudioConfig createFromParcel(Parcel in) {
                    return new AudioConfig().readFromParcel(in);
                }

                @Override
                public AudioConfig[] newArray(int size) {
                    return new AudioConfig[size];
                }
            };
}
