/*
 * Defines the binder contract of the OpenAPI service: call handling, login, profile settings and
 * tone, lamp and vibration tests. A client gets an ISTService from Stub.asInterface. A Proxy
 * writes the interface token and the arguments in declared order into a parcel, sends it under a
 * fixed transaction code and decodes the reply. Stub.onTransact on the service side reads the same
 * fields in the same order, calls the implementation and writes a no-exception header followed by
 * the result. Booleans travel as int 1 or 0, single parcelables as a 1 or 0 presence marker
 * followed by their fields, and arrays as typed arrays.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import com.zenlabex.android.endd.univerge.st.orca.service.main.DefaultDeviceInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.HoldToneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IncomingLampList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ProfileListInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.UserInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VibrationList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.VolumeInfo;

import android.os.IInterface;

/**
 * Binder interface of STService, the OpenAPI service other apps bind with the action
 * "com.zenlabex.android.endd.univerge.st.orca.openapi.ISTService". Every request but getVersion,
 * isServiceRunning and startSession names the session that startSession opened.
 */
public interface ISTService extends IInterface {
    /**
     * Binder stub of the OpenAPI service. STService extends Stub; other apps call through
     * asInterface, which gives a Proxy for a remote binder. Both sides must agree on DESCRIPTOR, the
     * transaction codes and the order in which each call writes and reads its arguments.
     */
    public static abstract class Stub extends android.os.Binder implements ISTService {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface
         * before each case reads its arguments; a mismatch makes enforceInterface throw
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.zenlabex.android.endd.univerge.st.orca.openapi.ISTService";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus an offset that follows the alphabetical order
         * of the method names, so adding a method in the middle shifts every later code; with
         * FIRST_CALL_TRANSACTION equal to 1, answerCall is code 1 and unregisterCallback code 65.
         */
        static final int TRANSACTION_answerCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_answerCallWithVideo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_callPickup = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_callPickupWithScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_callVm = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_callVmWithScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_cancelTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_changeAudioDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_completeTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_consultationCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_dialCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_dialCallWithScreen = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_dialCallWithVideo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_dialDigits = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_endSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_exportProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getHoldToneList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getIncomingLampList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getLoginStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getProfileDefaultDeviceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getProfileList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getProfileRingtoneInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getProfileUserInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getProfileVolumeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getRingtoneList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getUseProfileInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        /**
         * Code 28 on the wire; getVersion sends nothing but the token.
         */
        static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getVibrationList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_hangupCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_holdCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_importConfigureFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_initialize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
        /**
         * isServiceRunning also sends only the token, so neither call depends on a session id.
         */
        static final int TRANSACTION_isServiceRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_login = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_loginCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_loginChangeProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_logout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_logoutNotUnregister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_makeNewProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_rejectCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_removeProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_renameProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_sendDigit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_setMicMute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_setProfileDefaultDeviceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_setProfileRingtoneInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_setProfileUserInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_setProfileVolumeInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_setUseProfileInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_setupTransfer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_startHoldToneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_startIncomingLampTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_startRingtoneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 54);
        /**
         * startSession's request begins with the event list rather than a session id, like
         * getStatus.
         */
        static final int TRANSACTION_startSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_startVibrationTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_stopHoldToneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_stopIncomingLampTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_stopRingtoneTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_stopVibrationTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_stopVmIncomingAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_unholdCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_uninitialize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 63);
        /**
         * The highest code; onTransact passes anything it does not match to Binder's default
         * handling.
         */
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 64);

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, which is what lets
            // queryLocalInterface in asInterface find it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISTService asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // In the same process the local object is returned directly, so calls skip parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test stops another interface registered under the same descriptor
            // string from being cast to ISTService.
            if (((iin != null) && (iin instanceof ISTService))) {
                return ((ISTService) iin);
            }
            // A remote binder gets a new Proxy on every call; a Proxy holds nothing but the
            // binder.
            return new Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            // On the service side the stub is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case checks the token, reads the arguments in exactly the order the matching
            // Proxy method wrote them, calls the implementation and writes the no-exception header
            // before the result; returning true tells Binder the code was handled. Incoming
            // transactions run on the service process's binder threads, so implementations can be
            // entered by several clients at once.
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR; this case does no token check.
                case android.os.IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Reads one string, the session id; the boolean result goes back as int 1 or 0
                // right after the header, and the Proxy turns any nonzero int into true.
                case TRANSACTION_answerCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.answerCall(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same one-string request as answerCall; only the code and the implementation
                // method that gets the id differ.
                case TRANSACTION_answerCallWithVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.answerCallWithVideo(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads two strings, session id first and pickup number second; both are strings,
                // so a swapped order on one side would go unnoticed by the parcel and pass each
                // value to the wrong parameter.
                case TRANSACTION_callPickup: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.callPickup(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Uses the same two-string layout as callPickup under its own code.
                case TRANSACTION_callPickupWithScreen: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.callPickupWithScreen(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads a single session id; a null written by the client is read back as null and
                // passed to callVm unchanged.
                case TRANSACTION_callVm: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.callVm(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same single-string layout as callVm, with the result again encoded as int 1 or
                // 0.
                case TRANSACTION_callVmWithScreen: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.callVmWithScreen(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id only; the outcome follows writeNoException, so the client
                // reads the header before the value.
                case TRANSACTION_cancelTransfer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.cancelTransfer(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads a string and then an int; the int reaches changeAudioDevice as sent, with
                // no range check at this layer.
                case TRANSACTION_changeAudioDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.changeAudioDevice(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Takes only the session id and answers with the usual boolean int.
                case TRANSACTION_completeTransfer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.completeTransfer(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads two strings in order, the session id and then connectaddress.
                case TRANSACTION_consultationCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.consultationCall(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads two strings; a client calling dialCall("s1", "200") makes _arg0 "s1" and
                // _arg1 "200".
                case TRANSACTION_dialCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.dialCall(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same layout as dialCall; only the transaction code selects the screen variant.
                case TRANSACTION_dialCallWithScreen: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.dialCallWithScreen(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same two-string layout again; code FIRST_CALL_TRANSACTION + 12 is what routes it
                // here rather than to dialCall.
                case TRANSACTION_dialCallWithVideo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.dialCallWithVideo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and then a digits string, both with readString; the digits
                // are passed on whole, without splitting or checks.
                case TRANSACTION_dialDigits: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.dialDigits(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // One string in, boolean int out; this layer keeps no record of sessions, so
                // ending one changes nothing here.
                case TRANSACTION_endSession: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.endSession(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads three strings in the order id, profileId, path; profileId is a string here
                // even though the profile getters take an int.
                case TRANSACTION_exportProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    boolean _result = this.exportProfile(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Returns an array: writeTypedArray writes -1 for a null array, otherwise the
                // length and then each element behind its own presence marker, so both a null
                // array and null elements reach the client.
                case TRANSACTION_getHoldToneList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    HoldToneList[] _result = this.getHoldToneList(_arg0);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Replies with the same typed-array encoding as getHoldToneList, built from
                // IncomingLampList elements.
                case TRANSACTION_getIncomingLampList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    IncomingLampList[] _result = this.getIncomingLampList(_arg0);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // A single parcelable result is preceded by a marker: 1 and then its fields when
                // present, a lone 0 when the implementation returned null.
                case TRANSACTION_getLoginStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    LoginStatus _result = this.getLoginStatus(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads the session id and an int profile id, then replies with a marker-prefixed
                // DefaultDeviceInfo or a lone 0 for null.
                case TRANSACTION_getProfileDefaultDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    DefaultDeviceInfo _result = this.getProfileDefaultDeviceInfo(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Replies with a ProfileListInfo array, encoded like the other list getters.
                case TRANSACTION_getProfileList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    ProfileListInfo[] _result = this.getProfileList(_arg0);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Reads string, int, int, with profileid before ringerType; the two ints look
                // alike in the parcel, so only their order tells them apart.
                case TRANSACTION_getProfileRingtoneInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    RingtoneInfo _result = this.getProfileRingtoneInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads the session id and an int profile id; the UserInfo comes back behind the
                // presence marker.
                case TRANSACTION_getProfileUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    UserInfo _result = this.getProfileUserInfo(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same request shape as getProfileUserInfo, answered with a VolumeInfo behind the
                // presence marker.
                case TRANSACTION_getProfileVolumeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    VolumeInfo _result = this.getProfileVolumeInfo(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Replies with a RingtoneList array, where length -1 stands for null.
                case TRANSACTION_getRingtoneList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    RingtoneList[] _result = this.getRingtoneList(_arg0);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Unlike most cases the first field is the event list, read with
                // createTypedArrayList, which yields null when the client sent a null list; the
                // session id string comes after it.
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<EventType> _arg0;
                    _arg0 = data.createTypedArrayList(EventType.CREATOR);
                    String _arg1;
                    _arg1 = data.readString();
                    GetStatusResponse _result = this.getStatus(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // The only case whose result is a plain int, written as is with no marker and no
                // boolean mapping.
                case TRANSACTION_getUseProfileInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _result = this.getUseProfileInfo(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // No arguments follow the token; the reply carries a GetVersionResponse behind the
                // presence marker.
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    GetVersionResponse _result = this.getVersion();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Replies with a VibrationList array in the same encoding as the other list
                // getters.
                case TRANSACTION_getVibrationList: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    VibrationList[] _result = this.getVibrationList(_arg0);
                    reply.writeNoException();
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Reads one session id string and answers with a boolean int.
                case TRANSACTION_hangupCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.hangupCall(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same shape as hangupCall, returning holdCall's boolean as 1 or 0.
                case TRANSACTION_holdCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.holdCall(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and then fileName, which is passed on to the implementation
                // as read.
                case TRANSACTION_importConfigureFile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.importConfigureFile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id string and returns initialize's boolean as 1 or 0.
                case TRANSACTION_initialize: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.initialize(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads nothing after the token, so a client can call it before it has any
                // session.
                case TRANSACTION_isServiceRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isServiceRunning();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads three strings and an int in the order id, loginId, password, profileId,
                // and replies with a LoginResponse behind the presence marker.
                case TRANSACTION_login: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    int _arg3;
                    _arg3 = data.readInt();
                    LoginResponse _result = this.login(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // One string in, boolean int out, like the other single-id calls.
                case TRANSACTION_loginCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.loginCancel(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and then an int slot number.
                case TRANSACTION_loginChangeProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.loginChangeProfile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id only and returns logout's result as int 1 or 0.
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.logout(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same layout as logout under a separate code.
                case TRANSACTION_logoutNotUnregister: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.logoutNotUnregister(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads three strings, id, copyProfileId and profileName; the result is a string
                // written with writeString, so a null comes back as null without a marker.
                case TRANSACTION_makeNewProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    String _result = this.makeNewProfile(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // The callback arrives as a strong binder; asInterface turns it into an
                // ISTServiceCallback, the client's own object when the client is in this process,
                // and null when the client sent none.
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    ISTServiceCallback _arg1;
                    _arg1 = ISTServiceCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerCallback(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and returns rejectCall's boolean.
                case TRANSACTION_rejectCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.rejectCall(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and then an int slot number.
                case TRANSACTION_removeProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.removeProfile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads string, int, string, that is id, slotNumber, profileName; the int sits
                // between the two strings and the Proxy must write it there too.
                case TRANSACTION_renameProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    _arg2 = data.readString();
                    boolean _result = this.renameProfile(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads two strings, the session id and then digit; nothing here limits digit to
                // one character.
                case TRANSACTION_sendDigit: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.sendDigit(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // The boolean argument is read as an int and any nonzero value counts as true, so
                // both 1 and 2 mean mute.
                case TRANSACTION_setMicMute: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    boolean _result = this.setMicMute(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // After id and profileId comes a marker int: nonzero makes
                // DefaultDeviceInfo.CREATOR rebuild the object from the fields that follow, and
                // zero passes null to the implementation.
                case TRANSACTION_setProfileDefaultDeviceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    DefaultDeviceInfo _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = DefaultDeviceInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg2 = null;
                    }
                    boolean _result = this.setProfileDefaultDeviceInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads two ints and then a marker-prefixed RingtoneInfo; reading them in any
                // other order would shift every later field and corrupt the object.
                case TRANSACTION_setProfileRingtoneInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    RingtoneInfo _arg3;
                    if ((0 != data.readInt())) {
                        _arg3 = RingtoneInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg3 = null;
                    }
                    boolean _result = this.setProfileRingtoneInfo(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id, an int profile index, and then a UserInfo behind a
                // presence marker.
                case TRANSACTION_setProfileUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    UserInfo _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = UserInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg2 = null;
                    }
                    boolean _result = this.setProfileUserInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same layout as setProfileUserInfo, with a VolumeInfo as the optional object.
                case TRANSACTION_setProfileVolumeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    VolumeInfo _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = VolumeInfo.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg2 = null;
                    }
                    boolean _result = this.setProfileVolumeInfo(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and a slot number int, then replies with a boolean.
                case TRANSACTION_setUseProfileInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.setUseProfileInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads a single session id and replies with setupTransfer's boolean.
                case TRANSACTION_setupTransfer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.setupTransfer(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and then an int hold tone index, passed on without a check.
                case TRANSACTION_startHoldToneTest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.startHoldToneTest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and then an int lamp colour value.
                case TRANSACTION_startIncomingLampTest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.startIncomingLampTest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the session id and then a url string.
                case TRANSACTION_startRingtoneTest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _result = this.startRingtoneTest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the event list first and the apiLevel string second, in the same order as
                // getStatus, and replies with a StartSessionResponse behind the presence marker.
                case TRANSACTION_startSession: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<EventType> _arg0;
                    _arg0 = data.createTypedArrayList(EventType.CREATOR);
                    String _arg1;
                    _arg1 = data.readString();
                    StartSessionResponse _result = this.startSession(_arg0, _arg1);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads the session id and then an int vibration index.
                case TRANSACTION_startVibrationTest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _result = this.startVibrationTest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads only the session id; the code alone says which test to stop.
                case TRANSACTION_stopHoldToneTest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.stopHoldToneTest(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads a single session id and replies with a boolean.
                case TRANSACTION_stopIncomingLampTest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.stopIncomingLampTest(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same single-id layout as the other stop calls.
                case TRANSACTION_stopRingtoneTest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.stopRingtoneTest(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the id alone; no index is needed to stop.
                case TRANSACTION_stopVibrationTest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.stopVibrationTest(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Takes the id alone and answers with the boolean int like its neighbours.
                case TRANSACTION_stopVmIncomingAction: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.stopVmIncomingAction(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Same single-id layout as holdCall: id in, int 1 or 0 out.
                case TRANSACTION_unholdCall: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.unholdCall(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the id and returns uninitialize's boolean.
                case TRANSACTION_uninitialize: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.uninitialize(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Reads the callback binder exactly as registerCallback does; a client that passes
                // null sends a null binder, which arrives here as null.
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    ISTServiceCallback _arg1;
                    _arg1 = ISTServiceCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterCallback(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes with no case go to Binder's default handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side ISTService for a binder in another process. Every method takes two pooled
         * parcels, writes the token and arguments, calls transact with flags 0 so it waits for a
         * reply, lets readException rethrow any error the service reported, decodes the result,
         * and recycles both parcels in finally even when transact throws.
         */
        private static class Proxy implements ISTService {
            /**
             * Set once in the constructor; calls on a dead binder throw DeadObjectException, which
             * is a RemoteException.
             */
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                // Returns the remote binder, so asInterface on it yields another proxy to the same
                // service.
                return remote;
            }

            /**
             * Returns the service's boolean, or throws RemoteException when the binder is dead or
             * the transaction fails.
             */
            @Override
            public boolean answerCall(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    // Blocks the calling thread until the service method returns, so calling from
                    // the main thread stalls it for that time.
                    remote.transact(Stub.TRANSACTION_answerCall, _data, _reply, 0);
                    // Rethrows an exception the service reported in the reply before any result is
                    // read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels come from a pool and go back to it here, even when transact
                    // threw.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the token and id under the answerCallWithVideo code; otherwise the same as
             * answerCall.
             */
            @Override
            public boolean answerCallWithVideo(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_answerCallWithVideo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then pickupnumber; onTransact reads them back in that order.
             */
            @Override
            public boolean callPickup(String id, String pickupnumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(pickupnumber);
                    remote.transact(Stub.TRANSACTION_callPickup, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the same parcel as callPickup under the screen variant's code.
             */
            @Override
            public boolean callPickupWithScreen(String id, String pickupnumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(pickupnumber);
                    remote.transact(Stub.TRANSACTION_callPickupWithScreen, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id; the result is true only when the reply int is nonzero.
             */
            @Override
            public boolean callVm(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_callVm, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id under the callVmWithScreen code.
             */
            @Override
            public boolean callVmWithScreen(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_callVmWithScreen, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id and waits for the boolean answer.
             */
            @Override
            public boolean cancelTransfer(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_cancelTransfer, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the device int after the id, the order onTransact reads.
             */
            @Override
            public boolean changeAudioDevice(String id, int device) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(device);
                    remote.transact(Stub.TRANSACTION_changeAudioDevice, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id and returns the service's boolean.
             */
            @Override
            public boolean completeTransfer(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_completeTransfer, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then connectaddress.
             */
            @Override
            public boolean consultationCall(String id, String connectaddress) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(connectaddress);
                    remote.transact(Stub.TRANSACTION_consultationCall, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then callnumber; a null callnumber is written as a null string and
             * reaches the service as null.
             */
            @Override
            public boolean dialCall(String id, String callnumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(callnumber);
                    remote.transact(Stub.TRANSACTION_dialCall, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same parcel layout as dialCall; only the code passed to transact differs.
             */
            @Override
            public boolean dialCallWithScreen(String id, String callnumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(callnumber);
                    remote.transact(Stub.TRANSACTION_dialCallWithScreen, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same layout as dialCall, sent with the dialCallWithVideo code.
             */
            @Override
            public boolean dialCallWithVideo(String id, String callnumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(callnumber);
                    remote.transact(Stub.TRANSACTION_dialCallWithVideo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the id and the digits string in one transaction.
             */
            @Override
            public boolean dialDigits(String id, String digits) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(digits);
                    remote.transact(Stub.TRANSACTION_dialDigits, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id; the reply holds only the boolean.
             */
            @Override
            public boolean endSession(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_endSession, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes three strings, id, profileId and path, in that order.
             */
            @Override
            public boolean exportProfile(String id, String profileId, String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(profileId);
                    _data.writeString(path);
                    remote.transact(Stub.TRANSACTION_exportProfile, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Reads the array with createTypedArray, which gives null when the service sent -1 and
             * otherwise builds each element through HoldToneList.CREATOR.
             */
            @Override
            public HoldToneList[] getHoldToneList(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                HoldToneList[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_getHoldToneList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(HoldToneList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Decodes the array as getHoldToneList does, through IncomingLampList.CREATOR.
             */
            @Override
            public IncomingLampList[] getIncomingLampList(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                IncomingLampList[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_getIncomingLampList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(IncomingLampList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns null when the reply's marker is 0; otherwise LoginStatus.CREATOR reads the
             * object from the rest of the reply.
             */
            @Override
            public LoginStatus getLoginStatus(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                LoginStatus _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_getLoginStatus, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = LoginStatus.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and profileid, then decodes an optional DefaultDeviceInfo from the marker
             * and the fields after it.
             */
            @Override
            public DefaultDeviceInfo getProfileDefaultDeviceInfo(String id, int profileid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                DefaultDeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(profileid);
                    remote.transact(Stub.TRANSACTION_getProfileDefaultDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = DefaultDeviceInfo.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Decodes the array through ProfileListInfo.CREATOR; the result is null when the
             * service returned null.
             */
            @Override
            public ProfileListInfo[] getProfileList(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                ProfileListInfo[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_getProfileList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(ProfileListInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes profileid before ringerType; getProfileRingtoneInfo(id, 2, 1) puts 2 and then
             * 1 in the parcel, and the stub reads them back in that order.
             */
            @Override
            public RingtoneInfo getProfileRingtoneInfo(String id, int profileid, int ringerType) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                RingtoneInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(profileid);
                    _data.writeInt(ringerType);
                    remote.transact(Stub.TRANSACTION_getProfileRingtoneInfo, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = RingtoneInfo.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Decodes a UserInfo only when the marker is nonzero and returns null otherwise.
             */
            @Override
            public UserInfo getProfileUserInfo(String id, int profileid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                UserInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(profileid);
                    remote.transact(Stub.TRANSACTION_getProfileUserInfo, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = UserInfo.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the same request as getProfileUserInfo; decodes a VolumeInfo or returns null.
             */
            @Override
            public VolumeInfo getProfileVolumeInfo(String id, int profileid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VolumeInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(profileid);
                    remote.transact(Stub.TRANSACTION_getProfileVolumeInfo, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = VolumeInfo.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Decodes the array through RingtoneList.CREATOR.
             */
            @Override
            public RingtoneList[] getRingtoneList(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                RingtoneList[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_getRingtoneList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(RingtoneList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * writeTypedList writes -1 for a null list, otherwise the size and each element behind
             * a presence marker; the id follows the list, matching the stub's read order.
             */
            @Override
            public GetStatusResponse getStatus(java.util.List<EventType> eventTypeList, String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                GetStatusResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(eventTypeList);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = GetStatusResponse.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the reply int unchanged, with no boolean mapping.
             */
            @Override
            public int getUseProfileInfo(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_getUseProfileInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends only the token, so it works before any session exists; the result is null when
             * the marker is 0.
             */
            @Override
            public GetVersionResponse getVersion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                GetVersionResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = GetVersionResponse.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Decodes the array through VibrationList.CREATOR.
             */
            @Override
            public VibrationList[] getVibrationList(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VibrationList[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_getVibrationList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(VibrationList.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id and gets the boolean answer back.
             */
            @Override
            public boolean hangupCall(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_hangupCall, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id under the holdCall code; the reply is decoded like every boolean.
             */
            @Override
            public boolean holdCall(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_holdCall, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then fileName.
             */
            @Override
            public boolean importConfigureFile(String id, String fileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(fileName);
                    remote.transact(Stub.TRANSACTION_importConfigureFile, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id; returns true only for a nonzero reply int.
             */
            @Override
            public boolean initialize(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_initialize, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends nothing beyond the token; an unreachable service shows up as RemoteException,
             * not as false.
             */
            @Override
            public boolean isServiceRunning() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isServiceRunning, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id, loginId and password as strings and profileId as an int, in that order;
             * the result is null when the marker is 0.
             */
            @Override
            public LoginResponse login(String id, String loginId, String password, int profileId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                LoginResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(loginId);
                    _data.writeString(password);
                    _data.writeInt(profileId);
                    remote.transact(Stub.TRANSACTION_login, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = LoginResponse.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id and returns loginCancel's boolean.
             */
            @Override
            public boolean loginCancel(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_loginCancel, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then slotNumber.
             */
            @Override
            public boolean loginChangeProfile(String id, int slotNumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(slotNumber);
                    remote.transact(Stub.TRANSACTION_loginChangeProfile, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id and returns the service's boolean.
             */
            @Override
            public boolean logout(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the same parcel as logout under its own code.
             */
            @Override
            public boolean logoutNotUnregister(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_logoutNotUnregister, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id, copyProfileId and profileName; the reply is a single string read with
             * readString and may be null.
             */
            @Override
            public String makeNewProfile(String id, String copyProfileId, String profileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(copyProfileId);
                    _data.writeString(profileName);
                    remote.transact(Stub.TRANSACTION_makeNewProfile, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the callback's binder, or a null binder for a null callback, and the service
             * rebuilds an ISTServiceCallback from it; the callback object stays in the client and
             * is entered from the service through that binder.
             */
            @Override
            public boolean registerCallback(String id, ISTServiceCallback mISTServiceCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeStrongBinder(((((mISTServiceCallback) != null)) ? (mISTServiceCallback.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id and returns rejectCall's boolean.
             */
            @Override
            public boolean rejectCall(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_rejectCall, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then slotNumber.
             */
            @Override
            public boolean removeProfile(String id, int slotNumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(slotNumber);
                    remote.transact(Stub.TRANSACTION_removeProfile, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id, slotNumber and profileName; the int between the two strings must stay in
             * that position.
             */
            @Override
            public boolean renameProfile(String id, int slotNumber, String profileName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(slotNumber);
                    _data.writeString(profileName);
                    remote.transact(Stub.TRANSACTION_renameProfile, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then digit.
             */
            @Override
            public boolean sendDigit(String id, String digit) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(digit);
                    remote.transact(Stub.TRANSACTION_sendDigit, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Encodes isMute as 1 or 0 after the id.
             */
            @Override
            public boolean setMicMute(String id, boolean isMute) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(((isMute) ? (1) : (0)));
                    remote.transact(Stub.TRANSACTION_setMicMute, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes a 1 followed by the object's fields, or a lone 0 when settingInfo is null;
             * flags 0 because this is an argument, not a return value.
             */
            @Override
            public boolean setProfileDefaultDeviceInfo(String id, int profileId, DefaultDeviceInfo settingInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(profileId);
                    if ((settingInfo != null)) {
                        _data.writeInt(1);
                        settingInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_setProfileDefaultDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes profileId and ringerType before the optional RingtoneInfo, the order the stub
             * reads them.
             */
            @Override
            public boolean setProfileRingtoneInfo(String id, int profileId, int ringerType, RingtoneInfo ringtoneInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(profileId);
                    _data.writeInt(ringerType);
                    if ((ringtoneInfo != null)) {
                        _data.writeInt(1);
                        ringtoneInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_setProfileRingtoneInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the optional UserInfo after the index, with the same 1 or 0 marker.
             */
            @Override
            public boolean setProfileUserInfo(String id, int profileIndex, UserInfo setInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(profileIndex);
                    if ((setInfo != null)) {
                        _data.writeInt(1);
                        setInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_setProfileUserInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the optional VolumeInfo after the index, marker first.
             */
            @Override
            public boolean setProfileVolumeInfo(String id, int profileIndex, VolumeInfo info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(profileIndex);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_setProfileVolumeInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then slotNumber.
             */
            @Override
            public boolean setUseProfileInfo(String id, int slotNumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(slotNumber);
                    remote.transact(Stub.TRANSACTION_setUseProfileInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id and returns setupTransfer's boolean.
             */
            @Override
            public boolean setupTransfer(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_setupTransfer, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then holdtoneIndex.
             */
            @Override
            public boolean startHoldToneTest(String id, int holdtoneIndex) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(holdtoneIndex);
                    remote.transact(Stub.TRANSACTION_startHoldToneTest, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then lampColor.
             */
            @Override
            public boolean startIncomingLampTest(String id, int lampColor) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(lampColor);
                    remote.transact(Stub.TRANSACTION_startIncomingLampTest, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then url.
             */
            @Override
            public boolean startRingtoneTest(String id, String url) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_startRingtoneTest, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the event list before apiLevel and returns null when the service sent no
             * StartSessionResponse.
             */
            @Override
            public StartSessionResponse startSession(java.util.List<EventType> eventList, String apiLevel) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                StartSessionResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(eventList);
                    _data.writeString(apiLevel);
                    remote.transact(Stub.TRANSACTION_startSession, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = StartSessionResponse.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes id and then vibrationIndex.
             */
            @Override
            public boolean startVibrationTest(String id, int vibrationIndex) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(vibrationIndex);
                    remote.transact(Stub.TRANSACTION_startVibrationTest, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id alone; the transaction code, not an argument, tells the service which
             * test to stop.
             */
            @Override
            public boolean stopHoldToneTest(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_stopHoldToneTest, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id alone under the stopIncomingLampTest code.
             */
            @Override
            public boolean stopIncomingLampTest(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_stopIncomingLampTest, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id alone under the stopRingtoneTest code.
             */
            @Override
            public boolean stopRingtoneTest(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_stopRingtoneTest, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id alone under the stopVibrationTest code.
             */
            @Override
            public boolean stopVibrationTest(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_stopVibrationTest, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id and returns the service's boolean.
             */
            @Override
            public boolean stopVmIncomingAction(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_stopVmIncomingAction, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends a single id; the reply decodes like holdCall's.
             */
            @Override
            public boolean unholdCall(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_unholdCall, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the id and returns uninitialize's boolean.
             */
            @Override
            public boolean uninitialize(String id) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(Stub.TRANSACTION_uninitialize, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends the callback binder the same way registerCallback does, so the service
             * receives the same client binder it was given there.
             */
            @Override
            public boolean unregisterCallback(String id, ISTServiceCallback mISTServiceCallback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeStrongBinder(((((mISTServiceCallback) != null)) ? (mISTServiceCallback.asBinder()) : (null)));
                    remote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Through a Proxy every method here can throw RemoteException; in-process callers reach the
     * stub's methods directly, so transport errors arise only across processes.
     */
    public boolean answerCall(String id) throws android.os.RemoteException;

    public boolean answerCallWithVideo(String id) throws android.os.RemoteException;

    public boolean callPickup(String id, String pickupnumber) throws android.os.RemoteException;

    public boolean callPickupWithScreen(String id, String pickupnumber) throws android.os.RemoteException;

    public boolean callVm(String id) throws android.os.RemoteException;

    public boolean callVmWithScreen(String id) throws android.os.RemoteException;

    public boolean cancelTransfer(String id) throws android.os.RemoteException;

    /**
     * The device value is an int whose accepted range is set by the implementation.
     */
    public boolean changeAudioDevice(String id, int device) throws android.os.RemoteException;

    public boolean completeTransfer(String id) throws android.os.RemoteException;

    public boolean consultationCall(String id, String connectaddress) throws android.os.RemoteException;

    public boolean dialCall(String id, String callnumber) throws android.os.RemoteException;

    public boolean dialCallWithScreen(String id, String callnumber) throws android.os.RemoteException;

    public boolean dialCallWithVideo(String id, String callnumber) throws android.os.RemoteException;

    public boolean dialDigits(String id, String digits) throws android.os.RemoteException;

    public boolean endSession(String id) throws android.os.RemoteException;

    /**
     * profileId is a string here, unlike the int profile ids of the getters below.
     */
    public boolean exportProfile(String id, String profileId, String path) throws android.os.RemoteException;

    public HoldToneList[] getHoldToneList(String id) throws android.os.RemoteException;

    public IncomingLampList[] getIncomingLampList(String id) throws android.os.RemoteException;

    /**
     * Can return null; a remote caller then receives the 0 marker and gets null back.
     */
    public LoginStatus getLoginStatus(String id) throws android.os.RemoteException;

    public DefaultDeviceInfo getProfileDefaultDeviceInfo(String id, int profileid) throws android.os.RemoteException;

    public ProfileListInfo[] getProfileList(String id) throws android.os.RemoteException;

    /**
     * The two ints are profileid and then ringerType, and their order is part of the wire format.
     */
    public RingtoneInfo getProfileRingtoneInfo(String id, int profileid, int ringerType) throws android.os.RemoteException;

    public UserInfo getProfileUserInfo(String id, int profileid) throws android.os.RemoteException;

    public VolumeInfo getProfileVolumeInfo(String id, int profileid) throws android.os.RemoteException;

    public RingtoneList[] getRingtoneList(String id) throws android.os.RemoteException;

    /**
     * The event list comes before the id, the reverse of most methods.
     */
    public GetStatusResponse getStatus(java.util.List<EventType> eventTypeList, String id) throws android.os.RemoteException;

    /**
     * Returns a plain int, the one non-boolean scalar result in the interface.
     */
    public int getUseProfileInfo(String id) throws android.os.RemoteException;

    /**
     * Takes no session id.
     */
    public GetVersionResponse getVersion() throws android.os.RemoteException;

    public VibrationList[] getVibrationList(String id) throws android.os.RemoteException;

    public boolean hangupCall(String id) throws android.os.RemoteException;

    public boolean holdCall(String id) throws android.os.RemoteException;

    public boolean importConfigureFile(String id, String fileName) throws android.os.RemoteException;

    public boolean initialize(String id) throws android.os.RemoteException;

    /**
     * Takes no arguments at all.
     */
    public boolean isServiceRunning() throws android.os.RemoteException;

    /**
     * Sends loginId and password as plain strings inside the parcel.
     */
    public LoginResponse login(String id, String loginId, String password, int profileId) throws android.os.RemoteException;

    public boolean loginCancel(String id) throws android.os.RemoteException;

    public boolean loginChangeProfile(String id, int slotNumber) throws android.os.RemoteException;

    public boolean logout(String id) throws android.os.RemoteException;

    public boolean logoutNotUnregister(String id) throws android.os.RemoteException;

    /**
     * Returns a string that may be null.
     */
    public String makeNewProfile(String id, String copyProfileId, String profileName) throws android.os.RemoteException;

    /**
     * The callback is passed as a binder, so the service can call back into the client process.
     */
    public boolean registerCallback(String id, ISTServiceCallback mISTServiceCallback) throws android.os.RemoteException;

    public boolean rejectCall(String id) throws android.os.RemoteException;

    public boolean removeProfile(String id, int slotNumber) throws android.os.RemoteException;

    /**
     * The slot number sits between the two strings on the wire.
     */
    public boolean renameProfile(String id, int slotNumber, String profileName) throws android.os.RemoteException;

    public boolean sendDigit(String id, String digit) throws android.os.RemoteException;

    /**
     * The boolean is sent as an int, and any nonzero value reads as true.
     */
    public boolean setMicMute(String id, boolean isMute) throws android.os.RemoteException;

    /**
     * settingInfo may be null; the presence marker carries that across.
     */
    public boolean setProfileDefaultDeviceInfo(String id, int profileId, DefaultDeviceInfo settingInfo) throws android.os.RemoteException;

    /**
     * The two ints come before the optional RingtoneInfo on the wire.
     */
    public boolean setProfileRingtoneInfo(String id, int profileId, int ringerType, RingtoneInfo ringtoneInfo) throws android.os.RemoteException;

    public boolean setProfileUserInfo(String id, int profileIndex, UserInfo setInfo) throws android.os.RemoteException;

    public boolean setProfileVolumeInfo(String id, int profileIndex, VolumeInfo info) throws android.os.RemoteException;

    public boolean setUseProfileInfo(String id, int slotNumber) throws android.os.RemoteException;

    public boolean setupTransfer(String id) throws android.os.RemoteException;

    public boolean startHoldToneTest(String id, int holdtoneIndex) throws android.os.RemoteException;

    public boolean startIncomingLampTest(String id, int lampColor) throws android.os.RemoteException;

    public boolean startRingtoneTest(String id, String url) throws android.os.RemoteException;

    /**
     * Takes apiLevel instead of a session id; the id used by the other calls comes back in the
     * response.
     */
    public StartSessionResponse startSession(java.util.List<EventType> eventList, String apiLevel) throws android.os.RemoteException;

    public boolean startVibrationTest(String id, int vibrationIndex) throws android.os.RemoteException;

    public boolean stopHoldToneTest(String id) throws android.os.RemoteException;

    public boolean stopIncomingLampTest(String id) throws android.os.RemoteException;

    public boolean stopRingtoneTest(String id) throws android.os.RemoteException;

    public boolean stopVibrationTest(String id) throws android.os.RemoteException;

    public boolean stopVmIncomingAction(String id) throws android.os.RemoteException;

    public boolean unholdCall(String id) throws android.os.RemoteException;

    public boolean uninitialize(String id) throws android.os.RemoteException;

    /**
     * Expects the same callback given to registerCallback; only its binder crosses the process
     * boundary.
     */
    public boolean unregisterCallback(String id, ISTServiceCallback mISTServiceCallback) throws android.os.RemoteException;
}
