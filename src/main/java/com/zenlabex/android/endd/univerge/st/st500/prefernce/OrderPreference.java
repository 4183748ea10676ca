/*
 * A dialog preference that sets codec priority from the order in which codecs are tapped.
 * setCodecs supplies the codecs, and applyCodecIds builds the rows from an ordered id array,
 * giving each listed codec its 1-based rank and every other codec the 99999 "no use" mark. In the
 * dialog, the first tap clears every rank and each tap assigns the next rank. On OK the tapped ids
 * go to the listener, and the rows are rebuilt from the new ids if it accepts or from the previous
 * ids if it does not.
 */
package com.zenlabex.android.endd.univerge.st.st500.prefernce;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.DialogHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.StatusInfo;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderPreference extends DialogPreference implements AdapterView.OnItemClickListener {

    private CodecSelectionListener listener;
    /**
     * applyCodecIds iterates this array, so it has to be set first.
     */
    private StatusInfo[] codecs;
    /**
     * Shared by reference with the CodecAdapter, so changes to these entries show once the adapter
     * is notified.
     */
    private List<CodecItem> items = new ArrayList<CodecItem>();
    /**
     * Codec ids in the order tapped during the current dialog; cleared by applyCodecIds.
     */
    private List<Integer> selectedIds = new ArrayList<Integer>();
    /**
     * The id array last applied, used to restore the rows on cancel, when nothing was tapped, or
     * when the listener refuses the new order.
     */
    private int[] originalCodecIds;

    private int useOpus = 1;

    iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    public OrderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyCodecIds(int[] codecIds) {
        if (codecIds == null) {
            return;
        }

        this.originalCodecIds = codecIds;

        this.items.clear();
        this.selectedIds.clear();

        for (StatusInfo codec : this.codecs) {
            // codec 125 is hidden while opus is disabled
            if (this.useOpus == 0
                    && 125 == codec.code) {
                continue;
            }

            CodecItem item = new CodecItem();
            item.codecId = codec.code;
            item.codecName = codec.text;
            // The rank is the 1-based position of the codec's id in codecIds; codecs whose id is
            // absent keep 99999.
            for (int a = 0; a < codecIds.length; a++) {
                logger.t("setCurrentCodecIdArray ["+a+"]" + item.codecName);
                if (codec.code == codecIds[a]) {
                    logger.t("setCurrentCodecIdArray SET["+(a+1)+"]" + item.codecName);
                    item.order = a + 1;
                    break;
                }
            }

            this.items.add(item);
        }
        Collections.sort(this.items, new OrderComparator());
        // Pulls ranks down to close gaps left by ids that have no listed codec, such as codec 125
        // while it is hidden, and moves each item down by at most one. Ranks 1, 3, 4 become 1, 2,
        // 3, while 1, 4 becomes 1, 3. Items at 99999 are never changed.
        int order = 0;
        for (CodecItem item : this.items) {
            if (++order < item.order) {
                if ( item.order != 99999) {
                    item.order-=1;
                }
            }
            order = item.order;
        }
        Collections.sort(this.items, new OrderComparator());
    }

    public void setListener(CodecSelectionListener listener) {
        this.listener = listener;
    }

    public void setCodecs(StatusInfo[] codecs) {
        this.codecs = codecs;
    }

    public void setUseOpus(int use) {
        this.logger.t("setUseOpus [" + use + "]");
        this.useOpus = use;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // With no taps, the previous ids are reapplied and the listener is not called.
            if (this.selectedIds.size() == 0) {
                this.applyCodecIds(this.originalCodecIds);
            } else {
                // Copies the tapped ids in tap order, so the codec tapped first takes the first
                // position.
                int[] ids = new int[this.selectedIds.size()];
                int a = 0;
                for (int id : this.selectedIds) {
                    ids[a] = id;
                    a++;
                }
                // The listener is called without a null check, so it has to be set before the
                // dialog is confirmed.
                boolean changed = this.listener.onSelectionConfirmed(this, ids);
                if (changed == true) {
                    this.applyCodecIds(ids);
                } else {
                    this.applyCodecIds(this.originalCodecIds);
                }
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.applyCodecIds(this.originalCodecIds);
        }
    }

    @Override
    protected View onCreateDialogView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.xml.preference_order, null);

        ListView listView = (ListView) dialogView.findViewById(R.id.preference_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(new CodecAdapter(getContext(), this.items));

        return dialogView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.selectedIds.size() == 0) {
            // clear the order of all items on the first selection
            for (int a = 0; a < this.items.size(); a++) {
                this.items.get(a).order = -1;
            }
        }

        ListView listView = (ListView) parent;
        // Tapped rows are disabled by the adapter's isEnabled, so each codec can be chosen once
        // per dialog and no id is added twice.
        CodecItem item = (CodecItem) listView.getItemAtPosition(position);
        if (item != null) {
            this.selectedIds.add(item.codecId);
            item.selected = true;
            // The rank is the tap count, so the third codec tapped gets 3, while untapped rows
            // stay at -1 and show no number.
            item.order = this.selectedIds.size();
            this.items.set(position, item);

            CodecAdapter adapter = (CodecAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        String title = getContext().getString(R.string.quality_codec_dialog_title);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        // Back and outside touches do not dismiss the dialog, so it closes through the OK and
        // Cancel buttons handled in onClick.
        builder.setCancelable(false);

        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);

        DialogHelper.setDialogButtonTextSize(getDialog());
        DialogHelper.setDialogWidth(getDialog());
    }


    public interface CodecSelectionListener {
        public boolean onSelectionConfirmed(OrderPreference preference, int[] codecIds);
    }


    public class CodecAdapter extends ArrayAdapter<CodecItem> {

        List<CodecItem> items;
        Context context;

        public CodecAdapter(Context context, List<CodecItem> objects) {
            super(context, 0, objects);
            this.context = context;
            this.items = objects;
        }

        @Override
        public boolean isEnabled(int position) {
            CodecItem item = this.items.get(position);
            if (item.selected) {
                return false;
            }
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A two-line row is inflated only when no view is recycled, and its two text views are
            // kept in a ViewHolder tag for reuse.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);

                TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
                TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);

                holder = new ViewHolder();
                holder.title = text1;
                holder.subtitle = text2;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CodecItem item = this.items.get(position);
            if (item != null) {
                holder.title.setText(item.codecName);
                // Rank 99999 shows the "no use" text, -1 (ranks cleared by the first tap) shows
                // nothing, and any other rank shows its number.
                if (item.order == 99999) {
                    holder.subtitle.setText(R.string.quality_codec_no_use);
                }
                else if(item.order == -1) {
                    holder.subtitle.setText("");
                }
                else{
                    holder.subtitle.setText(String.valueOf(item.order));
                }

                if (item.selected) {
                    holder.title.setTextColor(Color.GRAY);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView title = null;
            TextView subtitle = null;
        }
    }

    public class CodecItem {
        public int codecId;
        public String codecName;
        public boolean selected;
        public int order;

        /**
         * A new item is unselected with rank 99999, which marks a codec that is not in the ordered
         * id list.
         */
        public CodecItem() {
            this.selected = false;
            this.order = 99999;
        }
    }

    /**
     * Sorts by ascending rank, so ranked codecs come first and 99999 items last. The subtraction
     * cannot overflow for ranks from -1 to 99999.
     */
    public class OrderComparator implements Comparator<CodecItem> {

        @Override
        public int compare(CodecItem lhs, CodecItem rhs) {
            return lhs.order - rhs.order;
        }

    }
}
