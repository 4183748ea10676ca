/*
 * Binds one contact's detail entries (a label plus its contents) to list rows, each with call,
 * video-call and IM icons and a selection mask. The owner sets the flags and listener through the
 * setters, and getView reads those flags on each bind. The click handlers read selectionMode and
 * listener only when tapped, so changing them affects taps even before the list redraws. In
 * selection mode a tap goes to a photo-style callback with the entry's id and unique id; otherwise
 * it goes to a plain call, video or IM callback with the entry's contents.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class ContactDetailAdapter extends ArrayAdapter<ContactItem.ContactData> {
    
    /**
     * Receives the row's tap events; it may stay null, and then taps and long presses do nothing.
     */
    private ContactDetailListener listener;

    private Context context = null;

    /**
     * The same list object given to the base adapter, so positions passed to getView index
     * straight into it.
     */
    private ArrayList<ContactItem.ContactData> contacts = new ArrayList<ContactItem.ContactData>();

    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    /**
     * Read when binding, for mask visibility, and again at tap time, where it decides which
     * listener method a tap reaches.
     */
    private boolean selectionMode = false;
    
    /**
     * When true, hides all three action icons after their normal visibility has been worked out.
     */
    private boolean hideButtons = false;

    /**
     * Package-visible flag; the IM icon shows only when this is true, and hideButtons can still
     * override it.
     */
    boolean showImButton = false;
    /**
     * When true, a fixed marker text is removed from each label before display, and the rest of
     * the label is kept.
     */
    boolean stripOtherAppSuffix = false;
    
    public ContactDetailAdapter(Context context, ArrayList<ContactItem.ContactData> contacts) {
        super(context, 0, contacts);
        this.context = context;
        this.contacts = contacts;
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }
    
    public void setHideButtons(boolean hide) {
        hideButtons = hide;
    }
    
    public void setListener(ContactDetailListener listener) {
        this.listener = listener;
    }
    
    public void setShowImButton(boolean show) {
    	showImButton = show;
    }

    public void setStripOtherAppSuffix(boolean strip){
    	stripOtherAppSuffix = strip;
    }
    /**
     * Reuses the recycled row and its holder when one is given; otherwise it inflates the layout
     * once and caches the six child views in the tag, so later binds skip findViewById. Every
     * listener and icon is reset on each bind because a recycled row still carries the previous
     * entry's handlers and images. Any binding error, for example a position past the end of the
     * list, is logged, and the partly bound row is still returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ContactDetailViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.listview_contacts_detail_item, null);

            TextView labelView = (TextView)view.findViewById(R.id.contact_type_textview);
            TextView contentsView = (TextView)view.findViewById(R.id.contact_contents_textview);
            ImageView callButton = (ImageView)view.findViewById(R.id.contact_dial);
            ImageView videoButton = (ImageView)view.findViewById(R.id.contact_video_dial);
            ImageView maskView = (ImageView)view.findViewById(R.id.contact_detail_photo_imageview_mask);
            ImageView imButton = (ImageView)view.findViewById(R.id.contact_im);
            holder = new ContactDetailViewHolder();
            holder.labelView = labelView;
            holder.contentsView = contentsView;
            holder.callButton = callButton;
            holder.videoButton = videoButton;
            holder.maskView = maskView;
            holder.imButton = imButton;
            view.setTag(holder);
        } else {
            holder = (ContactDetailViewHolder)view.getTag();
        }
        try {
            // The entry's values are copied into final locals so the anonymous handlers capture
            // this entry, not whatever entry the recycled row shows later.
            final ContactItem.ContactData item = contacts.get(position);
            if (item != null) {
                String label = item.getLabel();
                if(stripOtherAppSuffix){
                	// Drop the "(other app in use)" marker from the label
                	holder.labelView.setText(label.replace("(\u5225\u30a2\u30d7\u30ea\u4f7f\u7528)", ""));
                } else {
                	holder.labelView.setText(label);
                }
                final String contents = item.getContents();
                holder.contentsView.setText(contents);
                final String uniqueId = item.getUnique_id();
                final long id = item.getId();
                final boolean favorite = item.isFavorite();
                final boolean favoriteVideo = item.isFavoriteVideo();
                final boolean favoriteIm = item.isFavoriteIm();
                holder.callButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            if (selectionMode) {
                                listener.onPhotoCall(id, "", contents, uniqueId, (ImageView)v);
                            } else {
                                listener.onCallClick(contents);
                            }
                        }
                    }
                });
                // Returning true consumes the long press even when no listener is set or selection
                // mode is on, so no ordinary click follows it.
                holder.callButton.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            if (!selectionMode) {
                                listener.onCallLongClick(contents);
                            }
                        }
                        return true;
                    }
                });
                holder.callButton.setVisibility(View.VISIBLE);
                // The icon is chosen again on every bind, so a recycled row never keeps another
                // entry's favorite icon.
                if (favorite) {
                    holder.callButton.setImageResource(R.drawable.list_item_button_call_favorite_layout);
                } else {
                    holder.callButton.setImageResource(R.drawable.list_item_button_call_layout);
                }
                // The video icon appears only while video is activated, and its image then depends
                // on two flags. For example, permission granted on a favorite entry picks the
                // favorite video icon, while no permission on a non-favorite entry picks the plain
                // no-permission icon.
                if (PermissionUtil.isVideoActivationOK()) {
                    holder.videoButton.setVisibility(View.VISIBLE);
                    holder.videoButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (listener != null) {
                                if (selectionMode) {
                                    listener.onPhotoVideoCall(id, "", contents, uniqueId, (ImageView)v);
                                } else {
                                    listener.onVideoCallClick(contents);
                                }
                            }
                        }
                    });
                    if (PermissionUtil.isVideoPermissionOK(getContext())) {
                        if (favoriteVideo) {
                            holder.videoButton.setImageResource(R.drawable.list_item_button_call_video_favorite_layout);
                        } else {
                            holder.videoButton.setImageResource(R.drawable.list_item_button_call_video_layout);
                        }
                    } else {
                        if (favoriteVideo) {
                            holder.videoButton.setImageResource(R.drawable.list_item_button_call_video_no_permission_favorite_layout);
                        } else {
                            holder.videoButton.setImageResource(R.drawable.list_item_button_call_video_no_permission_layout);
                        }
                    }
                } else {
                    holder.videoButton.setVisibility(View.GONE);
                }
                
                if (favoriteIm) {
                	holder.imButton.setImageResource(R.drawable.list_item_button_im_favorite_layout);
                } else {
                	holder.imButton.setImageResource(R.drawable.list_item_button_im_layout);
                }
                // In selection mode an IM tap goes to onPhotoIm with the entry's id and unique id.
                // Otherwise it calls onImClick with the contents between a blank first argument
                // and -1.
                holder.imButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            if (selectionMode) {
                                listener.onPhotoIm(id, "", contents, uniqueId, (ImageView)v);
                            } else {
                                listener.onImClick("", contents, -1);
                            }
                        }
                    }
                });
                if (showImButton) {
                	holder.imButton.setVisibility(View.VISIBLE);
                } else {
                	holder.imButton.setVisibility(View.GONE);
                }
                // Runs last, so it overrides every icon's visibility set above, including a video
                // icon shown because video is activated.
                if (hideButtons) {
                    holder.videoButton.setVisibility(View.GONE);
                    holder.callButton.setVisibility(View.GONE);
                    holder.imButton.setVisibility(View.GONE);
                }
            }
            // Set outside the null check, so the mask follows selectionMode even when the entry at
            // this position is null.
            if (selectionMode) {
                holder.maskView.setVisibility(View.VISIBLE);
            } else {
                holder.maskView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            logger.e(e);
        }

        return view;
    }
    /**
     * Holds a row's child views so getView can reach them through the view tag instead of
     * searching the layout on each bind.
     */
    static class ContactDetailViewHolder {

        TextView labelView = null;

        TextView contentsView = null;

        ImageView callButton = null;
        
        ImageView videoButton = null;
        
        ImageView maskView = null;
        ImageView imButton = null;
    }

    /**
     * Selection-mode callbacks. Each receives the entry id, a photo file name (this adapter passes
     * a blank one), the entry contents as the number, the entry's unique id and the tapped icon.
     * The plain call, long-press, video and IM callbacks used by getView come from
     * EmergencyCallListener.
     */
    public static interface ContactDetailListener extends EmergencyCallListener {
        
        public void onPhotoCall(long contactId, String photoFileName, String contactNumber, String uniqueId, ImageView v);
        
        public void onPhotoVideoCall(long contactId, String photoFileName, String contactNumber, String uniqueId, ImageView v);
        
        public void onPhotoIm(long contactId, String photoFileName, String contactNumber, String uniqueId, ImageView imageView);
    }
    
}
