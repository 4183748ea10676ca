/*
 * Shows DialPlan rows in the shared profile-list row layout, with its network type and priority
 * fields hidden. getView reads each plan from items, which is the same list given to ArrayAdapter.
 * A plan is marked in use only when both its planId and its type equal the values stored by
 * setSelectedId and setSelectedType.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlan;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

/**
 * Dial plan rows showing name and ID, with the in-use marker on the plan whose id and type the
 * profile uses.
 */
public class PlanListAdapter extends ArrayAdapter<DialPlan>
{
    private Context                         context      = null;
    private ArrayList<DialPlan>             items        = null;
    private iMeRuLogger                     logger       = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * -1 matches no plan until setSelectedId is called, so no "in use" marker shows.
     */
    private int                             selectedId   = -1;
    /**
     * Like selectedId, this is -1 until it is set; the marker needs both values to match.
     */
    private int                             selectedType = -1;

    public PlanListAdapter(Context context, ArrayList<DialPlan> items)
    {
        // Resource 0 is never used, because getView inflates its own layout.
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    /**
     * This does not redraw; the caller must notify the list for the marker to move.
     */
    public void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
    }

    public void setSelectedType(int selectedType)
    {
        this.selectedType = selectedType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        PlanViewHolder holder;
        if (convertView == null)
        {
            v = LayoutInflater.from(context).inflate(R.layout.listview_preference_profile_list_item, parent, false);
            holder = new PlanViewHolder();
            holder.nameText = v.findViewById(R.id.profilelist_name);
            holder.idText = v.findViewById(R.id.profilelist_id);
            holder.useText = v.findViewById(R.id.profilelist_use);
            // Hidden once when the row is inflated; recycled rows keep them hidden.
            v.findViewById(R.id.profilelist_network_type).setVisibility(View.GONE);
            v.findViewById(R.id.profilelist_priority).setVisibility(View.GONE);
            v.setTag(holder);
        }
        else
        {
            holder = (PlanViewHolder)convertView.getTag();
        }

        try {
            DialPlan item = items.get(position);
            if (item != null)
            {
                holder.nameText.setText(item.planName);
                // A planId of 7 shows as "ID:7".
                holder.idText.setText("ID:" + String.valueOf(item.planId));
                // With selectedId 3 and selectedType 1, only the plan with planId 3 and type 1 is
                // marked; a plan with id 3 but another type is not.
                if (selectedId == item.planId && selectedType == item.type)
                {
                    holder.useText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.useText.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex)
        {
            // A failed bind is logged, and the row is returned unchanged.
            logger.e(ex.toString());
        }
        return v;
    }

    static
    class PlanViewHolder
    {
        TextView nameText = null;
        TextView idText = null;
        TextView useText = null;
    }
}
