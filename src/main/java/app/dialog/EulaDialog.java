/*
 * Shows the EULA text from app assets in a non-cancelable dialog, picking a Japanese or English
 * file from the current locale language. Callers set acceptanceRequired and the listeners, then
 * call show. When acceptance is required, the OSS text is appended and a checkbox area is shown.
 * The positive button then records, through GuiPreferenceHelper, whether the EULA should be shown
 * again, plus the current EULA and OSS versions as accepted, before notifying the accept listener.
 * With a null context no builder exists, and show does nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.io.InputStream;
import java.util.Locale;

/***
Dialog showing the EULA text (and the OSS text when acceptance is required).
***/
public class EulaDialog {

    private Context context = null;             // context the dialog is shown in

    private AlertDialog.Builder dialogBuilder = null;

    /**
     * Switches four things together: the appended OSS text, the checkbox area, the button labels
     * and the version bookkeeping on accept.
     */
    private boolean acceptanceRequired = false;

    private OnOkClickListener acceptListener = null;    // a listener for user's OK (accept) selection

    private DeclineListener declineListener = null;     // a listener for user's Cancel (decline) selection

    public EulaDialog(final Context context) {

        this.context = context;

        // A null context leaves dialogBuilder null, which show checks before doing anything.
        if (this.context != null) {

            this.dialogBuilder = new AlertDialog.Builder(this.context);

        }

    }

    private String readEulaText() {

        String assetFileName = "eula_en.txt";

        Configuration currentConfig = this.context.getResources().getConfiguration();

        String language = currentConfig.locale.getLanguage();

        // Locale.JAPANESE and Locale.JAPAN both report the language "ja", so this is a single
        // test. Every other language keeps the English file.
        if (Locale.JAPANESE.getLanguage().equals(language) || Locale.JAPAN.getLanguage().equals(language)) {

            assetFileName = "eula.txt";

        }

        AssetManager mgr = this.context.getResources().getAssets();

            try (InputStream fin = mgr.open(assetFileName)) {

                // The bytes are decoded with the platform default charset. Any exception,
                // including a missing asset, makes the method return null.
                byte[] buf = new byte[fin.available()];



                // For an empty asset, available gives 0 and reading into a zero-length buffer
                // returns 0, so the result is an empty string rather than null.
                return (fin.read(buf) >= 0) ? new String(buf) : null;

            } catch (Exception ex) {



                return null;

            }

    }

    /**
     * Same lookup and read as readEulaText, using the OSS asset names.
     */
    private String readOssText() {

        String assetFileName = "oss_en.txt";

        Configuration currentConfig = this.context.getResources().getConfiguration();

        String language = currentConfig.locale.getLanguage();

        if (Locale.JAPANESE.getLanguage().equals(language) || Locale.JAPAN.getLanguage().equals(language)) {

            assetFileName = "oss.txt";

        }

        AssetManager mgr = this.context.getResources().getAssets();

            try (InputStream fin = mgr.open(assetFileName)) {

                byte[] buf = new byte[fin.available()];



                return (fin.read(buf) >= 0) ? new String(buf) : null;

            } catch (Exception ex) {



                return null;

            }

    }

    public void setDeclineListener(DeclineListener declineListener) {

        this.declineListener = declineListener;

    }

    public void setAcceptanceRequired(boolean isAcceptanceRequired) {

        this.acceptanceRequired = isAcceptanceRequired;

    }

