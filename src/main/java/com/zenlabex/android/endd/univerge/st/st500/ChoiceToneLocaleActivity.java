/*
 * Offers a fixed list of tone locale entries for the user to pick and returns the choice; unlike
 * the sibling choice screens it fetches nothing from the controller and plays no preview.
 * buildToneList creates 33 entries, each pairing a toneId with a label from formatLocaleLabel.
 * populateList turns them into rows and preselects the one whose label equals selectName. The list
 * is built only once onControllerConnected fires, even though the build does not use the
 * controller. A click hands the entry's toneId and label to setSelection, and OK finishes with the
 * selected name and id as extras.
 */
package com.zenlabex.android.endd.univerge.st.st500;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.entity.ChoiceItem;

import com.zenlabex.android.endd.univerge.st.orca.service.main.HoldToneList;
import com.zenlabex.android.endd.univerge.st.orca.service.main.IMainController;
import com.zenlabex.android.endd.univerge.st.orca.service.main.TelephoneState;

import java.util.ArrayList;

public class ChoiceToneLocaleActivity extends BaseChoiceActivity {

    /**
     * Filled with the 33 built entries by populateList. Every slot is non-null, so the array index
     * of a row always equals its position in the shown list.
     */
    private HoldToneList[] toneLocaleLists = null;

    @Override
    public boolean confirmItemSelection(final int index, final int id) {
        // no-op!
        return false;
    }

    @Override
    public void onSelectionCleared() {
        // no-op!
    }

