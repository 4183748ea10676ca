/*
 * Shows and edits the eight server address slots of one profile, each pairing an address with a
 * name, by reading and writing SipAccountInfo through a bound IMainController. onResume binds the
 * service, onServiceConnected registers controllerCallback and loads the list, and onPause
 * unregisters and unbinds. Telephone state events arrive on the callback and post their UI work,
 * such as the profile progress dialog and list reloads, to uiHandler. Tapping a slot edits its
 * address, and the long-press listeners rename a slot or switch profiles through this activity's
 * package-private methods. The mRunning and mDestroyed flags, guarded by lock, stop late service
 * callbacks from acting after pause or destroy.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.SipAccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntArrayParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.contact.PreferenceViewUtils;
import app.dialog.DialogFragmentBase;
import app.dialog.MessageDialogFragment;
import app.dialog.SipAddressDialog;
import app.entity.ConnectionState;
import app.history.ServerAddressListAdapter;

public class ServerAddressActivity extends FragmentActivity {
    iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Written under lock in onCreate and onDestroy; when it is true, onServiceConnected unbinds at
     * once.
     */
    public boolean mDestroyed = false;
    /**
     * True between onResume and onPause. Service callbacks check it under lock and return early
     * when it is false.
     */
    private boolean mRunning = true;
    /**
     * Guards mDestroyed and mRunning, which lifecycle methods write and service callbacks read.
     */
    private final Object lock = new Object();
    /**
     * Handler on the main looper, used to move callback work onto the UI thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once, on the first list load that returns items, and bound to the list view; later
     * loads only invalidate it.
     */
    private ServerAddressListAdapter adapter = null;
    /**
     * Backing list shared with the adapter, so loadAddressList2 refills it in place rather than
     * replacing it. Its indexes match slot positions, and it may hold null entries.
     */
    ArrayList<ConnectionState> addressItems = new ArrayList<>();
    /**
     * Set in onServiceConnected and cleared on disconnect. Most methods call it without a null
     * check and rely on their catch blocks.
     */
    IMainController mainController = null;
    /**
     * Non-null only while the profile progress dialog exists; read and written on the UI thread.
     */
    private ProgressDialog progressDialog;
    /**
     * Base for slot profile ids: slot n is switched to with EXTERNAL_PROFILE_ID + n.
     */
    final static int EXTERNAL_PROFILE_ID = 100;
    /**
     * Intent extra keys, read in onCreate and onNewIntent and then removed from the intent.
     */
    final static String ADDRESS_PROFILE_ID = "ADDRESS_PROFILE_ID";
    final static String ADDRESS_TITLE = "ADDRESS_TITLE";
    /**
     * Profile whose settings are edited. The value -1, from a missing extra, ends the activity in
     * onCreate.
     */
    private int profileId = 0;
    private boolean redundantTitle = false;
    /**
     * Read once in onCreate; when it is true, getServerSwitchable2 returns false.
     */
    private boolean isGT890 = false;



    /**
     * Bound in onResume with flags 0. A connection that completes after pause or destroy is
     * released again.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.logTrace("onServiceConnected");

            synchronized (lock) {
                // Pause or destroy can happen before the bind completes, so the connection is
                // released here instead of being kept.
                if (mDestroyed || !mRunning) {
                    logger.logTrace("Activity is not running");
                    try {
                        unbindService(serviceConnection);
                    } catch (Exception e) {
                        logger.logErrorWithCause("unbindService. ", e);
                    }
                    return;
                }
            }

            // Registers for telephone state events, then fills the list now that the controller is
            // available.
            mainController = IMainController.Stub.asInterface(service);
            registerCallback();
            reloadAddressList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logger.logTrace("onServiceDisconnected");
            mainController = null;
        }

    };

    /**
     * Only onTelephoneState and onError act; the other events are ignored on this screen.
     */
    private IMainControllerCallback controllerCallback = new IMainControllerCallback.Stub() {

        @Override
        public void onCstaForwarding(StatusRecord status) {
        }

        @Override
        public void onTelephoneState(final TelephoneState telState) {
            logger.logTrace("[ServerAddressActivity]:onTelStateChange Start. " +
                    "init[" + telState.initializeState +
                    "] login[" + telState.sipLoginState +
                    "]  callState[" + telState.callState +
                    "]reinit[" + telState.codeC +
                    "] updateInfoType[" + telState.eventType +
                    "] connectingIP[" + telState.connectingIp + "]");

            // Events that arrive after onPause are dropped.
            synchronized (lock) {
                if (!mRunning) {
                    logger.logTrace("Activity is not running");
                    return;
                }
            }

            // A codeC of 1 shows a non-cancelable profile progress dialog. Any other value closes
            // that dialog and reloads the list if the dialog existed.
            if (telState.codeC == 1) {
                // Checked here and again inside the runnable, because several events can be posted
                // before the dialog is created; the inner check keeps it to one dialog.
                if (progressDialog == null && uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(ServerAddressActivity.this);
                                progressDialog.setMessage(getString(R.string.making_profile));
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                DialogHelper.setDialogWidth(progressDialog);
                            }
                        }
                    });
                }
            } else {
                if (uiHandler != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads only when a progress dialog existed, so ordinary events do
                            // not refresh the list on this path.
                            if (progressDialog != null) {
                                reloadAddressList();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = null;
                            }
                        }
                    });
                }
            }

            // This value pair posts a reload, which is skipped when an in-use slot of the current
            // list already matches the registered address.
            if (telState.sipLoginState == 2
                    && telState.eventType == 2) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reloadAddressListChecked(true);
                    }
                });
            }

            // This value pair reloads against the connecting IP carried by the event, so the slot
            // matching that IP is the one marked in use.
            if (telState.sipLoginState == 1
                    && telState.eventType == 50000
            ) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAddressList2(false, telState.connectingIp);
                    }
                });
            }
        }

        @Override
        public void onTelStatesChanged(TelephoneState summaryState, OrcaTelState[] callStates) {
        }

        @Override
        public void onCstaRecordAndStop(ScheduleEntry entry) {
        }

        @Override
        public void onPresence(StringTriple entry) {
        }

        @Override
        public void onInUcInfo(TelephoneState states, int a) {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig con) {
        }

        @Override
        public void onError(int errorCode) {
            // Any controller error shows the connection error.
            restartOnError();
        }

        @Override
        public void onCommunicationState(IntFlagParcel status) {
        }

        @Override
        public void onCheckSync() {
        }
    };

    /**
     * throwIfFailed turns a false result into RemoteException, so a refused unregister and a
     * binder failure both show the connection error.
     */
    private void unregisterCallback() {

        if (mainController == null)
            return;

        try {
            throwIfFailed(mainController.unregisterObserver(controllerCallback));
        } catch (RemoteException e) {
            restartOnError();
        }

    }

    /**
     * Compares the edited profile with the one in use. Any failure, including a null controller,
     * shows the connection error.
     */
    private void markReLoginifSameProfile() {
        try {
            int useProfileId = mainController.getProfileInUse();

            if (profileId == useProfileId) {
                GuiPreferenceHelper.setReLogin(getApplicationContext(), true);
            }
        } catch (Exception e) {
            restartOnError();
        }

    }

    /**
     * isAvailable chooses between the redundant address title and the plain one.
     */
    private void updateTitle(boolean isAvailable) {
        if (isAvailable) {
            setTitle(R.string.system_sip_address_redundant);
        } else {
            setTitle(R.string.system_sip_address);
        }
    }


    /**
     * Simple OK-only message dialog. Message text size 18 (dp) is passed to MessageDialogFragment as
     * is.
     */
    final void showErrorDialog(String errorMessage) {
        MessageDialogFragment newMsgDialog = new MessageDialogFragment();
        newMsgDialog.setMessageTextSize(18);
        newMsgDialog.setMessage(errorMessage);
        newMsgDialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        newMsgDialog.show(getSupportFragmentManager(), "error");
    }


    /**
     * As in unregisterCallback, a false return is handled like a remote failure.
     */
    private void registerCallback() {
        if (mainController == null)
            return;

        try {
            throwIfFailed(mainController.registerCallback(controllerCallback));
        } catch (RemoteException e) {
            restartOnError();
        }
    }

    /**
     * Reads the profile's SipAccountInfo, changes one field and writes the whole object back,
     * returning the controller's result. pageIndex 2 sets the name of slot itemIndex and pageIndex
     * 1 sets its address; for example, (5, 1, text) sets instanceId. It returns false when the
     * device is null or a call throws.
     */
    final boolean setAddressField(int itemIndex, int pageIndex, String itemValue) {

        boolean result = false;
        try {
            SipAccountInfo device = mainController.getSvInfo(profileId);

            if (device != null) {
                switch (pageIndex) {
                    case 2:
                        // server name
                        if (itemValue != null) {
                            // Reached only with non-null text. A null name leaves the field
                            // unchanged, but the object is still saved.
                            switch (itemIndex) {
                                case 0:
                                    device.serverName = itemValue;
                                    break;

                                case 1:
                                    device.secondaryServerName = itemValue;
                                    break;

                                case 2:
                                    device.displayName = itemValue;
                                    break;

                                case 3:
                                    device.outboundProxy = itemValue;
                                    break;

                                case 4:
                                    device.privateKeyPath = itemValue;
                                    break;

                                case 5:
                                    device.domain = itemValue;
                                    break;

                                case 6:
                                    device.contactParams = itemValue;
                                    break;

                                case 7:
                                    device.accountTag = itemValue;
                                    break;
                            }
                        }
                        break;

                    case 1:
                        // server address
                        switch (itemIndex) {
                            // Addresses are written even when null. The slot-to-field pairing
                            // matches getServerAddressItems; for example, slot 2 is userAgent,
                            // with displayName as its name.
                            case 0:
                                device.pbxAddress = itemValue;
                                break;

                            case 1:
                                device.secondaryPbxAddress = itemValue;
                                break;

                            case 2:
                                device.userAgent = itemValue;
                                break;

                            case 3:
                                device.certificatePath = itemValue;
                                break;

                            case 4:
                                device.caPath = itemValue;
                                break;

                            case 5:
                                device.instanceId = itemValue;
                                break;

                            case 6:
                                device.pushToken = itemValue;
                                break;

                            case 7:
                                device.note = itemValue;
                                break;
                        }
                        break;
                }

                // Runs for any pageIndex and itemIndex, including values outside 0..7 that change
                // nothing.
                result = mainController.setSipAccountInfo(profileId, device);
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        return result;
    }

    /**
     * Returns the address of slot position, or null when the device is null, the position is
     * outside 0..7 or a call throws.
     */
    private String getAddressField(int position) {
        String result = null;
        try {
            SipAccountInfo device = mainController.getSvInfo(profileId);

            if (device != null) {
                switch (position) {
                    case 0:
                        result = device.pbxAddress;
                        break;

                    case 1:
                        result = device.secondaryPbxAddress;
                        break;

                    case 2:
                        result = device.userAgent;
                        break;

                    case 3:
                        result = device.certificatePath;
                        break;

                    case 4:
                        result = device.caPath;
                        break;

                    case 5:
                        result = device.instanceId;
                        break;

                    case 6:
                        result = device.pushToken;
                        break;

                    case 7:
                        result = device.note;
                        break;
                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        return result;
    }

    private int getServerAddressEditable2(HashMap<String, Integer> properties, int position) {
        // Looks up the address-editable flag of a slot under that slot's string-resource key. A
        // null map or a position outside 0..7 gives 0.
        logger.logInfo("getServerAddressEditable() Start. position[" + position + "]");
        int result;
        Integer value = null;

        if (properties != null) {
            try {
                switch (position) {
                    case 0:
                        value = properties.get(getString(R.string.key_pbx_sip_address_1));
                        break;
                    case 1:
                        value = properties.get(getString(R.string.key_pbx_sip_address_2));
                        break;
                    case 2:
                        value = properties.get(getString(R.string.key_pbx_sip_address_3));
                        break;
                    case 3:
                        value = properties.get(getString(R.string.key_pbx_sip_address_4));
                        break;
                    case 4:
                        value = properties.get(getString(R.string.key_pbx_sip_address_5));
                        break;
                    case 5:
                        value = properties.get(getString(R.string.key_pbx_sip_address_6));
                        break;
                    case 6:
                        value = properties.get(getString(R.string.key_pbx_sip_address_7));
                        break;
                    case 7:
                        value = properties.get(getString(R.string.key_pbx_sip_address_8));
                        break;
                }
            } catch (Exception e) {
                logger.logException(e);
            }
        }

        // A missing key counts as not editable
        if (value != null) {
            result = value;
        } else {
            result = 0;
        }


        logger.logInfo("getServerAddressEditable() End. position[" + position + "] result[" + result + "]");
        return result;
    }

    /**
     * Builds all eight slots: address, name, and the addressEditable
     * and nameEditable flags. A slot is inUse only if its address equals
     * registeredAddress and this profile is the one in use. When the device is null or an
     * exception occurs, the array keeps null entries, which later calls must tolerate.
     */
    private ConnectionState[] getServerAddressItems(String registeredAddress) {
        logger.logTrace("getServerAddressItems Start.");
        // Always eight entries, one per slot, whatever the device returns.
        ConnectionState[] result = new ConnectionState[8];

        try {
            // A map that is not a HashMap throws ClassCastException, which the catch turns into
            // the connection error.
            HashMap<String, Integer> properties = (HashMap<String, Integer>) mainController.getItemEditableMap(profileId);
            SipAccountInfo address = mainController.getSvInfo(profileId);
            int profileInUse = mainController.getProfileInUse();
            int i = 0;

            if (address != null) {
                // Row i holds slot i's address and name, the same pairing that setAddressField and
                // getServerAddressName use. This local array is separate from the addressItems
                // field.
                String[][] addressItems = new String[][]{
                        {address.pbxAddress, address.serverName},
                        {address.secondaryPbxAddress, address.secondaryServerName},
                        {address.userAgent, address.displayName},
                        {address.certificatePath, address.outboundProxy},
                        {address.caPath, address.privateKeyPath},
                        {address.instanceId, address.domain},
                        {address.pushToken, address.contactParams},
                        {address.note, address.accountTag}
                };

                while (i < addressItems.length) {
                    ConnectionState ca = result[i] = new ConnectionState();
                    ca.address = addressItems[i][0];
                    ca.name = addressItems[i][1];

                    ca.addressEditable = getServerAddressEditable2(properties, i);
                    ca.nameEditable = getServerNameEditable2(properties, i);

                    // address may be null if the device field is null, and this call then throws into
                    // the catch and shows the connection error.
                    if (result[i].address.equals(registeredAddress)) {
                        // A matching address marks the slot in use only when this profile is the
                        // one in use. Slots that do not match are not assigned here.
                        result[i].inUse = profileId == profileInUse;
                    }
                    ++i;
                }
            }
        } catch (Exception e) {
            // Entries built before the failure stay filled, and the rest stay null.
            restartOnError();
        }

        return result;
    }

    /**
     * Returns -1 when no action is allowed, 0 when both renaming and switching are allowed, 1 when
     * only renaming is allowed and 2 when only switching is allowed. An empty address can never be
     * switched to. A name flag of 1 allows renaming. The connected slot of the profile in use can
     * only be renamed. For a profile not in use, only renaming is allowed.
     */
    final int getServerEditDialogType(ConnectionState item) {
        logger.logInfo("getServerEditDialogType() Start.");
        int dialogType = -1;

        try {
            int profileInUse = mainController.getProfileInUse();

            logger.logInfo("useProfileId[" + profileInUse + "] mProfileID[" + profileId + "]");
            // Example: with this profile in use, a slot that is not inUse, has nameEditable 1 and
            // an empty address gives 1 (rename only); the same slot with an address gives 0.
            if (profileInUse == profileId) {
                logger.logInfo("mUseId[" + item.inUse + "] mNameEditable[" + item.nameEditable + "]");
                if (item.inUse) {
                    if (item.nameEditable == 1) {
                        dialogType = 1;

                    } else {
                        dialogType = -1;
                    }

                } else {
                    logger.logInfo("srvAddress[" + item.address + "]");

                    if (item.nameEditable != 1) {
                        dialogType = item.address.isEmpty() ? -1 : 2;

                    } else {
                        dialogType = item.address.isEmpty() ? 1 : 0;
                    }
                }

            } else {
                // For a profile not in use, a name flag other than 1 leaves the result at -1.
                if (item.nameEditable == 1) {
                    dialogType = 1;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null address on the item, is logged and returns -1, so both
            // actions are refused.
            logger.logException(e);
        }
        logger.logInfo("getServerEditDialogType() End. result[" + dialogType + "]");
        return dialogType;
    }

    /**
     * Returns the slot's name, or the generic address title when it is empty or null.
     */
    final String getServerAddressName(int position) {
        // Stays empty when the device is null, the position is outside 0..7 or a call throws, so
        // the generic title is returned in those cases.
        String result = "";

        try {
            SipAccountInfo device = mainController.getSvInfo(profileId);

            if (device != null) {
                switch (position) {
                    case 0:
                        result = device.serverName;
                        break;

                    case 1:
                        result = device.secondaryServerName;
                        break;

                    case 2:
                        result = device.displayName;
                        break;

                    case 3:
                        result = device.outboundProxy;
                        break;

                    case 4:
                        result = device.privateKeyPath;
                        break;

                    case 5:
                        result = device.domain;
                        break;

                    case 6:
                        result = device.contactParams;
                        break;

                    case 7:
                        result = device.accountTag;
                        break;
                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        return (result == null || result.isEmpty()) ? getString(R.string.system_sip_address) : result;
    }

    private int getServerNameEditable2(HashMap<String, Integer> properties, int position) {
        // Same lookup as getServerAddressEditable2, but with the server-name keys; a value of 1
        // allows renaming.
        logger.logInfo("getServerNameEditable() Start. position[" + position + "]");
        int result;
        Integer value = null;

        if (properties != null) {
            try {
                switch (position) {
                    case 0:
                        value = properties.get(getString(R.string.key_server_name_01));
                        break;
                    case 1:
                        value = properties.get(getString(R.string.key_server_name_02));
                        break;
                    case 2:
                        value = properties.get(getString(R.string.key_server_name_03));
                        break;
                    case 3:
                        value = properties.get(getString(R.string.key_server_name_04));
                        break;
                    case 4:
                        value = properties.get(getString(R.string.key_server_name_05));
                        break;
                    case 5:
                        value = properties.get(getString(R.string.key_server_name_06));
                        break;
                    case 6:
                        value = properties.get(getString(R.string.key_server_name_07));
                        break;
                    case 7:
                        value = properties.get(getString(R.string.key_server_name_08));
                        break;
                }
            } catch (Exception e) {
                logger.logException(e);
            }
        }

        // A missing key counts as not editable
        if (value != null) {
            result = value;
        } else {
            result = 0;
        }


        logger.logInfo("getServerNameEditable() End. position[" + position + "] result[" + result + "]");
        return result;
    }

    /**
     * True only when all of these hold: isGT890 is false, the profile in use is this one or 0, the
     * priority list has exactly one entry equal to profileId, and isServerAddressRedundant4 is
     * true. Example: with profileId 3 and profile in use 0, priority values {3} go on to the
     * redundancy check, while {3, 5} give false.
     */
    final boolean getServerSwitchable2() {
        logger.logInfo("getServerSwitchable() Start.");
        boolean result = false;

        try {
            if (isGT890) {
                logger.logInfo("getServerSwitchable() End. mIsGT890[" + isGT890 + "] result[" + result + "]");

                return result;
            }

            int useProfileId = mainController.getProfileInUse();

            if (useProfileId == profileId || useProfileId == 0) {
                IntArrayParcel config = mainController.getProfilePrioritySettings();

                if (config != null && config.values != null) {
                    logger.logInfo("getServerSwitchable() priorityList.length[" + config.values.length + "]");
                    if (config.values.length == 1) {
                        logger.logInfo("getServerSwitchable() mProfileID[" + profileId + "] useProfileId[" + useProfileId + "] priorityListId[" + config.values[0] + "]");
                        if (profileId == config.values[0])
                            result = true;
                    }
                }
            }

            if (result) {
                result = isServerAddressRedundant4();
            }
        } catch (Exception e) {
            // isServerAddressRedundant4 catches its own failures, so a failure caught here happens
            // before result becomes true, and false is returned.
            logger.logException(e);
        }

        logger.logInfo("getServerSwitchable() End. result[" + result + "]");

        return result;
    }

    final boolean canShowDialog(DialogFragmentBase dialog) {
        // useDialogOpen is set while the address dialog is up, so no address or name dialog opens
        // over it. The fragment itself must also be neither resumed nor visible.
        return dialog != null && !useDialogOpen && !dialog.isResumed() && !dialog.isVisible();
    }

    /**
     * Redundant means slot 0 has an address and at least one later slot does too, and the device has
     * usePushNotification off. An empty slot 0 means not redundant, whatever the other slots hold.
     */
    private boolean isServerAddressRedundant4() {
        logger.logInfo("isServerAddressRedundant() Start.");
        boolean result = false;

        try {
            SipAccountInfo device = mainController.getSvInfo(profileId);

            // With push notification on, the profile is never counted as redundant.
            if (device != null && !device.usePushNotification) {
                // Passing an empty string means no slot matches it, so inUse stays false for
                // all of them.
                ConnectionState[] items = getServerAddressItems("");

                if (items != null && items.length == 8) {
                    // Trace: slot 0 "a" with slot 3 "b" gives true at i = 3; an empty slot 0 stops
                    // at i = 0 with false.
                    for (int i = 0; i < items.length; i++) {
                        if (i == 0) {
                            if (items[i].address.isEmpty()) {
                                break;
                            }
                        } else {
                            if (!items[i].address.isEmpty()) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        logger.logInfo("isServerAddressRedundant() End. result[" + result + "]");
        return result;
    }

    final void reloadAddressList() {
        // Full reload, with no in-use match check and no connecting address.
        loadAddressList2(false, null);
    }

    private void reloadAddressListChecked(boolean checkFlag) {
        // Reload that is skipped when the displayed in-use slot already matches the registered
        // address.
        loadAddressList2(checkFlag, null);
    }

    private void loadAddressList2(boolean checkFlag, String connectingServerAddess) {
        // Marks the in-use slot against the registered server address, or against
        // connectingServerAddess when that is non-empty and differs from it. If the controller
        // call throws, the address stays null and no slot matches.
        logger.logTrace("loadAddressList(checkFlag[" + checkFlag + "], address[" + connectingServerAddess + "]) Start.");

        String registeredServerAddess = null;

        try {
            registeredServerAddess = mainController.getRegisterServerAddress();

            if (connectingServerAddess != null
                    && !connectingServerAddess.isEmpty()
                    && !connectingServerAddess.equals(registeredServerAddess)
            ) {
                registeredServerAddess = connectingServerAddess;
            }
        } catch (Exception e) {
            logger.logException(e);
        }

        ConnectionState[] items = getServerAddressItems(registeredServerAddess);

        // With checkFlag, the method returns before touching the list or the adapter when an
        // in-use slot of the current list already has that address.
        if (checkFlag) {
            if (addressItems != null && addressItems.size() > 0) {
                for (ConnectionState ca : addressItems) {
                    if (ca != null && ca.inUse && ca.address.equals(registeredServerAddess)) {
                        logger.logTrace("loadAddressList() End. Address match.");
                        return;
                    }
                }
            }
        }

        // items always has eight entries, so the list is refilled with the new entries, nulls
        // included.
        if (items != null && items.length > 0) {
            if (addressItems != null) {
                addressItems.clear();
                Collections.addAll(addressItems, items);

                // The switchable flag is read only when the adapter is made; later changes go
                // through setBoldEnabled.
                if (adapter == null) {
                    adapter = new ServerAddressListAdapter(getApplicationContext(), addressItems, getServerSwitchable2());
                    ((ListView) findViewById(R.id.server_address_listview)).setAdapter(adapter);
                }
            }
        }

        if (adapter != null) {
            // Makes the list view redraw from the refilled addressItems.
            adapter.notifyDataSetInvalidated();
        }
        logger.logTrace("loadAddressList() End.");
    }

    /**
     * Posts PreferenceViewUtils.showConnectError to the main looper, so binder callbacks can call
     * this from any thread.
     */
    protected void restartOnError() {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        });
    }

    /**
     * Lets boolean controller results share the RemoteException handling used for binder failures.
     */
    protected void throwIfFailed(boolean result) throws RemoteException {
        if (!result) throw new RemoteException();
    }

    /**
     * Set when the address dialog opens and cleared on its confirm, cancel and back key;
     * canShowDialog reads it.
     */
    private boolean useDialogOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_server_address);

        // A missing profile extra gives -1, which finishes the activity below.
        profileId = getIntent().getIntExtra(ServerAddressActivity.ADDRESS_PROFILE_ID, -1);
        redundantTitle = getIntent().getBooleanExtra(ServerAddressActivity.ADDRESS_TITLE, false);
        isGT890 = ModelInfo.isGT890(getApplicationContext());

        getIntent().removeExtra(ServerAddressActivity.ADDRESS_PROFILE_ID);
        getIntent().removeExtra(ServerAddressActivity.ADDRESS_TITLE);

        if (-1 == profileId) {
            logger.logError("Error");
            finish();
            return;
        }

        updateTitle(redundantTitle);

        logger.logTrace("[ServerAddressActivity]:onCreate Start");
        synchronized (lock) {
            mDestroyed = false;
        }

        ListView listView = findViewById(R.id.server_address_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                logger.logInfo("onClick position " + position);

                // position comes from the list view and indexes addressItems, so it is the slot
                // number.
                final ConnectionState item = addressItems.get(position);

                // A flag of 0, which includes a missing key, refuses editing. A null item goes on
                // to the dialog.
                if ((item != null) && (item.addressEditable == 0)) {
                    showErrorDialog(getString(R.string.server_address_error_message));
                    return;
                }

                final SipAddressDialog dialog = new SipAddressDialog();

                if (canShowDialog(dialog) && position >= 0) {
                    // Set before show, so a second tap while this dialog is open is refused by
                    // canShowDialog.
                    useDialogOpen = true;
                    // The title is the 1-based slot number followed by the name; position 0 gives
                    // "1. " and then the name.
                    dialog.setDialogTitle(Integer.toString(position + 1, 10) + ". " + getServerAddressName(position));
                    dialog.setInitialText(getAddressField(position));
                    dialog.setConfirmListener(new SipAddressDialog.OnTextConfirmListener() {
                        @Override
                        public void onConfirm(String inputText) {
                            logger.logTrace("OK click inputText[" + inputText + "] position[" + position + "]");

                            // Page 1 writes the address field of this slot.
                            if (setAddressField(position, 1, inputText)) {
                                //Turn on the Re-Login flag when the profile is in use

                                markReLoginifSameProfile();
                                // Title and bold flag are recomputed because a changed address can
                                // change redundancy and switchability.
                                updateTitle(isServerAddressRedundant4());
                                if (adapter != null) {
                                    adapter.setBoldEnabled(getServerSwitchable2());
                                }

                                // The reload is posted, so it runs after this dialog callback
                                // returns.
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        reloadAddressList();
                                    }
                                });
                            }

                            // Cleared whether or not the save succeeded.
                            useDialogOpen = false;
                        }
                    });

                    dialog.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.logTrace("Cancel click mUseDialogFlag[" + useDialogOpen + "] -> [false] ");
                            useDialogOpen = false;
                        }
                    });

                    dialog.setBackKeyListener(new SipAddressDialog.OnBackKeyListener() {
                        @Override
                        public void onBackKey(DialogInterface dialog) {
                            logger.logTrace("Back key mUseDialogFlag[" + useDialogOpen + "] -> [false] ");

                            useDialogOpen = false;
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "serverAddress");
                }
            }
        });

        // The long-press listener keeps this activity, and ItemChoiceListener and
        // NameInputListener reach the activity through it.
        listView.setOnItemLongClickListener(new ServerAddressLongClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        logger.logTrace("called");

        // Set under lock so that a pending onServiceConnected sees it and unbinds.
        synchronized (lock) {
            mDestroyed = true;
        }

        // Drops the list and adapter references.
        if (addressItems != null) {
            addressItems = null;
        }

        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onLowMemory() {
        logger.logTrace("onLowMemory Start.");

        Runtime runtime = Runtime.getRuntime();
        // Forces a collection, then logs maximum, total and free heap in bytes.
        runtime.gc();
        logger.logTrace("M[" + runtime.maxMemory() + "] T[" + runtime.totalMemory() + "] F[" + runtime.freeMemory() + "]");

        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.logTrace("onNewIntent Start.");

        if (intent != null) {
            // Stores only the new profile and title flag. An intent without the profile extra sets
            // profileId to -1.
            profileId = intent.getIntExtra(ServerAddressActivity.ADDRESS_PROFILE_ID, -1);
            redundantTitle = intent.getBooleanExtra(ServerAddressActivity.ADDRESS_TITLE, false);

            intent.removeExtra(ServerAddressActivity.ADDRESS_PROFILE_ID);
            intent.removeExtra(ServerAddressActivity.ADDRESS_TITLE);
        }

        // Makes later getIntent calls return this intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        logger.logTrace("[ServerAddressActivity]:onPause Start");
        super.onPause();

        // Cleared before unbinding, so callbacks already in flight return early.
        synchronized (lock) {
            mRunning = false;
        }

        // Unregisters and unbinds only when a controller was obtained; otherwise it only logs a
        // warning.
        if (mainController != null) {
            unregisterCallback();
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                logger.logErrorWithCause("unbindService. ", e);
            }
        } else {
            logger.logWarn("Already unbindService.");
        }
    }

    @Override
    protected void onResume() {
        logger.logTrace("[ServerAddressActivity]:onResume Start");
        super.onResume();

        // Set before binding, because onServiceConnected checks it and would otherwise release the
        // connection.
        synchronized (lock) {
            mRunning = true;
        }
        // Flags 0 omit BIND_AUTO_CREATE, so the connection arrives only while MainController is
        // running.
        bindService(new Intent(this, MainController.class), serviceConnection, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.logTrace("called");
    }

    @Override
    public void onTrimMemory(int level) {
        logger.logTrace("onTrimMemory Start.[" + level + "]");
        super.onTrimMemory(level);
    }
}
