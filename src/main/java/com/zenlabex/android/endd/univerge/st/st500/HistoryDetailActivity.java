/*
 * Shows the calls made to and from one number and lets the user call it back. onCreate reads the
 * entry, fills the header and wires the buttons; onResume binds to the MainController service and
 * onPause unbinds it. Each connection refills the shared calls list from the profile in use, and
 * the adapter redraws from that list. A call back goes to CallActivity, and a video call first
 * waits for the camera permission.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import java.util.ArrayList;

import app.entity.CallLogEntry;
import app.history.HistoryListAdapter;

/**
 * The calls of one call history entry (HistoryFragment hands it over as EXTRA_HISTORY): who, each
 * call to and from that number with its time and talk time, and call back by voice or, when
 * EXTRA_USE_VIDEO allows it, by video.
 */
public class HistoryDetailActivity extends AppCompatActivity {

    /**
     * The calls list below is the adapter's backing list, so it is changed in place and never
     * replaced.
     */
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    private IMainController mainController = null;
    private CallLogEntry entry = null;
    private final ArrayList<CallHistory> calls = new ArrayList<CallHistory>();
    private HistoryListAdapter adapter = null;
    private boolean running = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            logger.t("onServiceConnected");
            // A connection can arrive after onPause has run; it is dropped at once so the binding
            // is not kept while the screen is hidden.
            if (!running) {
                unbindService(this);
                return;
            }
            mainController = IMainController.Stub.asInterface(binder);
            // The list is refilled on every connection, and each onResume binds again, so
            // returning to the screen shows fresh history.
            loadCalls();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mainController = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an entry there is nothing to show, so the activity closes before any view is
        // wired.
        setContentView(R.layout.activity_history_detail);

        entry = getIntent().getParcelableExtra("EXTRA_HISTORY");
        if (entry == null) {
            finish();
            return;
        }
        final String number = entry.phoneNumber;
        // The title falls back from name to displayName to the number. For example, with an empty
        // name and displayName it shows the number twice, as title and as number.
        String name = StringHelper.isNotNullAndNone(entry.name) ? entry.name : entry.displayName;
        ((TextView) findViewById(R.id.history_detail_name)).setText(StringHelper.isNotNullAndNone(name) ? name : number);
        ((TextView) findViewById(R.id.history_detail_number)).setText(number);

        adapter = new HistoryListAdapter(this, calls);
        ((ListView) findViewById(R.id.history_detail_listview)).setAdapter(adapter);

        findViewById(R.id.history_detail_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack(number, false);
            }
        });
        ImageButton videoButton = (ImageButton) findViewById(R.id.history_detail_video);
        // The video button shows only when the extra is present and true; without it the default
        // false hides the button.
        if (getIntent().getBooleanExtra("EXTRA_USE_VIDEO", false)) {
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack(number, true);
                }
            });
        } else {
            videoButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        // Flag 0 does not create the service, so this only connects when MainController is already
        // running.
        bindService(new Intent(this, MainController.class), serviceConnection, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        // Unbinding happens only after a connection; before one, onServiceConnected does the
        // unbinding through the running check. The field is cleared first, so nothing uses the
        // controller once the screen is paused.
        if (mainController != null) {
            mainController = null;
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                logger.e("unbindService. ", e);
            }
        }
    }

    /** The current profile's calls with this entry's number, newest first as the service gives them. */
    private void loadCalls() {
        calls.clear();
        try {
            int profileInUse = mainController.getProfileInUse();
            CallHistory[] histories = mainController.getCallHistoriesFor(profileInUse);
            if (histories != null) {
                for (CallHistory history : histories) {
                    // A history is kept when its contactName matches the entry's number exactly.
                    // Null histories are skipped, and a null number keeps none.
                    if (history != null && entry.phoneNumber != null && entry.phoneNumber.equals(history.contactName)) {
                        calls.add(history);
                    }
                }
            }
            // The tone settings come from getCurrentProfileId, while the filter above uses
            // getProfileInUse.
            adapter.setNurseCalls(mainController.getToneSettings(mainController.getCurrentProfileId()));
        } catch (Exception e) {
            logger.e(e);
        }
        // This runs outside the try, so after a failed service call the list still redraws with
        // whatever was added before the failure.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the request code of PermissionUtil.requestSelfPermissionCamera: once granted, the video call goes on.
        if (2 == requestCode && PermissionUtil.checkPermissionCamera(getApplicationContext())) {
            // entry is set here, because onCreate finishes the activity when it is missing.
            callBack(entry.phoneNumber, true);
        }
    }

    private void callBack(String number, boolean video) {
        // Without the camera permission a video call is not started: the permission is asked for first.
        if (video && !PermissionUtil.checkPermissionCamera(getApplicationContext())) {
            PermissionUtil.requestSelfPermissionCamera(this, logger);
            return;
        }
        GuiPreferenceHelper.setClearDialNumbar(getApplicationContext(), true);
        Intent callIntent = new Intent(getApplicationContext(), CallActivity.class);
        // VIDEO_CALL is added only for video, so CallActivity gets no such extra for a voice call.
        callIntent.putExtra("ACTION", 0);
        callIntent.putExtra("NUMBER", number);
        if (video) {
            callIntent.putExtra("VIDEO_CALL", 1);
        }
        startActivity(callIntent);
    }
}
