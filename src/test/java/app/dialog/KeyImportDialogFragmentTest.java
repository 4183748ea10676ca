/*
 * Robolectric tests that show KeyImportDialogFragment with a hex validation pattern, a
 * 256-character length filter and an import listener. They then type into its key field or press
 * its buttons. The field contents are read back through getInputText, and the two buttons must
 * reach the listener in the order they were pressed.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.zenlabex.android.endd.univerge.st.st500.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The activation key dialog as SplashActivity sets it up: the typed key keeps only hexadecimal
 * characters, at most 256, and the file and QR buttons reach the import listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyImportDialogFragmentTest {

    @Test
    public void keyFieldKeepsOnlyHexadecimalCharacters() {
        KeyImportDialogFragment dialog = show(new ArrayList<String>());
        EditText key = dialog.getDialog().findViewById(R.id.dialog_edittext);

        // Of 1, 2, g, 4, -, A, f, space, z and 9, the characters outside 0-9, a-f and A-F are
        // dropped, leaving "124Af9".
        key.setText("12g4-Af z9");

        assertEquals("124Af9", dialog.getInputText());
        // Builds 300 characters by turning a zeroed char array into a string and replacing each
        // NUL with a, which leaves the length filter 44 characters to cut.
        key.setText(new String(new char[300]).replace('\0', 'a'));
        assertEquals(256, dialog.getInputText().length());
    }

    @Test
    public void fileAndQrButtonsReachTheImportListener() {
        List<String> pressed = new ArrayList<>();
        KeyImportDialogFragment dialog = show(pressed);

        dialog.getDialog().findViewById(R.id.button_import).performClick();
        dialog.getDialog().findViewById(R.id.icon_qr_area).performClick();

        // Both presses reach the listener, file first, in the order the views were clicked.
        assertEquals(List.of("file", "qr"), pressed);
    }

    private KeyImportDialogFragment show(final List<String> pressed) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        KeyImportDialogFragment dialog = new KeyImportDialogFragment();
        dialog.setTitleId(R.string.activation_key);
        dialog.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        dialog.setValidationPattern("^[0-9a-fA-F]+$");
        dialog.setInputFilters(new InputFilter[] { new InputFilter.LengthFilter(256) });
        dialog.setInitialText("");
        dialog.setMessageId(R.string.activation_input_key);
        dialog.setImportListener(new KeyImportDialogFragment.ImportListener() {
            @Override
            public void onImportClick() {
                pressed.add("file");
            }

            @Override
            public void onQrClick() {
                pressed.add("qr");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "key");
        // Runs the show transaction at once, so getDialog and its views exist when the caller
        // looks them up.
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog;
    }
}
