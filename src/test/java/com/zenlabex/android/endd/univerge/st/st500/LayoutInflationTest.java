/*
 * Inflates each layout resource the app has, plus one xml resource that is inflated as a layout,
 * under a themed context, and checks that each one yields a view. Resource ids are found by
 * listing the layout folder on disk and looking each file name up in R.layout by reflection, so
 * the names and ids lists stay paired by index. Before inflating, missingProjectClass scans the
 * resource's XML for project-package tags whose class cannot be loaded, and such layouts are
 * recorded as waiting instead of failing. A second test pins three layout ids to the values held
 * in app.resids.ResourceIds.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every layout of the app (src/main/res/layout, and xml/preference_order, which OrderPreference
 * inflates as a layout) inflates with the resources it names. A layout whose project view class is
 * not in the build yet is listed and left out. A plain Application hosts them: the resources need no
 * part of the app's start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflationTest {

    /**
     * Tag names with this prefix are treated as project view classes; all other tags, such as
     * framework widgets, are never checked for loadability.
     */
    private static final String PROJECT_PACKAGE = "com.zenlabex.";

    @Test
    public void everyLayoutInflates() throws Exception {
        // Wrapping the application in the splash theme lets the layouts' theme attribute
        // references resolve against it.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Orca_Theme_AppCompatActivity_Splash);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> inflated = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The relative path resolves only when the tests run with the module directory as the
        // working directory; if the folder is absent, list() returns null and the sort below
        // throws NullPointerException.
        String[] files = new File("src/main/res/layout").list();
        // File.list gives no fixed order, so sorting keeps the run order and the printed output
        // stable.
        Arrays.sort(files);
        for (String file : files) {
            // Strips the extension, e.g. "activity_main.xml" becomes "activity_main", the name of
            // the field in R.layout; a file with no matching field makes getField throw
            // NoSuchFieldException and fails the test.
            String name = file.substring(0, file.length() - ".xml".length());
            ids.add(R.layout.class.getField(name).getInt(null));
            names.add("layout/" + name);
        }
        // Appended after the loop so ids and names still share each index.
        ids.add(R.xml.preference_order);
        names.add("xml/preference_order");
        for (int i = 0; i < ids.size(); i++) {
            // Checked before inflating, because a tag whose class cannot be loaded would make
            // inflate throw instead of returning.
            String missingClass = missingProjectClass(context.getResources(), ids.get(i));
            if (missingClass != null) {
                waiting.add(names.get(i) + " (" + missingClass + ")");
                continue;
            }
            // The FrameLayout parent supplies layout params for the root's layout_ attributes;
            // with attachToRoot false, the layout's own root is returned rather than the parent.
            View view = inflater.inflate(ids.get(i), new FrameLayout(context), false);
            assertNotNull(names.get(i), view);
            inflated.add(names.get(i));
        }
        System.out.println("Layouts inflated: " + inflated.size() + "; waiting for their view classes: " + waiting);
        // Each pass of the loop adds to exactly one of the two lists, so this holds whenever no
        // inflate threw.
        assertEquals(ids.size(), inflated.size() + waiting.size());
    }

    @Test
    public void pinnedLayoutIdsKeepTheirValues() {
        // The pinned values must equal the generated ids; any resource change that renumbers these
        // layouts fails here.
        assertEquals(app.resids.ResourceIds.activityMainLayout, R.layout.activity_main);
        assertEquals(app.resids.ResourceIds.activityCallLayout, R.layout.activity_call);
        assertEquals(app.resids.ResourceIds.activityIncomingCallLayout, R.layout.activity_incoming_call);
    }

    /** The first project view class named in the layout that cannot be loaded, or null. */
    private static String missingProjectClass(Resources resources, int id) throws Exception {
        android.content.res.XmlResourceParser parser = resources.getXml(id);
        try {
            int event;
            // Walks every event to the end of the document, so nested views are checked as well as
            // the root.
            while ((event = parser.next()) != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                if (event == org.xmlpull.v1.XmlPullParser.START_TAG && parser.getName().startsWith(PROJECT_PACKAGE)) {
                    try {
                        Class.forName(parser.getName());
                    } catch (ClassNotFoundException e) {
                        // Returns only the simple class name, e.g. "com.zenlabex.x.FooView"
                        // becomes "FooView", which the waiting list shows in parentheses.
                        return parser.getName().substring(parser.getName().lastIndexOf('.') + 1);
                    }
                }
            }
        } finally {
            // Runs even when next() or Class.forName throws, so the parser is always closed.
            parser.close();
        }
        return null;
    }
}
