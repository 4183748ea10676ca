/*
 * Robolectric tests that show FineLocationPermissionDialogFragment through PermissionRequester on
 * a bare FragmentActivity and press its negative button. The first test checks that the refusal is
 * stored through GuiPreferenceHelper and reported to the listener as onCancelled. The second saves
 * and destroys the activity while the prompt is up, then recreates it from the saved bundle. It
 * checks that the fragment the framework restores still records the refusal, although no listener
 * is set on it again.
 */
package app.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The location permission prompt MainActivity shows through PermissionRequester: refusing it
 * records that the question was asked, so it is not asked again, and tells the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 30)
public class FineLocationPermissionDialogFragmentTest {

    @Test
    public void refusalIsRecordedSoTheQuestionIsNotAskedAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        final List<String> told = new ArrayList<>();
        FineLocationPermissionDialogFragment dialog = new FineLocationPermissionDialogFragment(true, false, false);
        dialog.setListener(new ContactListCallback() {
            @Override
            public void onClosed() {
                told.add("dismissed");
            }

            @Override
            public void onCancelled() {
                told.add("refused");
            }
        });
        new PermissionRequester(activity.getSupportFragmentManager()).show(dialog);
        // Runs the show transaction now, so the fragment has created its dialog before getDialog
        // is called below.
        activity.getSupportFragmentManager().executePendingTransactions();

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the main looper run what the click posted, so the preference write and the callback
        // have happened before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(GuiPreferenceHelper.isLocationPermissionRequestDone(activity));
        // The first callback reported must be the refusal, not the dismissal.
        assertEquals("refused", told.get(0));
    }

    @Test
    public void thePromptComesBackAnswerableWhenTheSystemRestoresTheScreen() {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        first.get().setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        FineLocationPermissionDialogFragment dialog = new FineLocationPermissionDialogFragment(true, false, false);
        dialog.setListener(new ContactListCallback() {
            @Override
            public void onClosed() {
            }

            @Override
            public void onCancelled() {
            }
        });
        new PermissionRequester(first.get().getSupportFragmentManager()).show(dialog);
        first.get().getSupportFragmentManager().executePendingTransactions();

        // The app's process is ended while the prompt is shown (its flags go with it) and the
        // system brings the screen back from its saved state.
        Bundle saved = new Bundle();
        // Saves the fragment state into the bundle first, then takes the activity through pause,
        // stop and destroy in the order the system uses.
        first.saveInstanceState(saved).pause().stop().destroy();
        // This instance is only built, with every flag false, and is never shown or used
        // afterwards.
        new FineLocationPermissionDialogFragment(false, false, false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class)
                .create(saved).start().restoreInstanceState(saved).resume().visible().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The recreated fragment is found under the tag that the first instance reported.
        FineLocationPermissionDialogFragment restored = (FineLocationPermissionDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(dialog.getDialogTag());

        ((AlertDialog) restored.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(GuiPreferenceHelper.isLocationPermissionRequestDone(activity));
    }
}
