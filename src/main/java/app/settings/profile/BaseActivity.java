/*
 * Forwards its activity events to contentFragment and holds a MainController binding only while
 * resumed. onResume marks the activity resumed and binds. onServiceConnected either drops a bind
 * that arrives late, or registers controllerCallback and hands the controller to the handler.
 * onPause unregisters, unbinds and tells the handler the controller is gone. The resumed flag,
 * guarded by lock, is the state these two paths share.
 */
package app.settings.profile;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainControllerCallback;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IntFlagParcel;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.OrcaTelState;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ScheduleEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringFlagConfig;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StringTriple;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;
import com.zenlabex.android.endd.univerge.st.st500.prefernce.PreferenceHandler;

/**
 * Preference screen that shows the handler a subclass puts in contentFragment: it passes the
 * handler its lifecycle, menu, result and permission events, binds to MainController while
 * resumed (only to a running service) and hands it the controller and the telephone state changes.
 */
public abstract class BaseActivity extends PreferenceActivity {

    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * Must be assigned by the subclass before super.onCreate runs, because onCreate calls it
     * straight away and every later event uses it.
     */
    protected PreferenceHandler contentFragment;

    /**
     * Guards resumed, which onResume, onPause and the connection callback all read or write.
     */
    private final Object lock = new Object();
    private boolean resumed = false;
    private IMainController mainController;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock) {
                // A bind that completes after onPause is released at once.
                if (!resumed) {
                    unbindService(this);
                    return;
                }
            }
            // Reached only while resumed; the callback is registered before the handler receives
            // the controller.
            mainController = IMainController.Stub.asInterface(service);
            try {
                mainController.registerCallback(controllerCallback);
            } catch (RemoteException e) {
                // A failed register is only logged, and the handler still receives the controller.
                logger.logException(e);
            }
            contentFragment.onServiceConnected(mainController);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection to the service's process is lost; the handler is told the
            // same as on pause.
            mainController = null;
            contentFragment.onServiceDisconnected();
        }
    };

    private final IMainControllerCallback controllerCallback = new IMainControllerCallback.Stub() {
        @Override
        public void onInUcInfo(final TelephoneState state, int displayMode) {
            // Binder callbacks can arrive off the main thread, so the handler is reached on the UI
            // thread; displayMode is not passed on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contentFragment.onTelephoneStateChanged(state);
                }
            });
        }

        // This and the remaining callbacks are required by the interface and do nothing here.
        @Override
        public void onTelephoneState(TelephoneState state) {
        }

        @Override
        public void onTelStatesChanged(TelephoneState state, OrcaTelState[] telStates) {
        }

        @Override
        public void onError(int errorCode) {
        }

        @Override
        public void onCstaDoNotDisturb(StringFlagConfig configuration) {
        }

        @Override
        public void onCstaForwarding(StatusRecord record) {
        }

        @Override
        public void onCheckSync() {
        }

        @Override
        public void onCstaRecordAndStop(ScheduleEntry entry) {
        }

        @Override
        public void onPresence(StringTriple presence) {
        }

        @Override
        public void onCommunicationState(IntFlagParcel status) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentFragment.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (lock) {
            resumed = true;
        }
        contentFragment.onResume();
        // Flags of 0 leave out BIND_AUTO_CREATE, so a connection arrives only while MainController
        // is already running.
        bindService(new Intent(this, MainController.class), serviceConnection, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        synchronized (lock) {
            resumed = false;
        }
        // mainController is null when no connection has arrived, and then nothing is released or
        // reported.
        if (mainController != null) {
            try {
                mainController.unregisterObserver(controllerCallback);
            } catch (RemoteException e) {
                logger.logException(e);
            }
            unbindService(serviceConnection);
            mainController = null;
            contentFragment.onServiceDisconnected();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The handler goes first; super's menu is used only when the handler returns false.
        return contentFragment.onCreateOptionsMenu(menu) || super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return contentFragment.onOptionsItemSelected(item.getItemId(), item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The handler's result is not used; the dialog always comes from super.
        contentFragment.onCreateDialog(id);
        return super.onCreateDialog(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first and then the handler, for activity results and permission results
        // alike.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
