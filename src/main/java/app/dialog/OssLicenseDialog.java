/*
 * Shows open-source license text from an app asset in a scrolling, non-cancelable alert whose
 * links are made tappable. The asset is chosen by the device language: Japanese text for Japanese,
 * English for anything else. show builds and displays the dialog only when the constructor got a
 * context, and its positive button, labelled OK or with the agree text, calls the optional
 * listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.io.InputStream;
import java.util.Locale;

public class OssLicenseDialog
{
    private AlertDialog.Builder builder = null;

    private boolean showAgreeButton = false;

    private OnOkClickListener listener = null;
    private Context context;

    public OssLicenseDialog(Context context){
        this.context = context;
        if(null != this.context) {
            // A null context leaves the builder null, and show then does nothing.
            builder = new AlertDialog.Builder(this.context);
        }
    }

    private String loadAssetText() {
        String fileName;

        // Only the language code is compared, and both constants give "ja", so any Japanese region
        // picks the Japanese file.
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        if (Locale.JAPANESE.getLanguage().equals(lang) || Locale.JAPAN.getLanguage().equals(lang)) {
            fileName = "oss.txt";
        } else {
            fileName = "oss_en.txt";
        }

        AssetManager mngr = context.getResources().getAssets();
        String text = null;
        try {
            try (InputStream stream = mngr.open(fileName)) {
                // The buffer is sized from available() and filled by a single read; a missing
                // asset or an I/O error makes the method return null, which the text view shows as
                // empty.
                byte[] buf = new byte[stream.available()];
                if (stream.read(buf) >= 0) {
                    // Decoded with the platform default charset.
                    text = new String(buf);
                }
            }
        } catch (Exception e) {
            text = null;
        }
        return text;
    }

    public void setShowAgreeButton(boolean showAgreeButton) {
        this.showAgreeButton = showAgreeButton;
    }

    public void setListener(OnOkClickListener listener) {
        this.listener = listener;
    }

    public void show() {

        if (null != builder) {
            builder.setCancelable(false);
            builder.setTitle(R.string.title_menu_oss);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);
            TextView message = view.findViewById(R.id.privacy_policy_message);
            // Lets the text view scroll on its own inside the dialog.
            message.setMovementMethod(ScrollingMovementMethod.getInstance());
            message.setText(loadAssetText());
            Linkify.addLinks(message, Linkify.ALL);
            builder.setView(view);
            // The agree label is used when the dialog serves as an acceptance step, plain OK
            // otherwise.
            int positiveMessageId = (this.showAgreeButton) ? R.string.privacy_policy_positive_btn : R.string.ok;
            builder.setPositiveButton(positiveMessageId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if(listener != null){
                        listener.onPositive(arg0);
                    }
                }
            });
            // The dialog is created and shown in one call, then the displayed dialog is passed to
            // the width helper.
            DialogHelper.setDialogWidth(builder.show());
        }
    }

    public interface OnOkClickListener{
        public void onPositive(DialogInterface arg0);
    }
}
