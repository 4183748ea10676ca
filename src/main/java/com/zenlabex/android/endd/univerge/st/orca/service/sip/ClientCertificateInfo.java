/*
 * Pairs a client X.509 certificate with its private key so the two can be passed between
 * components as a Parcelable. Both fields are written with Parcel.writeValue and read back with
 * readValue in the same order, certificate first. Either field may be null, since the no-argument
 * constructor leaves both unset.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.sip;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class ClientCertificateInfo implements Parcelable, Cloneable {


    /**
     * transient affects only Java serialization; these fields still travel in the parcel.
     */
    public transient X509Certificate mX509Certificate = null;
    public transient PrivateKey mPrivateKey= null;

    public static final Parcelable.Creator<ClientCertificateInfo> CREATOR
            = new Parcelable.Creator<ClientCertificateInfo>() {
        @Override
        public ClientCertificateInfo createFromParcel(Parcel in) {
            return new ClientCertificateInfo().readFromParcel(in);
        }

        @Override
        public ClientCertificateInfo[] newArray(int size) {
            return new ClientCertificateInfo[size];
        }
    };

    public ClientCertificateInfo() {
    }

    private ClientCertificateInfo readFromParcel(Parcel in)
    {
        // The read order must match writeToParcel: certificate first, then key.
        mX509Certificate = (X509Certificate)in.readValue(X509Certificate.class.getClassLoader());
        mPrivateKey = (PrivateKey)in.readValue(PrivateKey.class.getClassLoader());
        return this;
    }

    public ClientCertificateInfo(
            X509Certificate x509Certificate
            , PrivateKey privateKey) {
        mX509Certificate = x509Certificate;
        mPrivateKey = privateKey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Neither type is Parcelable, so writeValue stores them through Java serialization, which
        // both certificates and keys support.
        dest.writeValue(mX509Certificate);
        dest.writeValue(mPrivateKey);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public PrivateKey getPrivateKey() {
        return mPrivateKey;
    }

    public X509Certificate getX509Certificate() {
        return mX509Certificate;
    }

    public void setPrivateKey(PrivateKey mPrivateKey) {
        this.mPrivateKey = mPrivateKey;
    }

    public void setX509Certificate(X509Certificate mX509Certificate) {
        this.mX509Certificate = mX509Certificate;
    }
}
