/*
 * Tests AppConfig's export and import on a MainController service whose database is initialised,
 * with one profile, Office, holding user 1001. One test exports the profile and changes its user.
 * It then imports the file back with 0 and then 1 as the third argument, and imports edited XML as
 * a new profile 7. The other test imports a missing file and a cut-off XML, and checks that
 * nothing was created or recorded.
 */
package com.zenlabex.android.endd.univerge.st.orca.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A profile exported to a configuration file and imported again: a profile that exists is
 * reported and only overwritten when asked, a new one is created, every import is listed in the
 * import history, and a missing or broken file imports nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigFileTest {

    private Context context;
    private DatabaseController db;
    private AppConfig store;
    private int profile;

    @Before
    public void setUp() {
        MainController controller = Robolectric.buildService(MainController.class).create().get();
        context = controller.getApplicationContext();
        db = controller.dbController;
        store = controller.profileManager;
        // initDatabase must return 1. reloadSettings then loads the fresh store before any profile
        // is added.
        assertEquals(1, db.initDatabase());
        store.reloadSettings();
        profile = store.addProfile(0, "Office", 0);
        UserInfo user = new UserInfo();
        user.userId = "1001";
        store.SetUserInfo(profile, user, false);
    }

    @Test
    public void exportedProfileImportsOverItselfOnlyWhenAskedAndAsANewProfile() throws Exception {
        File file = new File(context.getFilesDir(), "office.xml");
        assertEquals(1, store.exportProfile(profile, file.getPath(), null));
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The export writes each setting as an item element, so the user ID appears as a UserID
        // item.
        assertTrue(xml.contains("<item name=\"UserID\">1001</item>"));

        UserInfo changed = new UserInfo();
        changed.userId = "2002";
        store.SetUserInfo(profile, changed, false);

        // With 0 as the third argument, the existing profile is only reported: the result code is
        // 0, the target name is the profile's id, and the user stays 2002.
        ImportResult result = store.Import(file.getPath(), null, 0, 0);
        assertEquals(0, result.resultCode);
        assertEquals(Integer.toString(profile), result.targetName);
        assertEquals("2002", store.getUserInfo(profile).userId);

        // With 1, the import overwrites the profile and brings back user 1001.
        result = store.Import(file.getPath(), null, 1, 0);
        assertEquals(1, result.resultCode);
        assertEquals("1001", store.getUserInfo(profile).userId);

        // Changing the profile's id attribute to 7 in the exported text makes the import create a
        // new profile with the same name and user.
        result = store.ImportXml(xml.replace("id=\"" + profile + "\"", "id=\"7\""), 0, 0);
        assertEquals(1, result.resultCode);
        assertEquals("1001", store.getUserInfo(7).userId);
        assertEquals("Office", store.getProfileName(7));

        // After three imports, two history entries exist, and the one at index 1 names the
        // exported file.
        DatedEntry[] history = db.getImportFileHistories();
        assertEquals(2, history.length);
        assertEquals(file.getPath(), history[1].name);
    }

    @Test
    public void missingOrBrokenFileImportsNothing() {
        ImportResult missing = store.Import(new File(context.getFilesDir(), "none.xml").getPath(), null, 1, 0);
        // A missing file gives result code 0 and one error, even with 1 as the third argument.
        assertEquals(0, missing.resultCode);
        assertEquals(1, missing.errorCount);

        ImportResult broken = store.ImportXml("<config><profile id=\"3\">", 1, 0);
        assertEquals(0, broken.resultCode);
        // findProfileIndex returning -1 shows that no profile 3 was created, and a null history
        // shows that nothing was recorded.
        assertEquals(-1, store.findProfileIndex(3));
        assertEquals(null, db.getImportFileHistories());
    }
}
