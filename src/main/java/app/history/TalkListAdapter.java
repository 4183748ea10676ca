/*
 * Binds TransferRecord rows, one per conversation, each with a cached or freshly loaded photo. The
 * rows come from ArrayAdapter's own list, which is filled through its add methods. setData keeps a
 * separate list for getItems and then redraws. setRemoveMode shows the check boxes and redraws. A
 * check change writes the record's enabled flag and tells the check listener.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.contact.BitmapCache;
import app.contact.BitmapLoadTask;
import app.entity.TransferRecord;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Conversation rows of the messages tab, one per sender: the contact's photo and name (or the
 * sender's number), the last message, its time and the count of messages not yet read. In remove
 * mode each row carries a check box bound to the record's enabled flag.
 */
public class TalkListAdapter extends ArrayAdapter<TransferRecord> {

    /** setChecked is told each time a row's check box changes. */
    public interface CheckListener {
        void setChecked(boolean checked);
    }

    private final Context context;
    private final int resource;
    /**
     * This is null until setData is called, so getItems returns null before then.
     */
    private ArrayList<TransferRecord> items = null;
    private boolean removeMode = false;
    private CheckListener checkListener = null;
    private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    public TalkListAdapter(Context context, int resource) {
        // No list is passed, so ArrayAdapter starts with an empty list of its own.
        super(context, resource);
        this.context = context;
        this.resource = resource;
    }

    public ArrayList<TransferRecord> getItems() {
        return items;
    }

    /** The records the remove and check-all paths work on; the rows redraw from them. */
    public void setData(ArrayList<TransferRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setRemoveMode(boolean removeMode) {
        this.removeMode = removeMode;
        notifyDataSetChanged();
    }

    public void setCheckListener(CheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TalkViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(resource, parent, false);
            holder = new TalkViewHolder();
            holder.checkBox = v.findViewById(R.id.im_list_check);
            holder.photoView = v.findViewById(R.id.im_list_photo);
            holder.nameView = v.findViewById(R.id.im_list_name);
            holder.messageView = v.findViewById(R.id.im_list_message);
            holder.dateView = v.findViewById(R.id.im_list_date);
            holder.countView = v.findViewById(R.id.im_list_count);
            v.setTag(holder);
        } else {
            holder = (TalkViewHolder) v.getTag();
        }

        try {
            // getItem reads ArrayAdapter's own list, not items.
            final TransferRecord item = getItem(position);
            if (item != null) {
                // displayName holds the contact's display name, photoId its photo id (see ImListFragment).
                holder.nameView.setText(StringHelper.isNotNullAndNone(item.displayName) ? item.displayName : item.sender);
                holder.messageView.setText(item.summary);
                holder.dateView.setText(item.date != null
                        ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(item.date) : "");
                // A count of 0 or less hides the badge; a count of 3 shows "3".
                if (item.count > 0) {
                    holder.countView.setText(Integer.toString(item.count));
                    holder.countView.setVisibility(View.VISIBLE);
                } else {
                    holder.countView.setVisibility(View.GONE);
                }

                // The placeholder is set first, so a recycled row never keeps the previous
                // record's photo while a new one is fetched.
                holder.photoView.setImageResource(R.drawable.no_image_large_vector);
                if (item.photoId > 0) {
                    // A photoId of 12 gives the key "photo12", which is used for the cache lookup,
                    // the view tag and the load task.
                    String key = "photo" + item.photoId;
                    // The tag records which photo this view now expects; rows with no photo get an
                    // empty tag.
                    holder.photoView.setTag(key);
                    // A cache hit is shown at once; a miss starts a BitmapLoadTask for this view
                    // and this key.
                    if (BitmapCache.getBitmap(key) != null) {
                        holder.photoView.setImageBitmap(BitmapCache.getBitmap(key));
                    } else {
                        new BitmapLoadTask(logger, holder.photoView, item.photoId, context, key).start();
                    }
                } else {
                    holder.photoView.setTag("");
                }

                // Detached first, so setChecked below cannot fire a recycled row's old listener.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setVisibility(removeMode ? View.VISIBLE : View.GONE);
                holder.checkBox.setChecked(item.isEnabled());
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The record keeps the state; the listener gets only the new value.
                        item.setEnabled(isChecked);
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

    static class TalkViewHolder {
        CheckBox checkBox = null;
        ImageView photoView = null;
        TextView nameView = null;
        TextView messageView = null;
        TextView dateView = null;
        TextView countView = null;
    }
}
