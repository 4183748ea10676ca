/*
 * Binds each FilterOption to a row with its name and a checkbox, and reuses rows through a
 * HiddenLabelViewHolder kept in the view tag. Each bind sets the box from item.enable, applies the
 * editable colour and enabled state, and installs new click handlers bound to the row position.
 * Both the box and its surrounding area report the requested state to a single
 * HiddenLabelCheckListener, which owns the change to the item.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.entity.FilterOption;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class HiddenLabelListAdapter extends ArrayAdapter<FilterOption>
{
    private Context                         context      = null;
    private ArrayList<FilterOption>         items        = null;
    private iMeRuLogger                     logger       = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Replaced by setListener. While it is null, a tap on the box still flips it on screen but
     * nothing is reported, and a tap on the area does nothing.
     */
    public HiddenLabelCheckListener         listener     = null;

    public void setListener(HiddenLabelCheckListener listener)
    {
        this.listener = listener;
    }

    public HiddenLabelListAdapter(Context context, ArrayList<FilterOption> items)
    {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        HiddenLabelViewHolder holder;
        // The child views are inflated and looked up only when nothing is recycled; a recycled row
        // brings its holder in its tag.
        if (convertView == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_preference_hidden_label_list_item, null);
            TextView labelText = v.findViewById(R.id.hidden_label_string);
            CheckBox checkBox = v.findViewById(R.id.hidden_label_check);
            ConstraintLayout checkArea = v.findViewById(R.id.hidden_label_check_area);

            holder = new HiddenLabelViewHolder();
            holder.labelText = labelText;
            holder.checkBox = checkBox;
            holder.checkArea = checkArea;

            v.setTag(holder);
        }
        else
        {
            holder = (HiddenLabelViewHolder)convertView.getTag();
        }

        try
        {
            // There is no null check here. A null entry throws on item.name, the catch logs it,
            // and the row is returned without being rebound.
            FilterOption item = items.get(position);
            holder.labelText.setText(item.name);
            holder.checkBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The box has already flipped when onClick fires, so isChecked gives the state
                    // after the tap.
                    boolean checked = ((CheckBox)v).isChecked();
                    if(listener != null)
                    {
                        // Reports the state after the tap; the listener must store it in
                        // item.enable or the next redraw reverts the box.
                        listener.onCheckChanged(checked, position);
                    }
                }
            });
            holder.checkArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the area leaves the box unchanged, so the negation is the requested
                    // state: a checked box reports false.
                    boolean checked = holder.checkBox.isChecked();
                    if(listener != null)
                    {
                        listener.onCheckChanged(!checked, position);
                    }
                }
            });
            // Any non-zero enable shows as checked, and only editable == 1 leaves the row enabled.
            holder.checkBox.setChecked(item.enable != 0);
            if(item.editable == 1)
            {
                holder.labelText.setTextColor(context.getColor(R.color.orca_text_color_blue));
                holder.checkBox.setEnabled(true);
                holder.checkArea.setEnabled(true);
            }
            else
            {
                holder.labelText.setTextColor(context.getColor(R.color.orca_settings_text_disabled));
                holder.checkBox.setEnabled(false);
                holder.checkArea.setEnabled(false);
            }
        }
        catch (Exception ex)
        {
            // The error is only logged; the row view is still handed back to the list.
            logger.e(ex.toString());
        }
        return v;
    }

    public interface HiddenLabelCheckListener
    {
        void onCheckChanged(boolean checked, int position);
    }

    static
    class HiddenLabelViewHolder
    {
        TextView                labelText = null;
        CheckBox                checkBox = null;
        ConstraintLayout        checkArea = null;
    }
}
