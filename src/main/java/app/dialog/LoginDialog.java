/*
 * Shows a non-cancelable dialog with a login ID field and a password field, each capped at 32
 * characters. Both fields are limited to printable ASCII by removing any other character as it is
 * typed. setCredentials pre-fills both fields and setLoginListener registers the receiver;
 * setMylayout reads both when it builds the view. On OK, the current contents of both fields go to
 * the listener together with this dialog instance, so the listener can act on the dialog itself.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlabex.android.endd.univerge.st.orca.service.common.customview.MultiLanguageEditText;
import com.zenlabex.android.endd.univerge.st.st500.R;

public final class LoginDialog extends ConfirmDialogFragment {

    public interface OnLoginListener {
        public boolean onLogin(LoginDialog dialog, String id, String password);
    }

    private MultiLanguageEditText loginIdField;
    private MultiLanguageEditText passwordField;
    private OnLoginListener loginListener;
    private String loginId = null;
    private String password = null;


    public LoginDialog() {
        /**表示途中でキャンセルが出来なくなる対応*/
        setCancelable(false);
        // setRetainInstance(false) lets the fragment be destroyed and recreated on configuration
        // changes instead of being kept.
        setRetainInstance(false);

        positiveButtonId = R.string.ok;
        negativeButtonId = R.string.cancel;
    }

    /**
     * Only stores the values; they reach the fields when setMylayout runs, so a call after the
     * view is built has no effect on it.
     */
    public void setCredentials(final String userId, final String password) {
        loginId = userId;
        this.password = password;
    }

    /**
     * 登录按钮被点击时的回调
     *
     * @param listener
     */
    public void setLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    @Override
    void setMylayout(final AlertDialog.Builder builder) {
        //ダイアログ設定
        //レイアウトをセットする
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_login, null);

        loginIdField = (MultiLanguageEditText) layout.findViewById(R.id.login_id_edittext);
        loginIdField.setText(loginId);
        // The visible-password variation shows the ID in clear text, and keyboards typically turn
        // off suggestions for it.
        loginIdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The length cap is set before nothing else filters, so pasted text over 32 characters is
        // cut before the listener sees it.
        loginIdField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        loginIdField.setListener(new MultiLanguageEditText.MultiLanguageEditTextListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) return;
                // The character class covers letters, digits and the ranges space to '/', ':' to
                // '@', '[' to '`' and '{' to '~', which together make all printable ASCII. If the
                // whole string fails, at least one single character fails, so the rebuilt string
                // is shorter; for example, "abéc" becomes "abc".
                if(true != s.toString().matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$")) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (true == String.valueOf(s.charAt(i)).matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$")) {
                            sb.append(s.charAt(i));
                        }
                    }
                    // setText calls this method again with the cleaned text. That text now matches
                    // or is empty, so the second call returns without another rewrite. The cursor
                    // is then moved to the end.
                    loginIdField.setText(sb.toString());
                    loginIdField.setSelection(sb.length());
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        passwordField = (MultiLanguageEditText) layout.findViewById(R.id.login_password_edittext);
        passwordField.setText(password);
        // The password variation masks the typed characters.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        passwordField.setListener(new MultiLanguageEditText.MultiLanguageEditTextListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) return;
                // Same cleanup as the ID field, with the same printable-ASCII pattern applied
                // first to the whole text and then to each character.
                if(true != s.toString().matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$")) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (true == String.valueOf(s.charAt(i)).matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$")) {
                            sb.append(s.charAt(i));
                        }
                    }
                    passwordField.setText(sb.toString());
                    passwordField.setSelection(sb.length());
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (loginListener != null) {
                    final String newLoginId = loginIdField.getEditableText().toString();
                    final String newPassword = passwordField.getEditableText().toString();
                    // Both fields are read at click time. Without a registered listener, the click
                    // passes nothing on.
                    loginListener.onLogin(LoginDialog.this, newLoginId, newPassword);
                }
            }
        });

        builder.setView(layout);
    }
}
