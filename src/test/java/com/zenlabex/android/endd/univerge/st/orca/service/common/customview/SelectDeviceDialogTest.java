/*
 * Shows SelectDeviceDialog on a plain FragmentActivity and checks the choice it offers.
 * setDeviceVisibility takes a bit mask of the offered devices and the current device, and a tap
 * reports a device code to the listener. The dialog must exist before it is configured, and a
 * later setDeviceVisibility call updates the dialog that is already showing.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.common.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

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
 * The audio device choice the call screens show (CallActivity and VideoActivity): only the
 * devices of the mask are offered, the current one is marked, and a tap reports that device's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectDeviceDialogTest {

    @Test
    public void offersTheMaskedDevicesAndReportsTheTappedOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the dialog is shown, so the dialog inflates under it.
        activity.setTheme(R.style.Orca_Theme_AppCompatActivity_Splash);
        final List<Integer> selected = new ArrayList<>();
        SelectDeviceDialog dialog = new SelectDeviceDialog();
        dialog.show(activity.getSupportFragmentManager(), "select_device");
        // Runs the show transaction at once, so getDialog returns the dialog when
        // setDeviceVisibility is called.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.setOnSelectListner(new SelectDeviceDialog.OnSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelect(int selectDevice) {
                selected.add(selectDevice);
            }
        });

        // handset and speaker offered, Bluetooth not (mask 0x03); the speaker is in use
        dialog.setDeviceVisibility(0x03, 1);

        // With mask 0x03 (bits 0x01 and 0x02) the handset and speaker rows show and Bluetooth is
        // gone. Current device 1 marks the speaker's radio.
        Dialog shown = dialog.getDialog();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.dialog_device_phone_area).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.dialog_device_speaker_area).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.dialog_device_bluetooth_area).getVisibility());
        assertEquals(R.drawable.ic_device_sel,
                shadowOf(((ImageView) shown.findViewById(R.id.dialog_device_speaker_radio)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_device_unsel,
                shadowOf(((ImageView) shown.findViewById(R.id.dialog_device_phone_radio)).getDrawable()).getCreatedFromResId());

        // A tap on the handset reports code 0.
        shown.findViewById(R.id.dialog_device_phone_area).performClick();
        // Mask 0x07 adds bit 0x04, so the Bluetooth row appears in the same dialog, and a tap on
        // it reports code 2.
        dialog.setDeviceVisibility(0x07, 2);
        shown.findViewById(R.id.dialog_device_bluetooth_area).performClick();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.dialog_device_bluetooth_area).getVisibility());
        // The codes are recorded in tap order: handset, then Bluetooth.
        assertEquals(List.of(0, 2), selected);
    }
}