    /***
     Sets a listener called on OK (accept) selection.

     @param acceptListener: listener for user's OK (accept) selection
     ***/
    public void setAcceptListener(OnOkClickListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    /***
     The method, show() displays this custom dialog with a layout introduced by dialog_eula.xml.
     ***/

    public void show() {



        if (this.dialogBuilder != null) {

            // Back key and outside touches cannot close the dialog; only its buttons do.
            this.dialogBuilder.setCancelable(false);

            this.dialogBuilder.setTitle(R.string.eula);

            LayoutInflater layoutInflater = LayoutInflater.from(this.context);

            View eulaView = layoutInflater.inflate(R.layout.dialog_eula, null);

            TextView message = (TextView)eulaView.findViewById(R.id.eula_message);

            // Lets the long text scroll inside the TextView instead of growing the dialog.
            message.setMovementMethod(ScrollingMovementMethod.getInstance());



            String eulaTxt = null;

            eulaTxt = readEulaText();

            if (this.acceptanceRequired) {

                String ossTxt = null;



                ossTxt = readOssText();

                // The OSS text is joined directly after the EULA text with no separator.
                eulaTxt += ossTxt;



            }

            message.setText(eulaTxt);

            // Turns web, email, phone and map patterns found in the text into clickable links.
            Linkify.addLinks(message, Linkify.ALL);

            final CheckBox cb = (CheckBox)eulaView.findViewById(R.id.eula_checkbox);

            ConstraintLayout checkArea = (ConstraintLayout)eulaView.findViewById(R.id.eula_check);

            // The whole check area flips the checkbox, so a tap anywhere in it toggles the state.
            checkArea.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {



                    if (cb.isChecked()) {

                        cb.setChecked(false);

                    } else {

                        cb.setChecked(true);

                    }

                }

            });

            if (this.acceptanceRequired) {

                checkArea.setVisibility(View.VISIBLE);

            } else {

                checkArea.setVisibility(View.GONE);

            }

            this.dialogBuilder.setView(eulaView);

            int positiveBtnText = 0;

            int negativeBtnText = 0;

            if (this.acceptanceRequired) {

                positiveBtnText = R.string.eula_positive_btn;

                negativeBtnText = R.string.eula_negative_btn;

            } else {

                positiveBtnText = R.string.ok;

                negativeBtnText = R.string.cancel;

            }

            // "OK" button
            this.dialogBuilder.setPositiveButton(positiveBtnText, new OnClickListener() {

                @Override

                public void onClick(DialogInterface dialog, int which) {



                    // Preferences are written only in the acceptance flow. In view-only mode the
                    // button just notifies the accept listener.
                    if (acceptanceRequired) {



                        if (cb.isChecked()) {



                            // Checkbox checked: the EULA is not shown again.

                            GuiPreferenceHelper.setShowEula(EulaDialog.this.context, false);



                        } else {



                            // Checkbox not checked: the EULA is shown again.

                            GuiPreferenceHelper.setShowEula(EulaDialog.this.context, true);
                        }

                        // We note the latest accepted EULA and OSS version.

                        int currentVerEula = GuiPreferenceHelper.getCurrentEulaVersion(EulaDialog.this.context);

                        // Both versions are stored on every accept, whatever the checkbox state.
                        GuiPreferenceHelper.setAcceptedEulaVersion(EulaDialog.this.context, currentVerEula);



                        int currentVerOss = GuiPreferenceHelper.getCurrentOssVersion(EulaDialog.this.context);

                        GuiPreferenceHelper.setAcceptedOssVersion(EulaDialog.this.context, currentVerOss);

                    }

                    if (acceptListener != null) {

                        acceptListener.onAccept(dialog);

                    }

                }

            });

            // Without a decline listener there is no negative button. Since the dialog is not
            // cancelable, the positive button is then the only way to close it.
            if (this.declineListener != null) {

                // "Cancel" button
                this.dialogBuilder.setNegativeButton(negativeBtnText, new OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {



                        if (declineListener != null) {

                            declineListener.onDecline(dialog);

                        }

                    }

                });

            }

            // show creates and displays the dialog in one step, and the width helper is given the
            // dialog only after it is on screen.
            AlertDialog eulaDialog = dialogBuilder.show();



            DialogHelper.setDialogWidth(eulaDialog);

        }

    }

    public interface DeclineListener {

        void onDecline(DialogInterface dialog);

    }

    public interface OnOkClickListener {

        void onAccept(DialogInterface dialog);



    }

}
