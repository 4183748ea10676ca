/*
 * Shows each ContactGroup as a profile row with its name, ID, network type, priority and an in-use
 * marker, and reuses rows through a ProfileViewHolder. The in-use marker depends on selectedId,
 * which the owner sets with setSelectedId. The network line depends on largeModel, read once from
 * ModelInfo when the adapter is built. Every text and visibility is set on each bind, so a
 * recycled row carries nothing over from its previous profile.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.entity.ContactGroup;
import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class ProfileListAdapter extends ArrayAdapter<ContactGroup>
{
    private Context                         context      = null;
    private ArrayList<ContactGroup>         items        = null;
    private iMeRuLogger                     logger       = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Profile ID whose row shows useText. It starts at -1, so no row shows the marker until
     * setSelectedId is called, unless a profile's id is -1.
     */
    private int                             selectedId;
    /**
     * Fixed for the adapter's lifetime, because it is read only in the constructor.
     */
    private boolean                             largeModel = false;

    public ProfileListAdapter(Context context, ArrayList<ContactGroup> items)
    {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        selectedId = -1;
        largeModel = ModelInfo.isGT890(context);
    }

    public void setSelectedId(int selectedId)
    {
        // Only stores the value; rows already on screen change only after the owner calls
        // notifyDataSetChanged or the list rebinds them.
        this.selectedId = selectedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        ProfileViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_preference_profile_list_item, null);
            TextView nameText = v.findViewById(R.id.profilelist_name);
            TextView idText = v.findViewById(R.id.profilelist_id);
            TextView useText = v.findViewById(R.id.profilelist_use);
            TextView networkText = v.findViewById(R.id.profilelist_network_type);
            TextView priorityText = v.findViewById(R.id.profilelist_priority);
            holder = new ProfileViewHolder();
            holder.nameText = nameText;
            holder.idText = idText;
            holder.useText = useText;
            holder.networkText = networkText;
            holder.priorityText = priorityText;
            v.setTag(holder);
        }
        else
        {
            holder = (ProfileViewHolder)convertView.getTag();
        }

        try {
            ContactGroup item = items.get(position);
            if (item != null)
            {
                holder.nameText.setText(item.profileName);
                // isUsePush and selectedId are separate checks. isUsePush adds the
                // profile_list_use_push suffix, and selectedId controls useText.
                if(item.isUsePush())
                {
                    // For profileId 3 this reads "ID:3" followed directly by the
                    // profile_list_use_push string, with no separator added here.
                    holder.idText.setText("ID:" + String.valueOf(item.profileId)
                            + getContext().getResources().getString(R.string.profile_list_use_push));
                }
                else
                {
                    holder.idText.setText("ID:" + String.valueOf(item.profileId));
                }
                // item.network is concatenated as is, so a null network shows as "Network:null".
                holder.networkText.setText("Network:" + item.network);
                //現在利用しているプロファイルの場合だけOnlineステータスを表示
                if(selectedId == item.profileId)
                {
                    holder.useText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.useText.setVisibility(View.GONE);
                }
                // the network type is hidden on large models
                if(largeModel)
                {
                    holder.networkText.setVisibility(View.GONE);
                }
                else
                {
                    holder.networkText.setVisibility(View.VISIBLE);
                }
                // Example: priority 2 shows "2", while priority 0 or -1 shows "-".
                int priority = item.priority;
                //0以下は非表示扱い
                if(priority > 0)
                {
                    holder.priorityText.setText(String.valueOf(priority));
                }
                else
                {
                    holder.priorityText.setText("-");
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
    class ProfileViewHolder
    {
        TextView nameText = null;
        TextView idText = null;
        TextView useText = null;
        TextView networkText = null;
        TextView priorityText = null;
    }
}
