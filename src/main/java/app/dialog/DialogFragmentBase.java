/*
 * Assembles an AlertDialog in onCreateDialog from fields that callers fill through setters before
 * the fragment is shown: a title, a message given as a resource id or a string, and up to two
 * buttons with listeners. The value -255 marks an unset id, and a part is added only when its
 * field differs from it. Subclasses add their own view by overriding setMylayout, which runs
 * before the standard parts. Title, message and button ids are written to the saved state and
 * restored on recreation, while listeners and text size persist only because the instance is
 * retained.
 */
package app.dialog;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.st500.R;

/***
Base dialog fragment showing an alert dialog with an optional title, message and buttons.
***/
public class DialogFragmentBase extends DialogFragment {

    protected OnClickListener negativeListener;
    protected OnClickListener positiveListener;
    protected int messageId;
    protected int titleId;
    protected int negativeButtonId;
    protected int positiveButtonId;
    protected String message;
    protected int messageTextSize;

    public DialogFragmentBase() {
        this.setRetainInstance(true); // retain this instance across configuration changes
        // -255 is the unset mark tested in onCreateDialog. onSaveInstanceState stores it
        // unchanged, so an unset part stays unset after recreation.
        titleId = -255;
        messageId = -255;
        positiveButtonId = -255;
        negativeButtonId = -255;
        message = null;
        positiveListener = null;
        negativeListener = null;
        // Text size in dip, applied to whichever message view is built.
        messageTextSize = 20;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();

        // Attaches the shared show listener to the dialog that onCreateDialog has built.
        dialog.setOnShowListener(DialogHelper.setOnShowListener());

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Builder builder = new Builder(getActivity(), R.style.Orca_Theme_Object_Dialog);


        // The subclass hook runs first, so a view it sets is replaced if a message is also
        // present, because the later setView call wins.
        setMylayout(builder);


        // When recreated from a saved state, restore these values.
        if (savedInstanceState != null) {
            // Restored values overwrite anything the setters stored. Listeners are not in the
            // bundle and survive only through the retained instance.
            titleId = savedInstanceState.getInt("mResId");
            messageId = savedInstanceState.getInt("mMessageId");
            message = savedInstanceState.getString("mMessage");
            positiveButtonId = savedInstanceState.getInt("mPositiveTextId");
            negativeButtonId = savedInstanceState.getInt("mNegativeTextId");


        }

        if (titleId != -255) {
            builder.setTitle(titleId);
        }

        // If both messageId and message are set, both views are built but the string message is
        // shown, because its setView call comes second.
        if (messageId != -255) {
            TextView messageTv = new TextView(getContext());
            messageTv.setText(messageId);
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.messageTextSize);
            messageTv.setTextColor(getResources().getColor(R.color.orca_text_color_blue));
            messageTv.setPadding(20, 20, 20, 20);
            builder.setView(messageTv);
        }

        if (this.message != null) {
            TextView messageTv = new TextView(getContext());
            messageTv.setText(message);
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.messageTextSize);
            messageTv.setTextColor(getResources().getColor(R.color.orca_text_color_blue));
            messageTv.setPadding(20, 20, 20, 20);
            builder.setView(messageTv);
        }

        // A button is added even with a null listener; AlertDialog then only dismisses the dialog
        // on click.
        if (positiveButtonId != -255) {
            builder.setPositiveButton(positiveButtonId, positiveListener);
        }

        if (negativeButtonId != -255) {
            builder.setNegativeButton(negativeButtonId, negativeListener);
        }
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * The method prepares a layout of this Dialog.  It will be overridden by subclass.
     */
    void setMylayout(Builder builder) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreateView runs after onCreateDialog, so the dialog already exists here and every
        // subclass gets the no-outside-touch rule.
        getDialog().setCanceledOnTouchOutside(false); // Do not cancel the dialog when touching outside

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the dialog values into "outState"-object
        outState.putInt("mResId", titleId);
        outState.putInt("mMessageId", messageId);
        outState.putString("mMessage", message);
        outState.putInt("mPositiveTextId", positiveButtonId);
        outState.putInt("mNegativeTextId", negativeButtonId);
    }

    public void setPositiveButton(int messageId, OnClickListener listener) {
        this.positiveButtonId = messageId;
        this.positiveListener = listener;
    }

    /**
     * Reuses the stored text id. If no id was set before, it is still -255 and the button is not
     * added, even though a listener is now stored.
     */
    public void setPositiveButton(OnClickListener listener) {
        setPositiveButton(positiveButtonId, listener);
    }

    public void setNegativeButton(int messageId, OnClickListener listener) {
        this.negativeButtonId = messageId;
        this.negativeListener = listener;
    }

    public void setNegativeButton(OnClickListener listener) {
        setNegativeButton(negativeButtonId, listener);
    }


    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageTextSize(int messageTextSize) {
        this.messageTextSize = messageTextSize;
    }
}
