/*
 * Shows each ConnectionState as a numbered name line above an address line. When bolding is
 * switched on, both lines are bold for the entry marked inUse. Rows are reused through a
 * ServerAddressViewHolder, and the typeface is set on every bind so that a recycled bold row is
 * reset for entries not in use.
 */
package app.history;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.entity.ConnectionState;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

/**
 * Numbered server address rows; the entry in use is shown in bold when boldEnabled is set.
 */
public class ServerAddressListAdapter extends ArrayAdapter<ConnectionState>
{
    private Context                         context      = null;
    private ArrayList<ConnectionState>      items        = null;
    /**
     * Set at construction and through setBoldEnabled. While it is false no row is bold, whatever
     * inUse says.
     */
    private boolean								boldEnabled	 = false;
    private iMeRuLogger                     logger       = iMeRuLogger.getLogger("iMeRuUI");

    public ServerAddressListAdapter(Context context, ArrayList<ConnectionState> items, boolean boldEnabled)
    {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.boldEnabled = boldEnabled;
    }

    public void setBoldEnabled(boolean enabled)
    {
        // Only stores the flag; rows already shown keep their typeface until the list rebinds
        // them.
        this.boldEnabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        ServerAddressViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_preference_server_address_list_item, null);
            TextView nameText = v.findViewById(R.id.server_name);
            TextView addressText = v.findViewById(R.id.server_address);
            holder = new ServerAddressViewHolder();
            holder.nameText = nameText;
            holder.addressText = addressText;
            v.setTag(holder);
        }
        else
        {
            holder = (ServerAddressViewHolder)convertView.getTag();
        }

        try
        {
            ConnectionState item = items.get(position);
            if (item != null && position >= 0)
            {
            	// An empty name shows the system_sip_address text instead; a null name throws, and
            	// the catch logs it.
            	String name = (item.name.isEmpty()) ?
						context.getResources().getString(R.string.system_sip_address) : item.name;
				// Numbering is 1-based from the list position: position 0 with the name "Main"
				// gives "1. Main".
				String text = Integer.toString(position + 1, 10) + ". " + name;
                holder.nameText.setText(text);
                holder.addressText.setText(item.address);
                // Both conditions must hold, so an entry in use is drawn in the normal typeface
                // when bolding is off.
                if(item.inUse && boldEnabled) {
                    holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.addressText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    holder.nameText.setTypeface(Typeface.DEFAULT);
                    holder.addressText.setTypeface(Typeface.DEFAULT);
                }
            }
        }
        catch (Exception ex)
        {
            // The error is only logged; the returned row may be only partly bound.
            logger.e(ex.toString());
        }
        return v;
    }

    static
    class ServerAddressViewHolder
    {
        TextView nameText = null;
        TextView addressText = null;
    }
}
