package com.zenlabex.android.endd.univerge.st.orca.service.main.gs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gs.nvram.NvramManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The desk phone's hooks through the GS device stand-in: lifting the handset starts the app when
 * the phone makes it the phone app; the emergency button opens a screen with the numbers the
 * phone holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GsPhoneServiceTest {

    private GsPhoneService phone;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        phone = Robolectric.buildService(GsPhoneService.class).create().get();
        NvramManager nvram = NvramManager.instance();
        nvram.set(Integer.toString(GsNvramItemMap.ID_DEFAULT_APPLICATION_PHONE), "com.zenlabex.android.endd.univerge.st.st500");
        nvram.set(Integer.toString(GsNvramItemMap.getId(GsNvramItemMap.ITEM._SysAudioUseHook, 1)), "1");
        nvram.set(Integer.toString(GsNvramItemMap.ID_EMERGENCY_CALL_NUMBER), "110,119");
        nvram.commit();
    }

    @Test
    public void offHookStartsTheAppWhenItIsThePhoneApp() {
        phone.onHookEvent(true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenlabex.android.endd.univerge.st.st500.SplashActivity", started.getComponent().getClassName());

        phone.onHookEvent(false);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emergencyButtonOpensTheAppWithTheEmergencyNumbers() {
        assertTrue(phone.onEmergencyCallButtonClicked());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("EMERGENCY_CALL", false));
        assertArrayEquals(new String[] {"110", "119"}, started.getStringArrayExtra("EMERGENCY_CALL_NUMBERS"));
    }

    @Test
    public void emergencyButtonAfterAnOffHookStartStillCarriesTheEmergencyCall() {
        phone.onHookEvent(true);
        assertNull(shadowOf(app).getNextStartedActivity().getExtras());

        assertTrue(phone.onEmergencyCallButtonClicked());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("EMERGENCY_CALL", false));
        assertArrayEquals(new String[] {"110", "119"}, started.getStringArrayExtra("EMERGENCY_CALL_NUMBERS"));
    }
}
