/*
 * Robolectric tests that show EulaDialog with acceptance required on a plain Activity and answer
 * it through its buttons. Both listeners write into a list, so the order and number of answers can
 * be checked. Accepting first ticks the don't-show-again box, while declining leaves it untouched.
 * The stored state is read back through GuiPreferenceHelper.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The licence agreement SplashActivity shows before anything else: accepting with "don't show
 * again" records the accepted EULA and OSS versions and stops the next showing; declining reaches
 * the decline listener and records nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EulaDialogTest {

    @Test
    public void acceptRecordsTheAcceptedVersions() {
        List<String> answers = new ArrayList<>();
        Activity activity = showEula(answers);
        // The dialog is a platform AlertDialog, so the shadow's latest dialog is the one showEula
        // has just opened.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) shown.findViewById(R.id.eula_checkbox)).setChecked(true);

        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one answer, the accept, is expected, so the decline listener must not also have
        // run.
        assertEquals(List.of("accept"), answers);
        // These three checks work together: the dialog is no longer due, the accepted version
        // equals the current one, and that version is positive, so a default of 0 cannot pass.
        assertFalse(GuiPreferenceHelper.isShowEula(activity));
        assertEquals(GuiPreferenceHelper.getCurrentEulaVersion(activity), GuiPreferenceHelper.getAcceptedEulaVersion(activity));
        assertTrue(GuiPreferenceHelper.getAcceptedEulaVersion(activity) > 0);
    }

    @Test
    public void declineRecordsNothing() {
        List<String> answers = new ArrayList<>();
        Activity activity = showEula(answers);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();

        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("decline"), answers);
        // 0 is the stored value when no version has been accepted, so declining must leave it
        // there.
        assertEquals(0, GuiPreferenceHelper.getAcceptedEulaVersion(activity));
    }

    private Activity showEula(final List<String> answers) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        EulaDialog dialog = new EulaDialog(activity);
        dialog.setAcceptanceRequired(true);
        dialog.setAcceptListener(new EulaDialog.OnOkClickListener() {
            @Override
            public void onAccept(DialogInterface d) {
                answers.add("accept");
            }
        });
        dialog.setDeclineListener(new EulaDialog.DeclineListener() {
            @Override
            public void onDecline(DialogInterface d) {
                answers.add("decline");
            }
        });
        dialog.show();
        return activity;
    }
}
