/*
 * Shows one contact passed in the "CONTACTINFO" parcelable extra: the name, a company and job
 * line, the photo, and a list of that contact's entries. Tapping an entry passes its contents to
 * the static listener and closes the screen. Without the extra, only the toolbar is set up.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import java.util.ArrayList;
import java.util.EventListener;

import app.history.ContactDetailAdapter;
import app.contact.ContactUtil;

public class ImPhoneBookContactDetailActivity extends AppCompatActivity {
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Static, so it is shared by every instance and must be assigned before this activity is
     * started. When it is null, tapping an entry just closes the screen.
     */
    public static ContactSelectionListener contactSelectionListener = null;
    public interface ContactSelectionListener extends EventListener {
        public void onContentSelected(String contents);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.i("called");

        setContentView(R.layout.activity_contact);
        Intent intent = getIntent();
        ContactItem item = (ContactItem)intent.getParcelableExtra("CONTACTINFO");
        if (item != null) {
            TextView contactNameView = (TextView) findViewById(R.id.actionbar_name);
            TextView companyInfoView = (TextView) findViewById(R.id.actionbar_company);
            if (contactNameView != null) {
                String displayContactName = item.getDisplayName();
                // A null or empty name falls back to the contact_no_name string.
                if (StringHelper.isNotNullAndNone(displayContactName)) {
                    contactNameView.setText(displayContactName);
                } else {
                    contactNameView.setText(R.string.contact_no_name);
                }
            }
            if (companyInfoView != null) {
                String company = item.getCompanyName();
                String job = item.getJobName();
                // Builds the subtitle: company "A" with job "B" gives "A / B", job only gives "B",
                // company only gives "A", and neither gives an empty string.
                if (!StringHelper.isNotNullAndNone(company)) {
                    company = "";
                }
                if (StringHelper.isNotNullAndNone(job)) {
                    if (StringHelper.isNotNullAndNone(company)) {
                        job = company + " / " + job;
                    }
                } else {
                    job = company;
                }
                companyInfoView.setText(job);
            }
            // The action bar buttons are hidden because this screen is used only to pick an entry.
            LinearLayout contactActionbarButtonArea = (LinearLayout) findViewById(R.id.contact_actionbar_button_area);
            if (contactActionbarButtonArea != null) {
                contactActionbarButtonArea.setVisibility(View.GONE);
            }
            String photoUri  = item.getPhotoPath();
            ImageView photoView = (ImageView) findViewById(R.id.contact_photo_imageview);

            // The photo is loaded only when a path is present. A load failure is logged and the
            // image view keeps its layout default.
            if (StringHelper.isNotNullAndNone(photoUri)) {
                Bitmap bitmap = null;
                try {
                    bitmap = ContactUtil.loadBitmapFromUri(getContentResolver(), item.photoPath);
                } catch (Exception e) {
                    logger.e(e.toString());
                }
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap);
                }
            }
            // The adapter and the click handler share this list, so a tapped position indexes the
            // same entry that is displayed.
            final ArrayList<ContactItem.ContactData> contactDataList = (ArrayList)item.getContactDataList();
            ContactDetailAdapter adapter = new ContactDetailAdapter(getApplicationContext(), contactDataList);
            ListView listView = (ListView) findViewById(R.id.contactdetail_listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ContactItem.ContactData data = contactDataList.get(position);
                    String contents = data.getContents();
                    // If the listener throws, the exception is logged and finish is skipped, so
                    // the screen stays open.
                    try {
                        if (contactSelectionListener != null) {
                            contactSelectionListener.onContentSelected(contents);
                        }
                        finish();
                    } catch (Exception e) {
                        logger.e(e.toString());
                    }
                }
            });
            // Hides the per-row action buttons so rows serve only as selections.
            adapter.setHideButtons(true);
            listView.setAdapter(adapter);
            // Shown by the ListView when the contact has no entries.
            TextView emptyView = (TextView) findViewById(android.R.id.empty);
            listView.setEmptyView(emptyView);
        }
        
        // Set up whether or not a contact was supplied, so the toolbar is always present.
        Toolbar appbar = findViewById(R.id.tool_bar);
        setSupportActionBar(appbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appbar.setLogo(null); // リソースファイルからセットしたロゴを削除
        appbar.setNavigationIcon(null); // パンくずリストを削除

        logger.t("imContactDetail onCreate END");
    }

    /**
     * Requests a garbage collection and logs the maximum, total and free heap in bytes before
     * default handling.
     */
    @Override
    public void onLowMemory() {
        logger.t("onLowMemory Start.");
        Runtime rt = Runtime.getRuntime();
        rt.gc();
        logger.t("M[" + rt.maxMemory() + "] T[" + rt.totalMemory() + "] F[" + rt.freeMemory() + "]");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        logger.t("onTrimMemory Start.[" + level + "]");
        super.onTrimMemory(level);
    }
}
