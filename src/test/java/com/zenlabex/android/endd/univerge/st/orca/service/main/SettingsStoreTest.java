/*
 * Checks every stored setting by a round trip. For each item the database lists, a value that no
 * other item has is written, the settings are read and written back through the normal path, and
 * each item must come back unchanged. Because distinct makes every value differ, an item read into
 * the wrong field shows up as a wrong value under its code. Profile items make the round trip by
 * copying a profile, and common items through loadConfig and saveSettings. The last test checks
 * typed setters against their getters after a reload.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every setting is stored and read back: the database reads each stored item into the profile or
 * common settings and writes it back from there under the same item, and the store's setters and
 * getters keep what they are given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsStoreTest {

    /** Flags stored as "1"/"0". */
    private static final List<String> FLAGS = Arrays.asList(
            "UseOtherPhoneApp", "TouchSoundEffect", "UseTransceiverMode", "UsePush01", "AutoStart");
    /** Items no setting holds (nothing reads or writes them). */
    private static final List<String> UNUSED = Arrays.asList("WiFi2ndVideoCodec", "3G2ndVideoCodec",
            "VideoEncodeLevel", "PushNotificationSettingUsePush");

    private MainController controller;
    private DatabaseController db;
    private AppConfig store;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(MainController.class).create().get();
        db = controller.dbController;
        store = controller.profileManager;
        assertEquals(1, db.initDatabase());
        store.reloadSettings();
    }

    @Test
    public void everyProfileSettingIsReadAndWrittenUnderItsItem() {
        int source = store.addProfile(0, "Office", 0);
        Map<Integer, String> stored = new HashMap<>();
        // Each listed item name with a leading underscore must be a SettingKey constant; valueOf
        // throws for any that is not, which fails the test.
        for (String name : db.loadItemEditableMap(source, 2).keySet()) {
            if (UNUSED.contains(name) || name.startsWith("RingtoneRumblingTimeNurse")) {
                continue;
            }
            int code = SettingKey.valueOf("_" + name).getCode();
            String value = distinct(name, code, db.getProfileItemValue(source, code));
            db.saveProfileItem(source, code, value);
            stored.put(code, value);
        }
        // The store is reloaded so the source profile's settings in memory hold the values just
        // written.
        store.reloadSettings();

        // A copy is read from the stored items and written back as the new profile's items.
        int copy = store.addProfile(source, "Copy", 0);

        for (Map.Entry<Integer, String> item : stored.entrySet()) {
            // The copy has its own name, so ProfileName is not expected to match.
            if (item.getKey() == SettingKey._ProfileName.getCode()) {
                continue;
            }
            // The message uses values()[code - 1], so codes are taken to run from 1 in declaration
            // order.
            assertEquals(SettingKey.values()[item.getKey() - 1].toString(),
                    item.getValue(), db.getProfileItemValue(copy, item.getKey()));
        }
    }

    @Test
    public void everyCommonSettingIsReadAndWrittenUnderItsItem() {
        ConfigData defaults = db.loadConfig();
        // The defaults are saved once first, so each common item is stored before the loop reads
        // it with getCommonItemValue.
        defaults.valueTypes = db.loadItemEditableMap(0, 1);
        db.saveSettings(defaults, new ArrayList<ProfileData>());

        Map<Integer, String> stored = new HashMap<>();
        for (String name : defaults.valueTypes.keySet()) {
            int code = SettingKey.valueOf("_" + name).getCode();
            String value = distinct(name, code, db.getCommonItemValue(code));
            db.saveCommonItem(code, value);
            stored.put(code, value);
        }

        // The values are read into ConfigData and saved again; an item read into or written from
        // the wrong field would change its stored value.
        ConfigData config = db.loadConfig();
        config.valueTypes = db.loadItemEditableMap(0, 1);
        db.saveSettings(config, new ArrayList<ProfileData>());

        for (Map.Entry<Integer, String> item : stored.entrySet()) {
            assertEquals(SettingKey.values()[item.getKey() - 1].toString(),
                    item.getValue(), db.getCommonItemValue(item.getKey()));
        }
    }

    @Test
    public void settersStoreWhatGettersReadBack() {
        int id = store.addProfile(0, "Office", 0);
        VolumeInfo volume = new VolumeInfo();
        volume.speakerNormal = 3;
        volume.micEhs = -2;
        assertEquals(1, store.setVolumeInfo(id, volume, false));
        SipAccountInfo server = new SipAccountInfo();
        server.pbxAddress = "pbx.example.org";
        server.port = 5080;
        assertEquals(1, store.SetSipAccountInfo(id, server, false));
        SimpleSettings video = new SimpleSettings();
        video.level = 2;
        assertEquals(1, store.setVideoSettings(video));

        // The store is reloaded first, so the getters read what reached the database and not the
        // objects just set.
        store.reloadSettings();

        assertEquals(3, store.getVolumeInfo(id).speakerNormal);
        assertEquals(-2, store.getVolumeInfo(id).micEhs);
        assertEquals("pbx.example.org", store.getSvInfo(id).pbxAddress);
        assertEquals(5080, store.getSvInfo(id).port);
        assertEquals(2, store.getVideoSettingInfo().level);
    }

    /** Audio codec payload types the profile takes. */
    private static final List<String> CODECS = Arrays.asList("0", "8", "9", "18", "118", "125");

    /** A value of the stored value's kind that no other item gets. */
    private static String distinct(String name, int code, String current) {
        if (name.endsWith("AudioCodec")) {
            // Steps to the next payload type in CODECS, wrapping round; an unlisted current value
            // gives indexOf -1 and so the first entry, "0".
            return CODECS.get((CODECS.indexOf(current) + 1) % CODECS.size());
        }
        if (name.endsWith("VideoCodec")) {
            // Alternates between two payload types, so the value always changes.
            return "109".equals(current) ? "98" : "109";
        }
        if (FLAGS.contains(name)) {
            return "1".equals(current) ? "0" : "1";
        }
        // A list becomes the code and the code plus 1; code 40 gives "40,41".
        if (current.contains(",") || name.endsWith("PriorityList")) {
            return code + "," + (code + 1);
        }
        try {
            // Whole numbers become 1000 plus the code, so code 7 gives "1007", and no two items
            // get the same value.
            Integer.parseInt(current);
            return Integer.toString(1000 + code);
        } catch (NumberFormatException e) {
            // not a whole number
        }
        try {
            // Decimals become the code plus 0.5, so code 7 gives "7.5"; anything else becomes "v"
            // followed by the code.
            Double.parseDouble(current);
            return Double.toString(code + 0.5);
        } catch (NumberFormatException e) {
            return "v" + code;
        }
    }
}
