/*
 * Shows call history rows with a direction label and icon, the talk time or the reason the call
 * did not connect, an optional nurse-call colour and title, and a start time written with or
 * without the year. getView reads each CallHistory from the same list given to the superclass, and
 * getCount returns itemCount, which only the overridden notify methods refresh from that list.
 * setNurseCalls supplies the tone settings that map a nurse-call id parsed from the call label to
 * a colour and title.
 */
package app.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.contact.CallUiUtils;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.orca.service.main.CallHistory;
import com.zenlabex.android.endd.univerge.st.orca.service.main.ToneSetting;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryListAdapter extends ArrayAdapter<CallHistory>{

    private Context context = null;
    /**
     * Same ArrayList the superclass holds; the constructor casts the given List, so any other List
     * type throws ClassCastException.
     */
    private ArrayList<CallHistory> calls = null;
	/**
	 * Tone settings indexed by nurse-call id minus one; while null, nurse-call rows keep their
	 * normal icon and no title.
	 */
	private ToneSetting[] nurseCalls = null;
    /**
     * getView replaces this with an HH:mm format before each use.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
	private Resources resources = null;
	/**
	 * Reused for every row; getView resets it to the current time to read this year.
	 */
	Calendar calendar = null;
	int itemCount = 0;

    public HistoryListAdapter(Context context, List<CallHistory> calls) {
        super(context, 0, calls);
        this.context = context;
        this.calls = (ArrayList<CallHistory>)calls;
        this.resources = context.getResources();
        calendar = Calendar.getInstance(this.resources.getConfiguration().locale);
    }

    /**
     * Maps a tone mode to a colour resource: 2 to 11 each have their own colour, and 1 or any
     * other value falls back to red.
     */
    private int getNurseCallColor(int nurseCallRingerToneId) {

        int colorRsrcId = R.color.orca_nurse_call_01_red;

        switch(nurseCallRingerToneId) {
    	case 2: colorRsrcId = R.color.orca_nurse_call_02_yellow; break;
    	case 3: colorRsrcId = R.color.orca_nurse_call_03_white; break;
    	case 4: colorRsrcId = R.color.orca_nurse_call_04_blue; break;
    	case 5: colorRsrcId = R.color.orca_nurse_call_05_cyan; break;
    	case 6: colorRsrcId = R.color.orca_nurse_call_06_green; break;
    	case 7: colorRsrcId = R.color.orca_nurse_call_07_light_green; break;
    	case 8: colorRsrcId = R.color.orca_nurse_call_08_orange; break;
    	case 9: colorRsrcId = R.color.orca_nurse_call_09_pink; break;
    	case 10: colorRsrcId = R.color.orca_nurse_call_10_magenta; break;
    	case 11: colorRsrcId = R.color.orca_nurse_call_11_purple; break;
        default: break;
        }

        return colorRsrcId;
    }

    @SuppressLint("DefaultLocale")
    private static String formatDuration(long secs) {
    	int sec = (int)(secs % 60);
    	int min = (int)(secs / 60 % 60);
    	int hour = (int)(secs / 3600);
    	return String.format("%d:%02d:%02d", hour, min, sec);
    }

    /**
     * No redraw follows; rows use the new settings the next time they are bound.
     */
    public void setNurseCalls(ToneSetting[] nurseCalls) {
    	this.nurseCalls = nurseCalls;
    }

    @Override
    public int getCount() {
        // Cached count, kept in step with calls only through notifyDataSetChanged and
        // notifyDataSetInvalidated.
        return itemCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // buffer
        final Context ctx = this.context;

        // indentify tags
        View np = null;
        CallHistoryViewHolder holder;

        // reuse or create views
        if(convertView == null) {
            final LayoutInflater linf = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            np = linf.inflate(R.layout.listview_history_detail_item, null);

            final ImageView iconView = (ImageView) np.findViewById(R.id.history_typeimage);
            final TextView callText = (TextView) np.findViewById(R.id.history_typetext);
            final TextView timeText = (TextView) np.findViewById(R.id.history_time);
            final TextView talkTimeLabel = (TextView) np.findViewById(R.id.history_talk_time_text);
            final TextView talkTime = (TextView) np.findViewById(R.id.history_talk_time);
            final TextView nurseCallText = (TextView) np.findViewById(R.id.history_nurse_call_message);

            holder = new CallHistoryViewHolder();
            holder.typeImage = iconView;
            holder.typeText = callText;
            holder.timeText = timeText;
            holder.talkTimeLabel = talkTimeLabel;
            holder.talkTime = talkTime;
            holder.nurseCallText = nurseCallText;

            np.setTag(holder);

        } else {
        	holder = (CallHistoryViewHolder)convertView.getTag();

            // casting view
            np = convertView;
        }

        try {
            // row data
            final CallHistory callHistory = this.calls.get(position);

            if (callHistory != null) {
            	int callDirection = callHistory.direction;
            	long duration = callHistory.durationMs;
            	int callEndCode = callHistory.reason;
            	int nurseCallId = CallUiUtils.parseCallRingerId(callHistory.label);

                // Directions 2 and 4 are both shown as incoming and 1 as outgoing; any other
                // direction leaves the label, icon and talk-time views as the recycled row had
                // them.
                if (callDirection == 2
						|| callDirection == 4) {
                    // call type and icon
                    holder.typeText.setText(R.string.contact_type_incoming);

                    // End code 1 shows the talk time, and cause 31 appends the network-drop text
                    // after it, e.g. 65 gives 0:01:05 followed by that text.
                    if (callEndCode == 1) {
                        holder.typeImage.setImageResource(R.drawable.history_icon_incoming_call_image);

                        // time
                        holder.talkTimeLabel.setVisibility(View.VISIBLE);
                        holder.talkTimeLabel.setText(R.string.contact_time);
                        // talk time
                        holder.talkTime.setVisibility(View.VISIBLE);
                        if (callHistory.cause == 31) {
                            holder.talkTime.setText(formatDuration(duration) + context.getString(R.string.contact_type_drop_call_network_error));
                        } else {
                            holder.talkTime.setText(formatDuration(duration));
                        }
                    } else {
                        int reason = callHistory.cause;
                        // For an unanswered incoming call, cause 7 shows rejected, 11 failed
                        // answer and any other cause missed; the talk time is hidden in every
                        // case.
                        if (reason == 7) {
                            // For Rejected Call Icon
                            holder.typeImage.setImageResource(R.drawable.history_icon_rejected_call_image);
                            holder.talkTimeLabel.setText(R.string.contact_type_rejected);
                            holder.talkTime.setVisibility(View.INVISIBLE);
                        } else if (reason == 11) {
                            holder.typeImage.setImageResource(R.drawable.history_icon_rejected_call_image);
                            holder.talkTimeLabel.setText(R.string.contact_type_failed_answer);
                            holder.talkTime.setVisibility(View.INVISIBLE);
						} else {
                            holder.typeImage.setImageResource(R.drawable.history_icon_missed_call_image);
                            holder.talkTimeLabel.setText(R.string.contact_type_missing);
                            holder.talkTime.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (callDirection == 1) {
                    // call type and icon
                    holder.typeText.setText(R.string.contact_type_makecall);

                    if (callEndCode == 1) {
                        holder.typeImage.setImageResource(R.drawable.history_icon_outgoing_call_image);

                        // time
                        holder.talkTimeLabel.setVisibility(View.VISIBLE);
                        holder.talkTimeLabel.setText(R.string.contact_time);
                        // talk time
                        holder.talkTime.setVisibility(View.VISIBLE);
                        if (callHistory.cause == 31) {
                            holder.talkTime.setText(formatDuration(duration) + context.getString(R.string.contact_type_drop_call_network_error));
                        } else {
                            holder.talkTime.setText(formatDuration(duration));
                        }
                    } else {
                        holder.typeImage.setImageResource(R.drawable.history_icon_outgoing_fail_image);

                        // Cause 6 is shown as cancelled; any other cause shows the failed text,
                        // with the status in brackets when non-zero, e.g. status 3 appends (3).
                        if (callHistory.cause != 6) {
                            String callingStr = ctx.getString(R.string.contact_type_outgoing_failed);
                            if (callHistory.status != 0) {
                                callingStr += "(" + callHistory.status + ")";
                            }
                            holder.talkTimeLabel.setText(callingStr);
                        } else {
                            // cancel
                            holder.talkTimeLabel.setText(R.string.contact_type_cancel);
                        }
                        // time
                        holder.talkTime.setVisibility(View.INVISIBLE);
                    }
                }

                // Hidden first so a recycled row never keeps an earlier title.
                holder.nurseCallText.setVisibility(View.GONE);
                // A parsed id of n uses nurseCalls[n-1], so id 1 reads index 0. An id outside 1 to
                // the array length throws, which is logged and leaves this row's time text not
                // updated.
                if (nurseCallId != 0) {
                	if (this.nurseCalls != null) {
                        holder.typeImage.setImageResource(R.drawable.history_icon_nurse_call_vector);
                        holder.typeImage.setBackgroundResource(getNurseCallColor(this.nurseCalls[nurseCallId-1].mode));

                        String nurseCallTitle = this.nurseCalls[nurseCallId-1].extra;

                        if (StringHelper.isNotNullAndNone(nurseCallTitle)) {
                            holder.nurseCallText.setText(nurseCallTitle);
                            holder.nurseCallText.setVisibility(View.VISIBLE);
                        } else {
                        	holder.nurseCallText.setVisibility(View.GONE);
                        }
                	}
                } else {
                	// Non-nurse rows reset the icon background to white, clearing a colour left by
                	// a recycled nurse-call row.
                	holder.typeImage.setBackgroundResource(R.color.orca_white);
                }

                // call time
                Date date = callHistory.startTime;

                // A null start time leaves the time text the recycled row had.
                if (date != null) {
	                long time = date.getTime();
	                calendar.setTimeInMillis(System.currentTimeMillis());

	                timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	                // Date.getYear counts from 1900, so adding 1900 gives the calendar year. A
	                // call from the current year shows date and weekday without the year, any
	                // other year includes it, and both append the HH:mm time.
	                if (calendar.get(Calendar.YEAR) == date.getYear() + 1900) {
	                	holder.timeText.setText(DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_ABBREV_ALL) + " " + timeFormat.format(date));
	                } else {
	                	holder.timeText.setText(DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_ABBREV_ALL) + " " + timeFormat.format(date));
	                }
                }
            }

        } catch (Exception e) {
            logger.logError(e.toString());
        }

        return np;
    }

    /**
     * Row views looked up once per inflated row and kept in the view's tag.
     */
    static class CallHistoryViewHolder {
    	ImageView typeImage = null;
        TextView typeText = null;
        TextView timeText = null;
        TextView nurseCallText = null;
        TextView talkTimeLabel = null;
        TextView talkTime = null;
    }

	@Override
	public void notifyDataSetChanged() {
		// Recomputed before notifying so getCount matches the list during the refresh;
		// ArrayAdapter's own add, remove and clear notify through this override.
		itemCount = calls.size();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		itemCount = calls.size();
		super.notifyDataSetInvalidated();
	}
}
