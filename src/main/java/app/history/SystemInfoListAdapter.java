/*
 * Shows NamePair entries in one list, each either as a section title or as a name and value row,
 * and reuses rows through a SystemInfoViewHolder. A pair whose second is null is a title; any
 * other pair fills the name and value views.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.entity.NamePair;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class SystemInfoListAdapter extends ArrayAdapter<NamePair>
{
    private Context                         context      = null;
    private ArrayList<NamePair>             items        = null;
    private iMeRuLogger                     logger       = iMeRuLogger.getLogger("iMeRuUI");

    public SystemInfoListAdapter(Context context, ArrayList<NamePair> items)
    {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        SystemInfoViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_preference_systeminfo_item, null);
            TextView titleText = v.findViewById(R.id.systeminfo_title);
            TextView nameText = v.findViewById(R.id.systeminfo_name);
            TextView valueText = v.findViewById(R.id.systeminfo_value);
            holder = new SystemInfoViewHolder();
            holder.titleText = titleText;
            holder.nameText = nameText;
            holder.valueText = valueText;
            v.setTag(holder);
        }
        else
        {
            holder = (SystemInfoViewHolder)convertView.getTag();
        }

        try
        {
            NamePair item = items.get(position);
            if (item != null)
            {
                // Each branch sets all three texts and visibilities because a recycled row may
                // have been the other kind. For example, ("Line", null) shows only the title,
                // while ("Line", "On") shows the name and value and hides the title.
                if(item.second == null)
                {
                    //タイトルの場合は1個目のみ設定
                    holder.titleText.setText(item.first);
                    holder.nameText.setText(null);
                    holder.valueText.setText(null);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.nameText.setVisibility(View.GONE);
                    holder.valueText.setVisibility(View.GONE);
                }
                else
                {
                    holder.titleText.setText(null);
                    holder.nameText.setText(item.first);
                    holder.valueText.setText(item.second);
                    holder.titleText.setVisibility(View.GONE);
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.valueText.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception ex)
        {
            // The error is only logged; the row is returned as far as it got bound.
            logger.e(ex.toString());
        }
        return v;
    }

    static
    class SystemInfoViewHolder
    {
        TextView titleText = null;
        TextView nameText = null;
        TextView valueText = null;
    }
}
