/*
 * Builds and shows, on each show call, a non-cancelable alert with a message and a tappable
 * never-show-again checkbox row. Title and message come from the string field when set, otherwise
 * from the resource id when it is not -1, otherwise they stay empty. Pressing OK may store the
 * checkbox state through the GUI preference helper and then calls the optional OK listener. The
 * class holds settings only and is not a fragment, so nothing here is rebuilt with the activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.GuiPreferenceHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

public class NeverShowAgainDialog {

    /**
     * When true the checkbox row is hidden and OK never stores its state.
     */
    private boolean hideNeverShowArea = false;

    public String title = null;
    public int titleResId = -1;

    public String message = null;
    public int messageResId = -1;

    private OnOkListener okListener = null;

    private Activity activity = null;
    /**
     * Compared with 0 on OK to decide whether the checkbox state is saved.
     */
    private int requestType = 0;

    public NeverShowAgainDialog(Activity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkListener(OnOkListener okListener) {
        this.okListener = okListener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Orca_Theme_Object_Dialog);
        // Back and outside taps do not close it, so OK is the way out and its handler runs on
        // exit.
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        } else if (-1 != titleResId) {
            builder.setTitle(titleResId);
        }

        // Inflated with no parent, since the builder attaches it to the dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_never_show_check, null);

        TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        if (message != null) {
            dialogMessage.setText(message);
        } else if (-1 != messageResId) {
            dialogMessage.setText(messageResId);
        }

        final CheckBox neverShowCheckBox = (CheckBox) view.findViewById(R.id.never_show_checkbox);
        final View neverShowArea = (LinearLayout) view.findViewById(R.id.never_show_area);
        // Tapping anywhere in the row flips the checkbox, not only the box itself.
        neverShowArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (neverShowCheckBox.isChecked()) {
                    neverShowCheckBox.setChecked(false);
                } else {
                    neverShowCheckBox.setChecked(true);
                }
            }
        });
        if(hideNeverShowArea) {
            neverShowArea.setVisibility(View.GONE);
        }else{
            neverShowArea.setVisibility(View.VISIBLE);
        }
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if(!hideNeverShowArea) {
                    // Saved only for request type 0 on API levels below Q; on Q and later, or for
                    // other types, the checkbox state is ignored.
                    if (0 == requestType && Build.VERSION_CODES.Q > Build.VERSION.SDK_INT) {
                        GuiPreferenceHelper.setOverlayPermissionRequeustDone(activity, neverShowCheckBox.isChecked());
                    }
                }
                if (okListener != null) {
                    okListener.onOk(arg0);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The button exists only after show, so resizing its text has to come last.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    public interface OnOkListener {
        public void onOk(DialogInterface arg0);
    }

}
