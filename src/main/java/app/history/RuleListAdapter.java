/*
 * Lists DialPlanRule entries with their name, a summary of the pattern and prefix edits, and a
 * marker when the rule is off. In reorder mode each row also gets a drag handle and highlight
 * colours. The owner drives reordering: setReorderMode switches the mode, setSelectedPosition and
 * setTargetPosition mark the row being moved and the row it would land on, and a touch-down on a
 * drag handle calls OnDragStartListener. getItems returns the backing list itself, so changes made
 * through it are what the adapter draws after a notify call.
 */
package app.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.DialPlanRule;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class RuleListAdapter extends ArrayAdapter<DialPlanRule>
{
    private Context                             context     = null;
    private ArrayList<DialPlanRule>             items       = null;
    private iMeRuLogger                         logger      = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Both colours use alpha 0x80, about half opacity, so whatever lies under the row shows
     * through.
     */
    private static final int selectedColor = Color.argb(0x80, 0x3c, 0xb3, 0x71);
    private static final int markedColor = Color.argb(0x80, 0xff, 0xff, 0xff);
    /**
     * Row being moved; -1 means none.
     */
    private int selectedPosition = -1;
    /**
     * Row the moved rule would land on; -1 means none.
     */
    private int targetPosition = -1;
    private boolean reorderMode = false;

    public RuleListAdapter(Context context, ArrayList<DialPlanRule> items)
    {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    public ArrayList<DialPlanRule> getItems()
    {
        return items;
    }

    public boolean isReorderMode()
    {
        return reorderMode;
    }

    public void setTargetPosition(int targetPosition)
    {
        // Redraws only when the value changes, so repeated calls with the same position during a
        // drag do not rebind the list each time.
        if (this.targetPosition != targetPosition) {
            this.targetPosition = targetPosition;
            this.notifyDataSetChanged();
        }
    }

    // 並び替え開始リスナ
    public interface OnDragStartListener
    {
        void onDragStart(boolean b);
    }

    public void setDragListener(OnDragStartListener listener) {
        this.dragListener = listener;
    }


    public void setSelectedPosition(int index)
    {
        if (selectedPosition != index) {
            selectedPosition = index;
            this.notifyDataSetChanged();
        }
    }

    public void setReorderMode(boolean reorderMode)
    {
        // Unlike the position setters, this does not call notifyDataSetChanged, so visible rows
        // keep their old look until the owner redraws.
        this.reorderMode = reorderMode;
    }

    private OnDragStartListener dragListener = null;
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        RuleViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.listview_preference_rule_list_item, null);
            TextView nameText = v.findViewById(R.id.rulelist_name);
            TextView idText = v.findViewById(R.id.rulelist_id);
            TextView enableCheck = v.findViewById(R.id.rulelist_enable);
            ImageView reorderImage = v.findViewById(R.id.rule_reorder_image);
            holder = new RuleViewHolder();
            holder.nameText = nameText;
            holder.idText = idText;
            holder.enableCheck = enableCheck;
            holder.reorderImage = reorderImage;
            v.setTag(holder);
        }
        else
        {
            holder = (RuleViewHolder)convertView.getTag();
        }

        try {
            // reorderMode is true
            //   -> selected Color(selectedPosition), selected Color(targetPosition), other use background resource
            if (reorderMode) {
                // Trace: with selected 2 and target 2, row 2 gets selectedColor and all other rows
                // get the drawable. With selected 2 and target 5, row 2 gets markedColor and row 5
                // gets selectedColor. With both at -1, no row matches, so every row gets the
                // drawable.
                if (selectedPosition == targetPosition) {
                    if (position == selectedPosition) {
                        v.setBackgroundColor(RuleListAdapter.selectedColor);
                    } else {
                        v.setBackgroundResource(R.drawable.rure_list_selectted);
                    }
                } else if (position == selectedPosition) {
                    v.setBackgroundColor(RuleListAdapter.markedColor);
                } else if (position == targetPosition) {
                    v.setBackgroundColor(RuleListAdapter.selectedColor);
                } else {
                    v.setBackgroundResource(R.drawable.rure_list_selectted);
                }
            }

            DialPlanRule item = items.get(position);
            if (item != null)
            {
                holder.nameText.setText(item.ruleName);
                // Builds two lines joined by CRLF: the pattern, then at most one prefix line. The
                // prefix line is chosen by which of prefixAdd and prefixDel pass
                // StringHelper.isNotNullAndNone.
                StringBuilder sb = new StringBuilder();
                sb.append(context.getString(R.string.rule_pattern)).append(": ").append(item.pattern).append("\r\n");
                if (StringHelper.isNotNullAndNone(item.prefixAdd)) {
                    if (StringHelper.isNotNullAndNone(item.prefixDel)) {
                        // When both are present this gives a replace line: prefixDel "0" and
                        // prefixAdd "81" produce "0 -> 81" after the replace_prefix label.
                        sb.append(context.getString(R.string.replace_prefix)).append(": ").append(item.prefixDel).append(" -> ").append(item.prefixAdd);
                    } else {
                        sb.append(context.getString(R.string.add_prefix)).append(": ").append(item.prefixAdd);
                    }
                } else if (StringHelper.isNotNullAndNone(item.prefixDel)) {
                    sb.append(context.getString(R.string.remove_prefix)).append(": ").append(item.prefixDel);
                }
                holder.idText.setText(sb.toString());

                // The marker is shown only when enable equals 0; any other value hides it.
                if (item.enable == 0)
                {
                    holder.enableCheck.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.enableCheck.setVisibility(View.GONE);
                }

                if (isReorderMode()) {
                    holder.reorderImage.setVisibility(View.VISIBLE);
                    // A new touch listener is set on each bind; it calls onDragStart(true) only on
                    // ACTION_DOWN.
                    holder.reorderImage.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only the press starts a drag. The listener returns false for every
                            // event, leaving it unconsumed so the view's other touch handling
                            // still sees it.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (dragListener != null) {
                                    dragListener.onDragStart(true);
                                }
                            }
                            return false;   // タッチリスナを終了します。
                        }
                    });
                } else {
                    holder.reorderImage.setVisibility(View.GONE);
                    // Clearing the listener keeps a recycled row from starting drags once reorder
                    // mode is off.
                    holder.reorderImage.setOnTouchListener(null);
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
    class RuleViewHolder
    {
        TextView nameText = null;
        TextView idText = null;
        TextView enableCheck = null;
        ImageView reorderImage = null;
    }
}
