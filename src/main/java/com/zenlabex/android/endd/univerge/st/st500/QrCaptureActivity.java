package com.zenlabex.android.endd.univerge.st.st500;

import android.view.KeyEvent;

import com.journeyapps.barcodescanner.CaptureActivity;

public class QrCaptureActivity extends CaptureActivity {
    /**
     * Be told about a new hardware key event.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return Return <code>true</code> if this event was consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Result code 10 marks a scan left with the back key; the key is still passed on to
            // the superclass.
            setResult(10);
        }
        return super.onKeyDown(keyCode, event);
    }
}
