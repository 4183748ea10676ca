/*
 * Drives each choice screen through the shared pick helper, which opens the screen with a kind and
 * an empty selected name, taps one row, checks whether that row's adapter reports it playing, then
 * presses OK and hands back the result intent for the test's own checks. A new SettingsScreens is
 * built before each test and stopped after it. Its controller supplies the expected ringtone
 * values.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static com.zenlabex.android.endd.univerge.st.st500.SettingsScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.history.PlaybackListAdapter;

/**
 * The choice screens: a tapped entry is played as a test (ringtone, vibration, lamp, hold tone,
 * group call tone) and OK returns the chosen entry to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceScreensTest {

    /**
     * Rebuilt for every test; the ringtone test also reads its controller for the expected values.
     */
    private SettingsScreens screens;

    @Before
    public void setUp() throws Exception {
        screens = new SettingsScreens();
    }

    @After
    public void tearDown() {
        // Paired with setUp, so each test's screens are stopped before the next test builds new
        // ones.
        screens.stop();
    }

    /** Taps the entry, checks its test plays, presses OK and returns the result. */
    private static Intent pick(Class<? extends BaseChoiceActivity> screen, int kind, int row, boolean played) {
        BaseChoiceActivity choice = open(screen, new Intent().putExtra("EXTRA_KIND_TYPE", kind).putExtra("EXTRA_SELECT_NAME", ""));
        ListView list = (ListView) choice.findViewById(R.id.choicelist_listview);
        // No row view is passed; the row index also serves as the item id.
        list.performItemClick(null, row, row);
        // Runs idle before the adapter is asked, so the check sees what the tap started.
        SettingsScreens.idle();
        // When played is false, the same check proves that a tap on this screen plays nothing.
        assertEquals(played, ((PlaybackListAdapter) list.getAdapter()).isPlaying(row));

        choice.findViewById(R.id.choicelist_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // RESULT_OK together with isFinishing shows that OK both set the result and closed the
        // screen.
        assertTrue(choice.isFinishing());
        return shadowOf(choice).getResultIntent();
    }

    @Test
    public void aRingtoneIsTestedAndChosen() throws Exception {
        com.zenlabex.android.endd.univerge.st.orca.service.main.RingtoneList[] tones = screens.controller.getRingtoneList();
        Intent result = pick(ChoiceRingtoneActivity.class, 1, 0, true);
        assertEquals(1, result.getIntExtra("EXTRA_KIND_TYPE", 0));
        // The expected id is row 0's listSize field, not its row index.
        assertEquals(tones[0].listSize, result.getIntExtra("EXTRA_SELECT_ID", -1));
        assertEquals(tones[0].listName, result.getStringExtra("EXTRA_SELECT_NAME"));
    }

    @Test
    public void aVibrationIsTestedAndChosen() {
        Intent result = pick(ChoiceVibrationActivity.class, 2, 1, true);
        assertEquals(2, result.getIntExtra("EXTRA_KIND_TYPE", 0));
        assertFalse(result.getStringExtra("EXTRA_SELECT_NAME").isEmpty());
    }

    @Test
    public void aLampIsTestedAndChosen() {
        Intent result = pick(ChoiceLampActivity.class, 3, 1, true);
        assertEquals(3, result.getIntExtra("EXTRA_KIND_TYPE", 0));
    }

    @Test
    public void aHoldToneIsTestedAndChosen() {
        // Kind 0 is passed for the hold tone and group call screens, and their returned kind is
        // not checked.
        Intent result = pick(ChoiceHoldtoneActivity.class, 0, 0, true);
        assertFalse(result.getStringExtra("EXTRA_SELECT_NAME").isEmpty());
    }

    @Test
    public void aGroupCallToneIsTestedAndChosen() {
        Intent result = pick(ChoiceGroupCallToneActivity.class, 0, 3, true);
        // Row 3 comes back as id 3 and name GCNSound3, so on this screen the id follows the row.
        assertEquals(3, result.getIntExtra("EXTRA_SELECT_ID", 0));
        assertEquals("GCNSound3", result.getStringExtra("EXTRA_SELECT_NAME"));
    }

    @Test
    public void aToneLocaleIsChosenWithoutATest() {
        Intent result = pick(ChoiceToneLocaleActivity.class, 0, 1, false);
        assertEquals(1, result.getIntExtra("EXTRA_SELECT_ID", -1));
        // The expected name comes from the screen's own formatLocaleLabel for "US", so the test
        // does not depend on the label's wording.
        assertEquals(ChoiceToneLocaleActivity.formatLocaleLabel(org.robolectric.RuntimeEnvironment.getApplication(), "US"),
                result.getStringExtra("EXTRA_SELECT_NAME"));
    }
}
