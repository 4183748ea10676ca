/*
 * A dialog that lists up to five audio output rows and reports which one the user taps.
 * onCreateDialog builds the view through setMylayout, which stores each row and radio image and
 * wires each row click to onSelect with a fixed device code. setDeviceVisibility then shows the
 * rows named in a bitmask and marks the current device. A back-key release reports onSelect(-1)
 * and a cancel reports onCancel, each only when a listener is set. Bitmask bits and selection
 * codes differ: the phone row is bit 0x02 but code 0, and HDMI is bit 0x08 but code 6.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.customview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import com.zenlabex.android.endd.univerge.st.st500.R;

/** 選択デバイスダイアログ */
public final class SelectDeviceDialog extends DialogFragment {

    /** ログ */
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * All ten view fields stay null until setMylayout runs inside onCreateDialog;
     * setDeviceVisibility dereferences them, so it must be called only after the dialog is
     * created.
     */
    private ConstraintLayout dialog_device_phone_area = null;
    private ImageView dialog_device_phone_radio = null;
    private ConstraintLayout dialog_device_speaker_area = null;
    private ImageView dialog_device_speaker_radio = null;
    private ConstraintLayout dialog_device_bluetooth_area = null;
    private ImageView dialog_device_bluetooth_radio = null;
    private ConstraintLayout dialog_device_hdmi_area = null;
    private ImageView dialog_device_hdmi_radio = null;
    private ConstraintLayout dialog_device_ehs_area = null;
    private ImageView dialog_device_ehs_radio = null;

    /**
     * 選択デバイスダイアログリスナ
     */
    public interface OnSelectListener {
        /**
         * Called from onCancel whenever the dialog is cancelled.
         */
        void onCancel();

        /**
         * Receives 0, 1, 2, 4 or 6 from the rows, or -1 from the back key.
         */
        void onSelect(int selectDevice);
    }

    /** リスナ */
    private OnSelectListener mListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setMylayout must run before create so that the custom view is part of the built dialog.
        AlertDialog.Builder dlgAlertB = new AlertDialog.Builder(getActivity(), R.style.dialog_theme);
        setMylayout(dlgAlertB);

        Dialog dlg = dlgAlertB.create();
        dlg.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                // バックボタン処理
                if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == keyEvent.getAction()) {
                    if (mListener != null) {
                        mListener.onSelect(-1);
                    }
                }
                // Returning false leaves the key to the dialog's normal handling after the
                // listener has been told.
                return false;
            }
        });
        return dlg;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        dialog.setOnShowListener(DialogHelper.setOnShowListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * リスナ設定
     */
    public void setOnSelectListner(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * デバイス表示設定
     *
     * @param deviceType     表示するデバイスのビットマスク
     * @param currDeviceType 選択中のデバイス
     */
    public void setDeviceVisibility(int deviceType, int currDeviceType) {
        logger.logTrace("setDeviceVisibility() Start. type[" + deviceType + "] audioDevice[" + currDeviceType + "]");

        // For example, deviceType 0x13 is 0x10 | 0x02 | 0x01, so the EHS, phone and speaker rows
        // are shown, while Bluetooth and HDMI are set to GONE and take no space.
        dialog_device_phone_area.setVisibility(((deviceType & 0x02) != 0) ? View.VISIBLE : View.GONE);
        dialog_device_speaker_area.setVisibility(((deviceType & 0x01) != 0) ? View.VISIBLE : View.GONE);
        dialog_device_bluetooth_area.setVisibility(((deviceType & 0x04) != 0) ? View.VISIBLE : View.GONE);
        dialog_device_hdmi_area.setVisibility(((deviceType & 0x08) != 0) ? View.VISIBLE : View.GONE);
        dialog_device_ehs_area.setVisibility(((deviceType & 0x10) != 0) ? View.VISIBLE : View.GONE);

        // The current device is marked even when its row is hidden.
        setSelectDevice(currDeviceType);

    }

    /**
     * スピーカー情報再設定
     */
    private void setSelectDevice(int currDeviceType) {
        //ラジオボタン初期化
        dialog_device_phone_radio.setImageResource(R.drawable.ic_device_unsel);
        // All five radios are reset first, so at most one ends up marked.
        dialog_device_speaker_radio.setImageResource(R.drawable.ic_device_unsel);
        dialog_device_bluetooth_radio.setImageResource(R.drawable.ic_device_unsel);
        dialog_device_hdmi_radio.setImageResource(R.drawable.ic_device_unsel);
        dialog_device_ehs_radio.setImageResource(R.drawable.ic_device_unsel);

        //選択中のデバイスにチェックを付ける
        switch (currDeviceType) {
            // Cases match the codes sent by the row clicks; any other value, such as -1, leaves
            // every radio unmarked.
            case 0: // 受話器
                dialog_device_phone_radio.setImageResource(R.drawable.ic_device_sel);
                break;
            case 1: // スピーカー
                dialog_device_speaker_radio.setImageResource(R.drawable.ic_device_sel);
                break;
            case 6: // HDMI
                dialog_device_hdmi_radio.setImageResource(R.drawable.ic_device_sel);
                break;
            case 2: // Bluetooth
                dialog_device_bluetooth_radio.setImageResource(R.drawable.ic_device_sel);
                break;
            case 4: // EHS
                dialog_device_ehs_radio.setImageResource(R.drawable.ic_device_sel);
                break;
        }
    }

    /**
     * レイアウト設定
     *
     * @param dlgAlertB ダイアログビルダー
     */
    void setMylayout(AlertDialog.Builder dlgAlertB) {

        LayoutInflater inflater = (LayoutInflater) (getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout params declared on the layout root are not applied.
        View layout = inflater.inflate(R.layout.dialog_select_device,null);

        dialog_device_phone_area = (ConstraintLayout) layout.findViewById(R.id.dialog_device_phone_area);
        dialog_device_phone_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sends its own fixed code, and setSelectDevice uses the same values to
                // mark a radio.
                if (mListener != null) mListener.onSelect(0);
            }
        });
        dialog_device_phone_radio = (ImageView) layout.findViewById(R.id.dialog_device_phone_radio);

        dialog_device_speaker_area = (ConstraintLayout) layout.findViewById(R.id.dialog_device_speaker_area);
        dialog_device_speaker_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSelect(1);
            }
        });
        dialog_device_speaker_radio = (ImageView) layout.findViewById(R.id.dialog_device_speaker_radio);

        dialog_device_bluetooth_area = (ConstraintLayout) layout.findViewById(R.id.dialog_device_bluetooth_area);
        dialog_device_bluetooth_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSelect(2);
            }
        });
        dialog_device_bluetooth_radio = (ImageView) layout.findViewById(R.id.dialog_device_bluetooth_radio);

        dialog_device_hdmi_area = (ConstraintLayout) layout.findViewById(R.id.dialog_device_hdmi_area);
        dialog_device_hdmi_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSelect(6);
            }
        });
        dialog_device_hdmi_radio = (ImageView) layout.findViewById(R.id.dialog_device_hdmi_radio);

        dialog_device_ehs_area = (ConstraintLayout) layout.findViewById(R.id.dialog_device_ehs_area);
        dialog_device_ehs_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSelect(4);
            }
        });
        dialog_device_ehs_radio = (ImageView) layout.findViewById(R.id.dialog_device_ehs_radio);

        // The builder holds this view until create in onCreateDialog makes it the dialog content.
        dlgAlertB.setView(layout);

    }
}
