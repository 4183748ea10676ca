/*
 * Shows ChoiceItem entries as checkable text rows, with a play icon visible while an item's
 * playing flag is set. The playing state lives in the items: togglePlay and stopPlay change it,
 * isPlaying reads it and getView draws it. None of them calls notifyDataSetChanged, so the caller
 * must refresh the list to show a change. Check marks mirror the ListView's own checked-item
 * state.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import app.entity.ChoiceItem;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class PlaybackListAdapter extends ArrayAdapter<ChoiceItem> {
	
	static class PlaybackHolder {
		ImageView iconView = null;
		CheckedTextView checkedView = null;
	}
	
	private Context context = null;
	/**
	 * This is the same list passed to the superclass, so adapter positions index it directly.
	 */
	private ArrayList<ChoiceItem> items = null;
	private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
	
	public PlaybackListAdapter(Context context, ArrayList<ChoiceItem> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
	}
	
	/**
	 * A negative position, such as ListView's invalid position -1, returns false without touching
	 * the list, and a null item also reads as not playing.
	 */
	public boolean isPlaying(int position) {
		logger.t("isPlaying Start.");
		boolean isStarted = false;
		if (position >= 0) {
			ChoiceItem item = items.get(position);
			if (item != null) {
				isStarted = item.isPlaying();
			}
		}
		return isStarted;
	}
	
	/**
	 * Unlike isPlaying, there is no range check here, so a position outside the list throws from
	 * ArrayList.get; a null item is ignored.
	 */
	public void togglePlay(int position) {
		logger.t("play Start.");
		ChoiceItem item = items.get(position);
		if (item != null) {
			if (item.isPlaying()) {
				item.setPlaying(false);
			} else {
				item.setPlaying(true);
			}
		}
	}
	
	public void stopPlay(int position) {
		logger.t("stop Start.");
		ChoiceItem item = items.get(position);
		if (item != null) {
			item.setPlaying(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		PlaybackHolder holder = null;
		
		if(v == null){
			LayoutInflater vi = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listview_preference_choiceitem_item, null);
			
			ImageView icon = (ImageView)v.findViewById(R.id.choiceitem_playimage);
			CheckedTextView text = (CheckedTextView)v.findViewById(R.id.choiceitem_checkedtextview);
			
			holder = new PlaybackHolder();
			holder.iconView = icon;
			holder.checkedView = text;

			v.setTag(holder);		
		} else {
			holder = (PlaybackHolder)v.getTag();
		}

		try {
			ChoiceItem item = items.get(position);
			if (item != null) {
				holder.checkedView.setText(item.getName());
				if (item.isPlaying()) {
					holder.iconView.setVisibility(View.VISIBLE);
				} else {
					holder.iconView.setVisibility(View.GONE);
				}
				// The parent must be a ListView, otherwise the ClassCastException is logged by the
				// catch below. In CHOICE_MODE_NONE the checked state is left as it was.
				ListView listView = (ListView) parent;
				if(listView.getChoiceMode() != ListView.CHOICE_MODE_NONE)
				{
					boolean isChecked = listView.isItemChecked(position);
					holder.checkedView.setChecked(isChecked);
				}

			}
		} catch (Exception e) {
			logger.e(e.toString());
		}
		return v;
	}
	
}
