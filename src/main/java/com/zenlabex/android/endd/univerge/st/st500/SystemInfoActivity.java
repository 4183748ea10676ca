/*
 * Builds a list of name and value pairs once in onCreate and shows it through
 * SystemInfoListAdapter in a ListView made in code, with no layout resource. The app name opens
 * the list as a title, followed by the version line. A Terminal title then introduces the Build
 * values of the device. Nothing is refreshed later, so the values are the ones read when the
 * activity is created.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import app.entity.NamePair;
import app.history.SystemInfoListAdapter;

/**
 * System information, opened by repeated taps on the about entry of the settings: the app version
 * and the device as the terminal settings identify it (model, Android version, security patch,
 * build). A pair without a value is a section title.
 */
public class SystemInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<NamePair> items = new ArrayList<NamePair>();
        items.add(new NamePair(getString(R.string.app_name), null));
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version name is formatted into the version string resource, and the version code
            // becomes the row's value.
            items.add(new NamePair(getString(R.string.version, info.versionName), String.valueOf(info.versionCode)));
        } catch (PackageManager.NameNotFoundException e) {
            items.add(new NamePair(getString(R.string.version, ""), ""));
        }
        items.add(new NamePair("Terminal", null));
        items.add(new NamePair("Model", Build.MODEL));
        items.add(new NamePair("Android", Build.VERSION.RELEASE));
        items.add(new NamePair("Security patch", Build.VERSION.SECURITY_PATCH));
        items.add(new NamePair("Build", Build.ID));
        ListView listView = new ListView(this);
        listView.setAdapter(new SystemInfoListAdapter(this, items));
        setContentView(listView);
    }
}
