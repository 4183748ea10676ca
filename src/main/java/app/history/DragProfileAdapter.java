/*
 * Binds a list of ContactGroup profiles into rows that show a name, an ID, a network and an in-use
 * mark, with header rows (profile IDs -2 and -3) splitting the list into sections. Callers push
 * selection, hover, active profile and reorder state through setters. The selection and hover
 * setters and setProfiles trigger a redraw, while setActiveProfileId and setReorderEnabled wait
 * for the next one. getView reads this shared state to choose each row's background, and when it
 * draws the -3 row it records that row's position so later rows can be grayed.
 */
package app.history;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.entity.ContactGroup;

import com.zenlabex.android.endd.univerge.st.orca.service.common.ModelInfo;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class DragProfileAdapter extends ArrayAdapter<ContactGroup> {
	/**
	 * Holds the child views of one inflated row and is stored as the row's tag, so a recycled row
	 * is rebound without new findViewById lookups.
	 */
	static class ProfileHolder {
		LinearLayout area = null;
		TextView nameView = null;
		TextView idView = null;
		TextView useView = null;
		TextView enableView = null;
		TextView disableView = null;
		ImageView reorderView = null;
		LinearLayout enableNoProfileArea = null;
		LinearLayout disableNoProfileArea = null;
		TextView networkView = null;
	}
	
	private Context context = null;
	/**
	 * This is the same list object handed to the ArrayAdapter superclass, so changing it in place
	 * changes the count and items the adapter reports.
	 */
	private ArrayList<ContactGroup> profiles = null;
	private int activeProfileId;
	private final iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
	private boolean reorderEnabled = false;
	private SortModeListener reorderListener;
	private int selectedPosition = -1;
    private int hoverPosition = -1;
    /**
     * Holds the position of the -3 header row, written by getView when it draws that row. Rows at
     * greater positions get the gray background. While it is -1 or 0, the > 0 checks treat it as
     * unset and gray nothing.
     */
    private int noProfilePosition = -1;
    /**
     * Read once per adapter; when set, the network line, the -3 header's text and its
     * empty-section area stay hidden.
     */
    private boolean gt890Model = false;

	private Resources resources;
	
	public DragProfileAdapter(Context context, ArrayList<ContactGroup> profiles) {
		super(context, 0, profiles);
		this.context = context;
		this.profiles = profiles;
		this.activeProfileId = -1;
		resources = context.getResources();
		gt890Model =ModelInfo.isGT890(context);
	}

	private boolean isReorderEnabled() {
		return reorderEnabled;
	}
	
	/**
	 * Forgets the recorded -3 header position, so nothing is grayed until getView draws that
	 * header again.
	 */
	public void clearNoProfilePosition(){
		noProfilePosition = -1;
	}
	
	public ArrayList<ContactGroup> getProfiles() {
		return profiles;
	}

	/**
	 * Clears and refills the shared list instead of replacing it, so the superclass keeps the same
	 * object; null leaves the list empty. If the argument is this same list, clear empties it
	 * before addAll and the list ends up empty.
	 */
	public void setProfiles(ArrayList<ContactGroup> profiles) {
		this.profiles.clear();
		if (profiles != null)
			this.profiles.addAll(profiles);
		notifyDataSetChanged();
	}
	
	public void setHoverPosition(int position) {
		if (this.hoverPosition != position) {
			this.hoverPosition = position;
			notifyDataSetChanged();
		}
	}

	public void setSortModeListener(SortModeListener listener) {
		reorderListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reuses a recycled row and its cached holder, or inflates a new row and caches its child
		// views.
		View v = convertView;
		ProfileHolder holder = null;
		
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listview_auto_change_profile, null);
			
			TextView name = (TextView)v.findViewById(R.id.profilelist_name);
			TextView id = (TextView)v.findViewById(R.id.profilelist_id);
			TextView use = (TextView)v.findViewById(R.id.profilelist_use);
			LinearLayout area = (LinearLayout)v.findViewById(R.id.profilelist_linear_area);
			TextView enable = (TextView)v.findViewById(R.id.autoChange_enable_text);
			TextView disable = (TextView)v.findViewById(R.id.autoChange_disable_text);
			ImageView handler = (ImageView)v.findViewById(R.id.profile_reorder_image);
			LinearLayout enableNo = (LinearLayout) v.findViewById(R.id.autoChange_enable_noProfile_area);
			LinearLayout disableNo = (LinearLayout) v.findViewById(R.id.autoChange_disable_noProfile_area);
            TextView network = (TextView) v.findViewById(R.id.profilelist_network);
			
			holder = new ProfileHolder();
			holder.nameView = name;
			holder.idView = id;
			holder.useView = use;
			holder.area = area;
			holder.enableView = enable;
			holder.disableView = disable;
			holder.reorderView = handler;
			holder.enableNoProfileArea = enableNo;
			holder.disableNoProfileArea = disableNo;
            holder.networkView = network;
			
			v.setTag(holder);
		} else {
			holder = (ProfileHolder)v.getTag();
		}
		// Any exception while binding, such as a position past the end of the list, is logged, and
		// the row is still returned.
		try {
			// When selection equals hover (including both being -1), that row uses the hover
			// color. Otherwise the selected row uses the select color, the hover row the hover
			// color, and rows below the -3 header are gray. Example: selected 2, hover 5, header
			// at 4 gives row 2 select, row 5 hover, row 6 gray and the others default.
			if (this.selectedPosition == this.hoverPosition) {
			    if (position == this.selectedPosition) {
			        v.setBackgroundColor(resources.getColor(R.color.orca_profilelist_hover_back_color));
			    } else if (this.noProfilePosition > 0 && position > this.noProfilePosition) {
			        v.setBackgroundColor(resources.getColor(R.color.orca_profilelist_gray));
			    } else {
			        v.setBackgroundResource(R.drawable.rure_list_selectted);
			    }
			} else {
			    if (position == this.selectedPosition) {
			        if (this.noProfilePosition > 0 && position > this.noProfilePosition) {
			            v.setBackgroundColor(resources.getColor(R.color.orca_profilelist_gray));
			        } else {
			            v.setBackgroundColor(resources.getColor(R.color.orca_profilelist_select_back_color));
			        }
			    } else if (position == this.hoverPosition) {
				    v.setBackgroundColor(resources.getColor(R.color.orca_profilelist_hover_back_color));
			    } else if (this.noProfilePosition > 0 && position > this.noProfilePosition) {
                    v.setBackgroundColor(resources.getColor(R.color.orca_profilelist_gray));
                } else {
                    v.setBackgroundResource(R.drawable.rure_list_selectted);
                }
			}
			// Reset first because a recycled row may still show this area from an earlier -3
			// binding; only the last-row case below turns it back on.
			holder.disableNoProfileArea.setVisibility(View.GONE);
			ContactGroup profile = this.profiles.get(position);
			if (profile != null) {
				holder.nameView.setText(profile.profileName);
				if (profile.isUsePush()) {
					holder.idView.setText("ID:" + String.valueOf(profile.profileId) + getContext().getResources().getString(R.string.profile_list_use_push));
				} else {
					holder.idView.setText("ID:" + String.valueOf(profile.profileId));
				}
                holder.networkView.setText("Network:" + profile.network);
				
				if (this.activeProfileId == profile.profileId) {
					holder.useView.setVisibility(View.VISIBLE);
				} else {
					holder.useView.setVisibility(View.GONE);
				}

                if (gt890Model) {
                    holder.networkView.setVisibility(View.GONE);
                } else {
                    holder.networkView.setVisibility(View.VISIBLE);
                }
				
				// -2 marks the "auto change enabled" header row, -3 the "auto change disabled" header row
				if (profile.profileId == -2) {
					holder.area.setVisibility(View.GONE);
					holder.enableView.setVisibility(View.VISIBLE);
					holder.disableView.setVisibility(View.GONE);
					holder.enableNoProfileArea.setVisibility(View.GONE);
				} else if (profile.profileId == -3) {
					// Rows drawn after this one in the same pass compare against this value, while
					// rows drawn earlier used the value left from before.
					noProfilePosition = position;
					holder.area.setVisibility(View.GONE);
					holder.enableView.setVisibility(View.GONE);
					if(gt890Model){
						holder.disableView.setVisibility(View.GONE);
					}else{
						holder.disableView.setVisibility(View.VISIBLE);
					}
					// With the header at position 1, the enable empty-section area is shown. When
					// the header is the last row, the disable empty-section area is shown unless
					// the model flag is set.
					if(position == 1){
						holder.enableNoProfileArea.setVisibility(View.VISIBLE);
						holder.disableNoProfileArea.setVisibility(View.GONE);
					}else{
						holder.enableNoProfileArea.setVisibility(View.GONE);
						if(position == profiles.size() - 1 ){
							if(gt890Model){
								holder.disableNoProfileArea.setVisibility(View.GONE);
							}else{
								holder.disableNoProfileArea.setVisibility(View.VISIBLE);
							}
						}else{
							holder.disableNoProfileArea.setVisibility(View.GONE);
						}
					}
				} else {
					holder.area.setVisibility(View.VISIBLE);
					holder.enableView.setVisibility(View.GONE);
					holder.disableView.setVisibility(View.GONE);
					holder.enableNoProfileArea.setVisibility(View.GONE);
					holder.disableNoProfileArea.setVisibility(View.GONE);
				}

				if (isReorderEnabled()) {
					holder.reorderView.setVisibility(View.VISIBLE);
					// A fresh listener is attached on every bind and replaces any listener left on
					// a recycled handle.
					holder.reorderView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Only the press is reported, and reorderListener must be set by then
							// because it is called without a null check. Returning false leaves
							// the touch unconsumed, so it keeps reaching other handlers.
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								reorderListener.onReorderTouched(true);
							}
							return false;
						}
					});
				} else {
					holder.reorderView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			logger.e(e.toString());
		}
		return v;
	}
	
	public void setSelectedPosition(int position) {
		if (this.selectedPosition != position) {
			this.selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	public void setReorderEnabled(boolean enabled) {
		reorderEnabled = enabled;
	}
	
	public void setActiveProfileId(int id) {
		this.activeProfileId = id;
	}

	public static interface SortModeListener {
		abstract public void onReorderTouched(boolean enable);
	}
}
