/*
 * Shows each AccountInfo as a single name button whose background reflects whether the account is
 * enabled. The row count comes from count, which is refreshed from items only inside
 * notifyDataSetChanged and notifyDataSetInvalidated. The list therefore shows nothing until one of
 * them runs; setData calls the first after refilling the list. setData empties and refills the
 * adapter's own list in place rather than swapping in a new one.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.entity.AccountInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class ShortCutsListAdapter extends ArrayAdapter<AccountInfo>
{
    private Context                         context      = null;
    private ArrayList<AccountInfo>          items        = new ArrayList<AccountInfo>();
    private iMeRuLogger                     logger       = iMeRuLogger.getLogger("iMeRuUI");
    
    /**
     * Cached size of items, reported by getCount. It starts at 0, so a newly built adapter shows
     * no rows even when its list is filled.
     */
    int count = 0;

    public ShortCutsListAdapter(Context context, ArrayList<AccountInfo> items)
    {
        super(context, 0, items);
        logger.t("ShortCutsListAdapter() Start. [" + items + "]");
        this.context = context;
        this.items = items;
    }

    public void setData(ArrayList<AccountInfo> data)
    {
        logger.t("setData Start. ["  + data + "]");
        // Clears the same list object the adapter holds, so a null argument leaves the adapter
        // empty.
        this.items.clear();
        if(data != null)
        {
            this.items.addAll(data);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
    	// Returns the cached value rather than items.size(), so changes to items go unseen until a
    	// notify method runs.
    	return count;
    }

    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent)
    {
        logger.t("getView() Start.");
        View v = convertView;
        ShortCutViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_short_cuts_item, null);
            TextView nameText = v.findViewById(R.id.contact_displayname_textview);
            
            holder = new ShortCutViewHolder();
            holder.nameText = nameText;
            
            v.setTag(holder);
        }
        else
        {
            holder = (ShortCutViewHolder)convertView.getTag();
        }

        try
        {
            AccountInfo item = items.get(position);
            if (item != null)
            {
                // 名前
                if (StringHelper.isNotNullAndNone(item.getName()))
                {
                    holder.nameText.setText(item.getName());
                }
                else
                {
                    holder.nameText.setText(R.string.contact_no_name);
                }
                // enable or disable
                if (item.isEnabled()) {
                    holder.nameText.setBackgroundResource(R.drawable.shortcut_button_custom_layout);
                } else {
                    holder.nameText.setBackgroundResource(R.drawable.shortcut_button_layout);
                }

            }
        }
        catch (Exception ex)
        {
            logger.e("Error", ex);
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged()
    {
    	// The count must be updated before the superclass notifies its observers, because the list
    	// reads getCount when it redraws.
    	count = items.size();
        super.notifyDataSetChanged();
        logger.t("notifyDataSetChanged()");
    }
    
    @Override
    public void notifyDataSetInvalidated()
    {
    	count = items.size();
        super.notifyDataSetInvalidated();
        logger.t("notifyDataSetInvalidated()");
    }

    static
    class ShortCutViewHolder
    {
    	TextView nameText = null;
    }
}
