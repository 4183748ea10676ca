/*
 * Lists the stored profiles and runs rename, copy, add and delete through the MainController
 * service. The activity binds on resume and unbinds on pause, and each connection restarts a
 * loader that reads the profiles. onLoadFinished keeps only the real profiles in the shared list
 * and marks the one in use. Every change goes through a name or confirm dialog, then a controller
 * call, and always ends with a reload. The list therefore shows what the store holds even when the
 * call failed.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.MainController;

import java.util.ArrayList;

import app.contact.PreferenceViewUtils;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ProfileEditDialogFragment;
import app.dialog.ProfileNameDialog;
import app.entity.ContactGroup;
import app.history.ProfileListAdapter;
import app.history2.ProfileListLoader;

/**
 * The profile list, opened from the settings and from the main screen when no profile exists. It
 * shows every profile with the one in use marked; a tap edits the profile in ProfileActivity, a
 * long press offers rename, copy and delete (the profile in use cannot be deleted) and the menu
 * adds a profile. The store names an unnamed profile and makes a taken name unique.
 */
public class ProfileListActivity extends FragmentActivity
        implements LoaderManager.LoaderCallbacks<ArrayList<ContactGroup>> {

    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * The adapter and the click listeners share this list, so a list position is also an index
     * into it.
     */
    private final ArrayList<ContactGroup> profiles = new ArrayList<ContactGroup>();
    private ProfileListAdapter adapter = null;
    private IMainController controller = null;
    private boolean running = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A connection that arrives after onPause is released at once instead of being kept.
            if (!running) {
                unbindService(this);
                return;
            }
            controller = IMainController.Stub.asInterface(binder);
            loadProfiles();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            controller = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ProfileListAdapter(this, profiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                // The position indexes the filtered profiles list that the adapter shows, so rows
                // line up with the profiles.
                intent.putExtra("PROFILE_ID", profiles.get(position).profileId);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showEditMenu(profiles.get(position));
                return true;
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        // With flag 0 the service is not started by this bind; the list loads only when
        // MainController is already running.
        bindService(new Intent(this, MainController.class), serviceConnection, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        // Before a connection arrives, the running check in onServiceConnected handles the
        // unbinding.
        if (controller != null) {
            unbindService(serviceConnection);
            controller = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string resource id doubles as the item id, and onOptionsItemSelected matches on that
        // id.
        menu.add(Menu.NONE, R.string.add_profile, Menu.NONE, R.string.add_profile)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.add_profile) {
            showNameDialog(R.string.add_profile, null, new ProfileNameDialog.OnTextConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    // The typed text becomes the new profile's name.
                    makeProfile(0, text);
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the list through the profile loader, once the controller is bound.
     */
    void loadProfiles() {
        if (controller != null) {
            // restartLoader drops the old loader, so onCreateLoader builds a new one with the
            // controller bound now. A reused loader would still hold the controller from an
            // earlier connection.
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<ArrayList<ContactGroup>> onCreateLoader(int id, Bundle args) {
        // The loader keeps the controller it is given here; that is why reloads restart rather
        // than reuse it.
        return new ProfileListLoader(getApplicationContext(), controller);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ContactGroup>> loader, ArrayList<ContactGroup> list) {
        profiles.clear();
        if (list != null) {
            // The loader also lists the header and manual entries of the auto-change order; they
            // carry negative ids and are not profiles.
            for (ContactGroup item : list) {
                // The id 0 is also dropped. For example, items with ids -1, 3 and 5 leave the
                // profiles 3 and 5.
                if (item.profileId > 0) {
                    profiles.add(item);
                }
            }
        }
        try {
            // When this call fails, the adapter keeps its earlier selection, but the list still
            // redraws.
            adapter.setSelectedId(controller.getProfileInUse());
        } catch (Exception e) {
            logger.logException(e);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ContactGroup>> loader) {
        // The list is cleared when the loader's data is released, so the adapter holds no stale
        // rows.
        profiles.clear();
        adapter.notifyDataSetChanged();
    }

    private void showEditMenu(final ContactGroup profile) {
        // When the lookup fails, inUse stays 0; no kept profile has that id, so the profile is
        // treated as not in use.
        int inUse = 0;
        try {
            inUse = controller.getProfileInUse();
        } catch (Exception e) {
            logger.logException(e);
        }
        ProfileEditDialogFragment dialog = new ProfileEditDialogFragment();
        dialog.setTitle(profile.profileName);
        dialog.setInUse(profile.profileId == inUse);
        dialog.setItemListener(new ProfileEditDialogFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelected(DialogInterface d, int selected) {
                // The numbers 0, 1 and 2 follow the order of the dialog's items: rename, copy,
                // delete. confirmDelete reads index 2 of the same array for its label.
                switch (selected) {
                    case 0:
                        showNameDialog(R.string.editname_profile, profile.profileName,
                                new ProfileNameDialog.OnTextConfirmListener() {
                                    @Override
                                    public void onConfirm(String text) {
                                        renameProfile(profile.profileId, text);
                                    }
                                });
                        break;
                    case 1:
                        showNameDialog(R.string.copy_profile,
                                profile.profileName + getString(R.string.copy_profile_pref),
                                new ProfileNameDialog.OnTextConfirmListener() {
                                    @Override
                                    public void onConfirm(String text) {
                                        makeProfile(profile.profileId, text);
                                    }
                                });
                        break;
                    case 2:
                        confirmDelete(profile);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "profile_edit");
    }

    private void showNameDialog(int titleId, String initialText, ProfileNameDialog.OnTextConfirmListener listener) {
        ProfileNameDialog dialog = new ProfileNameDialog();
        dialog.setTitleId(titleId);
        dialog.setInitialText(initialText);
        // Names are limited to 64 characters at input.
        dialog.setInputFilters(new InputFilter[] {new InputFilter.LengthFilter(64)});
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "profile_name");
    }

    private void confirmDelete(final ContactGroup profile) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitleId(R.string.profileLabel);
        // The message joins the delete label and the profile name, for example "<delete label>:
        // Office".
        dialog.setMessage(getResources().getStringArray(R.array.profile_edit_dialog)[2] + ": " + profile.profileName);
        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                removeProfile(profile.profileId);
            }
        });
        dialog.show(getSupportFragmentManager(), "profile_delete");
    }

    /**
     * copyId 0 makes a profile from the defaults, any other id a copy of that profile.
     */
    void makeProfile(int copyId, String name) {
        try {
            // A return of 0 counts as failure and shows the connection error.
            if (controller.addProfile(copyId, name) == 0) {
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        } catch (Exception e) {
            logger.logException(e);
        }
        // The reload runs even after a failure or exception, so the list matches the store.
        loadProfiles();
    }

    void renameProfile(int profileId, String name) {
        try {
            // A false result shows the connection error; the reload below runs either way.
            if (!controller.setProfileName(profileId, name)) {
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        } catch (Exception e) {
            logger.logException(e);
        }
        loadProfiles();
    }

    void removeProfile(int profileId) {
        try {
            // A false result shows the connection error, and the reload then shows whether the
            // profile is still there.
            if (!controller.deleteProfile(profileId, false)) {
                PreferenceViewUtils.showConnectError(getApplicationContext());
            }
        } catch (Exception e) {
            logger.logException(e);
        }
        loadProfiles();
    }
}
