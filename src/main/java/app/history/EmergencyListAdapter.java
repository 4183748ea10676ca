/*
 * Renders each SortOption as a row showing its number and a checkbox, and reuses recycled row
 * views through an EmergencyViewHolder kept in the view tag. On every bind, getView sets the box
 * from item.enable, enables or greys out the row from item.editable, and attaches fresh click
 * handlers that capture the row's position. A tap on the box or on the area around it goes to the
 * single registered EmergencyCheckListener as the requested checked state and the position. The
 * adapter itself never writes to the item.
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

import app.entity.SortOption;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class EmergencyListAdapter extends ArrayAdapter<SortOption>
{
    private Context                         context      = null;
    private ArrayList<SortOption>           items        = null;
    private iMeRuLogger                     logger       = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Only one listener is held, and a later setListener replaces it. While it is null, taps are
     * not reported, because both click handlers check for it.
     */
    public EmergencyCheckListener           listener     = null;

    public void setListener(EmergencyCheckListener listener)
    {
        this.listener = listener;
    }

    public EmergencyListAdapter(Context context, ArrayList<SortOption> items)
    {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        EmergencyViewHolder holder;
        // With no recycled row, a row is inflated and its three child views are looked up once and
        // kept in the holder. A recycled row reuses the holder stored in its tag.
        if (convertView == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_preference_emergency_list_item, null);
            TextView numberText = v.findViewById(R.id.emergency_call_number);
            CheckBox checkBox = v.findViewById(R.id.emergency_check);
            ConstraintLayout checkArea = v.findViewById(R.id.emergency_check_area);

            holder = new EmergencyViewHolder();
            holder.numberText = numberText;
            holder.checkBox = checkBox;
            holder.checkArea = checkArea;

            v.setTag(holder);
        }
        else
        {
            holder = (EmergencyViewHolder)convertView.getTag();
        }

        try
        {
            SortOption item = items.get(position);
            if (item != null && position >= 0)
            {
                holder.numberText.setText(item.number);
                // Handlers are replaced on every bind because a recycled row may have belonged to
                // another position; the captured position is the one being bound now.
                holder.checkBox.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The CheckBox has already toggled itself by the time onClick runs, so
                        // isChecked gives the new state.
                        boolean checked = ((CheckBox)v).isChecked();
                        if(listener != null)
                        {
                            // The listener gets the new state right after the tap. The bound state
                            // comes from item.enable, so the listener must update it or the next
                            // redraw undoes the tap.
                            listener.onCheckChanged(checked, position);
                        }
                    }
                });
                holder.checkArea.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A tap on the surrounding area does not toggle the box, so the requested
                        // state is the opposite of what it shows: an unchecked box reports true.
                        boolean checked = holder.checkBox.isChecked();
                        if(listener != null)
                        {
                            listener.onCheckChanged(!checked, position);
                        }
                    }
                });
                // Any non-zero enable counts as checked.
                holder.checkBox.setChecked(item.enable != 0);
                // Only editable == 1 makes the row editable; any other value greys it out and
                // disables both click targets.
                if(item.editable == 1)
                {
                    holder.numberText.setTextColor(context.getColor(R.color.orca_text_color_blue));
                    holder.checkBox.setEnabled(true);
                    holder.checkArea.setEnabled(true);
                }
                else
                {
                    holder.numberText.setTextColor(context.getColor(R.color.orca_settings_text_disabled));
                    holder.checkBox.setEnabled(false);
                    holder.checkArea.setEnabled(false);
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure while binding, such as an index past the end of items, is only logged,
            // and the row view is still returned.
            logger.e(ex.toString());
        }
        return v;
    }

    static
    class EmergencyViewHolder
    {
        TextView                numberText = null;
        CheckBox                checkBox = null;
        ConstraintLayout        checkArea = null;
    }

    /**
     * Receives the state the user asked for and the row position; the implementer is expected to
     * update item.enable and redraw.
     */
    public interface EmergencyCheckListener
    {
        void onCheckChanged(boolean checked, int position);
    }
}
