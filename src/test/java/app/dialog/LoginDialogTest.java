/*
 * Robolectric tests that show LoginDialog with empty starting credentials and a listener that
 * records what it receives. One test types an ID and a password and presses OK. The other checks
 * the filtering that both fields apply to typed text.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.st500.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The login dialog MainActivity opens when the server refuses the stored credentials: the ID and
 * the password keep only printable ASCII, at most 32 characters, and OK hands both to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginDialogTest {

    @Test
    public void okHandsTheTypedCredentialsToTheListener() {
        final List<String> got = new ArrayList<>();
        LoginDialog dialog = show(got);
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        ((EditText) shown.findViewById(R.id.login_id_edittext)).setText("1001");
        ((EditText) shown.findViewById(R.id.login_password_edittext)).setText("secret");

        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted on the main looper, so the listener has been called before
        // the check.
        ShadowLooper.idleMainLooper();

        // The listener gets the ID and then the password, exactly as typed.
        assertEquals(List.of("1001", "secret"), got);
    }

    @Test
    public void fieldsKeepOnlyPrintableAsciiUpTo32Characters() {
        LoginDialog dialog = show(new ArrayList<String>());
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        EditText id = shown.findViewById(R.id.login_id_edittext);
        EditText password = shown.findViewById(R.id.login_password_edittext);

        // The accented é and the Japanese あ are outside printable ASCII and are dropped, while the
        // space stays, leaving "usr 1".
        id.setText("us\u00e9r\u3042 1");
        // Forty digits go into the password, and only 32 may remain.
        password.setText("0123456789012345678901234567890123456789");

        assertEquals("usr 1", id.getText().toString());
        assertEquals(32, password.getText().length());
    }

    private LoginDialog show(final List<String> got) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        LoginDialog dialog = new LoginDialog();
        // Starts from empty fields, so the typed text is all the fields hold.
        dialog.setCredentials("", "");
        dialog.setLoginListener(new LoginDialog.OnLoginListener() {
            @Override
            public boolean onLogin(LoginDialog d, String id, String password) {
                got.add(id);
                got.add(password);
                return true;
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "login");
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }
}
