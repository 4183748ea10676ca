/*
 * Adapts MultiSendEntry records to rows of the shared IM list layout, with the photo always
 * hidden. setItems refills the constructor's list in place and redraws. setRemoveMode and
 * setCheckListener only store their values. A check change writes the entry's sent flag and tells
 * the listener.
 */
package app.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.entity.MultiSendEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Rows of the messages sent to several addresses at once: the addresses, the text and the time.
 * In remove mode each row carries a check box bound to the entry's sent (marked) flag.
 */
public class SendHistoryAdapter extends ArrayAdapter<MultiSendEntry> {

    /** setChecked is told each time a row's check box changes. */
    public interface HistoryCheckListener {
        void setChecked(boolean isChecked);
    }

    private final Context context;
    private final ArrayList<MultiSendEntry> items;
    private boolean removeMode = false;
    private HistoryCheckListener checkListener = null;
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    public SendHistoryAdapter(Context context, ArrayList<MultiSendEntry> items) {
        // ArrayAdapter keeps this same list, so setItems refills it in place.
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    public ArrayList<MultiSendEntry> getItems() {
        return items;
    }

    /** Replaces the rows with the entries of list; null leaves the list empty. */
    public void setItems(ArrayList<MultiSendEntry> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean isRemoveMode() {
        return removeMode;
    }

    public void setRemoveMode(boolean removeMode) {
        // This does not redraw; the boxes show or hide on the next getView, so the caller must
        // notify the list.
        this.removeMode = removeMode;
    }

    public void setCheckListener(HistoryCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SendHistoryViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.listview_im_list, parent, false);
            holder = new SendHistoryViewHolder();
            holder.checkBox = v.findViewById(R.id.im_list_check);
            holder.photoView = v.findViewById(R.id.im_list_photo);
            holder.nameView = v.findViewById(R.id.im_list_name);
            holder.messageView = v.findViewById(R.id.im_list_message);
            holder.dateView = v.findViewById(R.id.im_list_date);
            v.setTag(holder);
        } else {
            holder = (SendHistoryViewHolder) v.getTag();
        }

        try {
            final MultiSendEntry entry = getItem(position);
            if (entry != null) {
                holder.photoView.setVisibility(View.GONE);
                // Recipients are joined with a comma and a space, so ["100", "200"] becomes "100,
                // 200"; a null list gives an empty name.
                holder.nameView.setText(entry.recipients != null ? TextUtils.join(", ", entry.recipients) : "");
                holder.messageView.setText(entry.body);
                // Short date and time in the device locale; a null sentDate leaves the field
                // empty.
                holder.dateView.setText(entry.sentDate != null
                        ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(entry.sentDate) : "");
                // Detached first, so setChecked below cannot fire the listener of the entry this
                // recycled row showed before.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setVisibility(removeMode ? View.VISIBLE : View.GONE);
                // Set even while the box is hidden, so its state is already right when remove mode
                // is turned on and the list redraws.
                holder.checkBox.setChecked(entry.isSent());
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The entry keeps the state, so it survives scrolling; the listener gets
                        // only the new value, not the position.
                        entry.setSent(isChecked);
                        if (checkListener != null) {
                            checkListener.setChecked(isChecked);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A failed bind is logged, and the row is still returned.
            logger.e(e);
        }
        return v;
    }

    static class SendHistoryViewHolder {
        CheckBox checkBox = null;
        ImageView photoView = null;
        TextView nameView = null;
        TextView messageView = null;
        TextView dateView = null;
    }
}
