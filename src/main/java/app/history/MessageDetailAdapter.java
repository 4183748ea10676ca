/*
 * Adapts a list of ImHistoryEntry to conversation rows, reusing each inflated row through
 * MessageViewHolder. The list given to the constructor is the adapter's own, so setData3 refills
 * it in place. The host reports the top visible row through setDateStampPosition, which hides that
 * row's header and redraws. setRemoveMode shows or hides the check boxes. A check change is
 * written into the entry and passed to the callback.
 */
package app.history;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.entity.ImHistoryEntry;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * The messages of one conversation, oldest first: a day header over the first message of each
 * day (showDate), the text on the left when received and on the right when sent (caller 1),
 * its time, and a lock mark for protected ones (protect 1). In remove mode each row carries a check
 * box bound to the entry's checked flag.
 */
public class MessageDetailAdapter extends ArrayAdapter<ImHistoryEntry> {

    /**
     * setChecked is told each time a row's check box changes; onDateStampShown when the first
     * message of another day reaches the top of the list.
     */
    public interface MessageDetailCallback {
        void setChecked(boolean isChkAll);

        void onDateStampShown();
    }

    private final Context context;
    private final int resource;
    private final ArrayList<ImHistoryEntry> items;
    private boolean removeMode = false;
    /**
     * -1 means no row is at the top yet, so every day header may show.
     */
    private int dateStampPosition = -1;
    private MessageDetailCallback callback = null;
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    public MessageDetailAdapter(Context context, int resource, ArrayList<ImHistoryEntry> items) {
        // ArrayAdapter keeps this same list, so add, insert, remove and setData3 all change it.
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
    }

    public ArrayList<ImHistoryEntry> getItems() {
        return items;
    }

    /** Replaces the rows with the entries of list. */
    public void setData3(ArrayList<ImHistoryEntry> list) {
        // There is no redraw here; the caller notifies the list afterwards.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public boolean isRemoveMode() {
        return removeMode;
    }

    public void setRemoveMode(boolean removeMode) {
        this.removeMode = removeMode;
        notifyDataSetChanged();
    }

    /**
     * The first visible row: the activity's floating day stamp shows its day, so that row's own
     * day header is hidden while it is at the top.
     */
    public void setDateStampPosition(int position) {
        if (dateStampPosition != position) {
            dateStampPosition = position;
            notifyDataSetChanged();
            // A position out of range, such as -1, or any position in an empty list, gives no
            // entry and so no callback.
            ImHistoryEntry entry = position >= 0 && position < getCount() ? getItem(position) : null;
            // Only a row that starts a new day triggers the callback; scrolling within one day
            // does not.
            if (entry != null && entry.showDate && callback != null) {
                callback.onDateStampShown();
            }
        }
    }

    public void setCallback(MessageDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        MessageViewHolder holder;
        // A null convertView means a new row is inflated; otherwise the holder kept in the view's
        // tag is reused.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(resource, parent, false);
            holder = new MessageViewHolder();
            holder.dayView = v.findViewById(R.id.im_detail_day);
            holder.checkBox = v.findViewById(R.id.im_detail_check);
            holder.bubble = v.findViewById(R.id.im_detail_bubble);
            holder.messageView = v.findViewById(R.id.im_detail_message);
            holder.timeView = v.findViewById(R.id.im_detail_time);
            v.setTag(holder);
        } else {
            holder = (MessageViewHolder) v.getTag();
        }

        try {
            final ImHistoryEntry entry = getItem(position);
            if (entry != null) {
                // The header needs a date and is skipped for the row under the floating stamp, so
                // the same day never shows twice.
                if (entry.showDate && entry.sentAt != null && position != dateStampPosition) {
                    holder.dayView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(entry.sentAt));
                    holder.dayView.setVisibility(View.VISIBLE);
                } else {
                    holder.dayView.setVisibility(View.GONE);
                }
                holder.messageView.setText(entry.message);
                // A missing sentAt leaves the time empty, and the lock mark then stands alone.
                String time = entry.sentAt != null ? DateFormat.getTimeInstance(DateFormat.SHORT).format(entry.sentAt) : "";
                holder.timeView.setText(entry.protect == 1 ? "\uD83D\uDD12 " + time : time);
                // Sent messages align to the end side; every other caller value aligns to the
                // start.
                holder.bubble.setGravity(entry.caller == 1 ? Gravity.END : Gravity.START);

                // Cleared before setChecked, so a recycled row's old listener cannot write this
                // entry's state into the entry it showed before.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setVisibility(removeMode ? View.VISIBLE : View.GONE);
                holder.checkBox.setChecked(entry.isChecked());
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        entry.setChecked(isChecked);
                        if (callback != null) {
                            callback.setChecked(isChecked);
                        }
                    }
                });
            }
        } catch (Exception e) {
            logger.e(e);
        }
        return v;
    }

    static class MessageViewHolder {
        TextView dayView = null;
        CheckBox checkBox = null;
        LinearLayout bubble = null;
        TextView messageView = null;
        TextView timeView = null;
    }
}