    @Override
    public void onOkClick(final View view) {
        // No onSelectionCleared call is made before finishing, because this screen never starts a
        // preview.
        if (selection.isSelected()) {
            final Intent data = new Intent();
            data.putExtra("EXTRA_SELECT_NAME", selection.name);
            // No EXTRA_KIND_TYPE extra is added here, unlike the other choice screens, so callers
            // get only the name and id.
            data.putExtra("EXTRA_SELECT_ID", selection.index);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onChoiceItemClick(final AdapterView<?> parent, final View view,
            final int postion, final long id) {
        // toneLocaleLists is null until populateList has run. Unlike the other choice screens, a
        // successful selection here does not call handleItemClick.
        if (0 <= postion && postion < toneLocaleLists.length) {
            final HoldToneList item = toneLocaleLists[postion];
            // Because toneId equals the array slot, the value setSelection receives here is the
            // same as postion; for example, the row at position 10 yields id 0x0A.
            setSelection(item.toneId, item.toneName);
        }
    }

    public void populateList() {
        // Rebuilds every label on each call, so the labels follow the app resources as resolved at
        // that moment.
        toneLocaleLists = buildToneList();
        if (toneLocaleLists != null && toneLocaleLists.length > 0) {
            final ArrayList<ChoiceItem> items = new ArrayList<>();
            // selectName is compared with the full formatted label, for example "US (" plus the
            // localized string plus ")", not with the bare code. The first entry is used when
            // nothing matches.
            int selected = 0;
            for (int i = 0; i < toneLocaleLists.length; i++) {
                final HoldToneList list = toneLocaleLists[i];
                if (list != null) {
                    final ChoiceItem item = new ChoiceItem();
                    item.setId(list.toneId);
                    item.setName(list.toneName);
                    items.add(item);
                    final String name = list.toneName;
                    // All 33 labels differ, since each begins with a different code followed by "
                    // (", so at most one entry can match selectName here.
                    if (selectName.equals(name)) {
                        selected = i;
                    }
                }
            }
            HoldToneList item = toneLocaleLists[selected];
            setSelection(item.toneId, item.toneName);
            setupChoiceList(items, selected);
        }
    }

    @Override
    public void onControllerConnected(IMainController mainController) {
        populateList();
    }

    @Override
    public void onTelephoneStateChanged(final TelephoneState state) {
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Stores the newer intent so later getIntent calls return it.
        setIntent(intent);
    }

    private HoldToneList[] buildToneList() {
        // The length must match the number of slots filled below. Adding a locale means raising 33
        // as well, or the extra assignment throws ArrayIndexOutOfBoundsException. A slot left
        // unfilled stays null, is dropped from the shown rows, and row positions then no longer
        // line up with array slots.
        final HoldToneList[] values = new HoldToneList[33];
        // Each toneId equals its slot number written in hex, from 0x00 in slot 0 up to 0x20, which
        // is 32, in the last slot, so id, slot and row position all agree.
        values[0] = new HoldToneList();
        values[0].toneId = 0x00;
        // Every label is resolved through the application context, so it comes from application
        // resources rather than this activity's.
        values[0].toneName = formatLocaleLabel(getApplicationContext(), "JP");
        values[1] = new HoldToneList();
        values[1].toneId = 0x01;
        values[1].toneName = formatLocaleLabel(getApplicationContext(), "US");
        values[2] = new HoldToneList();
        values[2].toneId = 0x02;
        values[2].toneName = formatLocaleLabel(getApplicationContext(), "CA");
        values[3] = new HoldToneList();
        values[3].toneId = 0x03;
        values[3].toneName = formatLocaleLabel(getApplicationContext(), "AU");
        values[4] = new HoldToneList();
        values[4].toneId = 0x04;
        values[4].toneName = formatLocaleLabel(getApplicationContext(),
                "OTHERS");
        values[5] = new HoldToneList();
        values[5].toneId = 0x05;
        values[5].toneName = formatLocaleLabel(getApplicationContext(), "HK");
        values[6] = new HoldToneList();
        values[6].toneId = 0x06;
        values[6].toneName = formatLocaleLabel(getApplicationContext(), "MY");
        values[7] = new HoldToneList();
        values[7].toneId = 0x07;
        values[7].toneName = formatLocaleLabel(getApplicationContext(), "SG");
        values[8] = new HoldToneList();
        values[8].toneId = 0x08;
        values[8].toneName = formatLocaleLabel(getApplicationContext(), "PH");
        values[9] = new HoldToneList();
        values[9].toneId = 0x09;
        values[9].toneName = formatLocaleLabel(getApplicationContext(), "VN");
        values[10] = new HoldToneList();
        values[10].toneId = 0x0A;
        values[10].toneName = formatLocaleLabel(getApplicationContext(), "GB");
        values[11] = new HoldToneList();
        values[11].toneId = 0x0B;
        values[11].toneName = formatLocaleLabel(getApplicationContext(), "MX");
        values[12] = new HoldToneList();
        values[12].toneId = 0x0C;
        values[12].toneName = formatLocaleLabel(getApplicationContext(), "TW");
        values[13] = new HoldToneList();
        values[13].toneId = 0x0D;
        values[13].toneName = formatLocaleLabel(getApplicationContext(), "NZ");
        values[14] = new HoldToneList();
        values[14].toneId = 0x0E;
        values[14].toneName = formatLocaleLabel(getApplicationContext(), "KR");
        values[15] = new HoldToneList();
        values[15].toneId = 0x0F;
        values[15].toneName = formatLocaleLabel(getApplicationContext(), "BR");
        values[16] = new HoldToneList();
        values[16].toneId = 0x10;
        values[16].toneName = formatLocaleLabel(getApplicationContext(), "CN");
        values[17] = new HoldToneList();
        values[17].toneId = 0x11;
        values[17].toneName = formatLocaleLabel(getApplicationContext(), "TH");
        values[18] = new HoldToneList();
        values[18].toneId = 0x12;
        // TH_EGAT gets a label of its own starting "TH_EGAT (", distinct from the "TH (" label in
        // slot 17.
        values[18].toneName = formatLocaleLabel(getApplicationContext(),
                "TH_EGAT");
        values[19] = new HoldToneList();
        values[19].toneId = 0x13;
        values[19].toneName = formatLocaleLabel(getApplicationContext(), "LK");
        values[20] = new HoldToneList();
        values[20].toneId = 0x14;
        values[20].toneName = formatLocaleLabel(getApplicationContext(), "DE");
        values[21] = new HoldToneList();
        values[21].toneId = 0x15;
        values[21].toneName = formatLocaleLabel(getApplicationContext(), "IT");
        values[22] = new HoldToneList();
        values[22].toneId = 0x16;
        values[22].toneName = formatLocaleLabel(getApplicationContext(), "NL");
        values[23] = new HoldToneList();
        values[23].toneId = 0x17;
        values[23].toneName = formatLocaleLabel(getApplicationContext(), "DK");
        values[24] = new HoldToneList();
        values[24].toneId = 0x18;
        values[24].toneName = formatLocaleLabel(getApplicationContext(), "SE");
        values[25] = new HoldToneList();
        values[25].toneId = 0x19;
        values[25].toneName = formatLocaleLabel(getApplicationContext(), "ES");
        values[26] = new HoldToneList();
        values[26].toneId = 0x1A;
        values[26].toneName = formatLocaleLabel(getApplicationContext(), "AT");
        values[27] = new HoldToneList();
        values[27].toneId = 0x1B;
        values[27].toneName = formatLocaleLabel(getApplicationContext(), "BE");
        values[28] = new HoldToneList();
        values[28].toneId = 0x1C;
        values[28].toneName = formatLocaleLabel(getApplicationContext(),
                "GB_PBC");
        values[29] = new HoldToneList();
        values[29].toneId = 0x1D;
        values[29].toneName = formatLocaleLabel(getApplicationContext(), "GR");
        values[30] = new HoldToneList();
        values[30].toneId = 0x1E;
        values[30].toneName = formatLocaleLabel(getApplicationContext(), "CH");
        values[31] = new HoldToneList();
        values[31].toneId = 0x1F;
        values[31].toneName = formatLocaleLabel(getApplicationContext(), "ZA");
        values[32] = new HoldToneList();
        // The last slot, 32, holds 0x20, the highest id; toneLocaleLists.length is therefore 33,
        // and click positions 0 through 32 are accepted.
        values[32].toneId = 0x20;
        values[32].toneName = formatLocaleLabel(getApplicationContext(), "RU");
        // A new array is created on every call, so each populateList run works on its own entries.
        return values;
    }

    /**
     * Builds the label as the code followed by its localized name in parentheses. An unknown code,
     * including null, gets the JP label, so two ids can end up sharing a name and selectName
     * matching would then select the later one.
     */
    public static String formatLocaleLabel(final Context context,
            final String locale) {
        // Exactly one branch below assigns result, the final else included, and string
        // concatenation never yields null, so the method never returns null.
        String result = null;
        // Each test calls equals on the literal, so a null locale does not throw. Matching is
        // exact and case-sensitive, so "jp" or " JP" also falls through to the final else.
        if ("JP".equals(locale)) {
            String label = "JP (" + context.getString(R.string.tone_list_jp)
                    + ")";
            result = label;
        } else if ("US".equals(locale)) {
            String label = "US (" + context.getString(R.string.tone_list_us)
                    + ")";
            result = label;
        } else if ("CA".equals(locale)) {
            String label = "CA (" + context.getString(R.string.tone_list_ca)
                    + ")";
            result = label;
        } else if ("AU".equals(locale)) {
            String label = "AU (" + context.getString(R.string.tone_list_au)
                    + ")";
            result = label;
        } else if ("OTHERS".equals(locale)) {
            // The code text written into each label must match the code its branch tests.
            // Otherwise the label prefix could collide with another branch's and break the
            // one-match property that populateList relies on.
            String label = "OTHERS (" + context.getString(R.string.tone_list_others)
                    + ")";
            result = label;
        } else if ("HK".equals(locale)) {
            String label = "HK (" + context.getString(R.string.tone_list_hk)
                    + ")";
            result = label;
        } else if ("MY".equals(locale)) {
            String label = "MY (" + context.getString(R.string.tone_list_my)
                    + ")";
            result = label;
        } else if ("SG".equals(locale)) {
            String label = "SG (" + context.getString(R.string.tone_list_sg)
                    + ")";
            result = label;
        } else if ("PH".equals(locale)) {
        	String label = "PH (" + context.getString(R.string.tone_list_ph)
                    + ")";
            result = label;
        } else if ("VN".equals(locale)) {
            String label = "VN (" + context.getString(R.string.tone_list_vn)
                    + ")";
            result = label;
        } else if ("GB".equals(locale)) {
            String label = "GB (" + context.getString(R.string.tone_list_gb)
                    + ")";
            result = label;
        } else if ("MX".equals(locale)) {
            String label = "MX (" + context.getString(R.string.tone_list_mx)
                    + ")";
            result = label;
        } else if ("TW".equals(locale)) {
            String label = "TW (" + context.getString(R.string.tone_list_tw)
                    + ")";
            result = label;
        } else if ("NZ".equals(locale)) {
            String label = "NZ (" + context.getString(R.string.tone_list_nz)
                    + ")";
            result = label;
        } else if ("KR".equals(locale)) {
            String label = "KR (" + context.getString(R.string.tone_list_kr)
                    + ")";
            result = label;
        } else if ("BR".equals(locale)) {
            String label = "BR (" + context.getString(R.string.tone_list_br)
                    + ")";
            result = label;
        } else if ("CN".equals(locale)) {
            String label = "CN (" + context.getString(R.string.tone_list_cn)
                    + ")";
            result = label;
        } else if ("TH".equals(locale)) {
            String label = "TH (" + context.getString(R.string.tone_list_th)
                    + ")";
            result = label;
        } else if ("TH_EGAT".equals(locale)) {
            // The underscore stays in the label text, matching the code passed from slot 18.
            String label = "TH_EGAT ("
                    + context.getString(R.string.tone_list_th_egat) + ")";
            result = label;
        } else if ("LK".equals(locale)) {
            String label = "LK (" + context.getString(R.string.tone_list_lk)
                    + ")";
            result = label;
        } else if ("DE".equals(locale)) {
            String label = "DE (" + context.getString(R.string.tone_list_de)
                    + ")";
            result = label;
        } else if ("IT".equals(locale)) {
            String label = "IT (" + context.getString(R.string.tone_list_it)
                    + ")";
            result = label;
        } else if ("NL".equals(locale)) {
            String label = "NL (" + context.getString(R.string.tone_list_nl)
                    + ")";
            result = label;
        } else if ("DK".equals(locale)) {
            String label = "DK (" + context.getString(R.string.tone_list_dk)
                    + ")";
            result = label;
        } else if ("SE".equals(locale)) {
            String label = "SE (" + context.getString(R.string.tone_list_se)
                    + ")";
            result = label;
        } else if ("ES".equals(locale)) {
            String label = "ES (" + context.getString(R.string.tone_list_es)
                    + ")";
            result = label;
        } else if ("AT".equals(locale)) {
            String label = "AT (" + context.getString(R.string.tone_list_at)
                    + ")";
            result = label;
        } else if ("BE".equals(locale)) {
            String label = "BE (" + context.getString(R.string.tone_list_be)
                    + ")";
            result = label;
        } else if ("GB_PBC".equals(locale)) {
            // This label begins "GB_PBC (", which differs from the "GB (" label, so slots 10 and
            // 28 stay distinct when populateList compares labels with selectName.
            String label = "GB_PBC ("
                    + context.getString(R.string.tone_list_gb_pbc) + ")";
            result = label;
        } else if ("GR".equals(locale)) {
            String label = "GR (" + context.getString(R.string.tone_list_gr)
                    + ")";
            result = label;
        } else if ("CH".equals(locale)) {
            String label = "CH (" + context.getString(R.string.tone_list_ch)
                    + ")";
            result = label;
        } else if ("ZA".equals(locale)) {
        	// ZA and RU are the last two codes. Any code added to buildToneList also needs a
        	// branch here; otherwise its entry shows the JP label alongside slot 0.
        	String label = "ZA (" + context.getString(R.string.tone_list_za)
        			+ ")";
        	result = label;
        } else if ("RU".equals(locale)) {
        	String label = "RU (" + context.getString(R.string.tone_list_ru)
        			+ ")";
        	result = label;
        }
        else {
            // The fallback builds the same text as the JP branch, so its result cannot be told
            // apart from a real "JP" match.
            String label = "JP (" + context.getString(R.string.tone_list_jp)
                    + ")";
            result = label;
        }
        // Each call performs at most one getString lookup, reading the current resources of the
        // given context.
        return result;
    }
}
