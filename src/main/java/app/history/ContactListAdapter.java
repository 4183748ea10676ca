/*
 * Shows contacts as rows of photo, name and company, and filters them by typed text. setContacts
 * fills both the displayed list and a separate copy, originalContacts, which the filter always
 * searches. Filter results then replace the displayed list through the base adapter's clear and
 * add. getCount returns itemCount, which only the two notify overrides refresh, so the visible row
 * count changes only after a notify call. Photos come from a bitmap cache or, on a miss, from a
 * background load task started in getView.
 */
package app.history;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.contact.BitmapCache;
import app.contact.BitmapLoadTask;
import app.contact.ContactUtil;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.ContactItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class ContactListAdapter extends ArrayAdapter<ContactItem> {

    private Context context = null;
    
    /**
     * The same list object given to the base adapter, so clear and add in the filter change what
     * this field and getView see.
     */
    private ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
    
    
    /**
     * The unfiltered copy made by setContacts; it stays null until then, and the filter both
     * searches it and restores from it.
     */
    private ArrayList<ContactItem> originalContacts = null;
    
    
	/**
	 * Created on the first getFilter call and reused afterwards.
	 */
	private Filter contactFilter = null;
    
    
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    private Resources resources = null;
    
    // Cached row count, refreshed only when the adapter is notified
    int itemCount = 0;
        

    /**
     * itemCount is not set here, so no rows are counted until setContacts or a notify call runs,
     * even if contacts already has items.
     */
    public ContactListAdapter(Context context, ArrayList<ContactItem> contacts) {
        super(context, 0, contacts);
        this.context = context;
        this.contacts = contacts;
        resources = context.getResources();
    }
	
    
    /**
     * Returns a new list holding the unfiltered items, so callers can reorder or trim it without
     * changing what the filter searches; the items themselves are shared. It throws if setContacts
     * has not run, because originalContacts is then still null.
     */
    public ArrayList<ContactItem> getOriginalContacts(){
    	return new ArrayList<ContactItem>(this.originalContacts);
    }
    
   
    
    /**
     * Returns the live displayed list, whose contents change whenever filtering publishes results.
     */
    public ArrayList<ContactItem> getContacts() {
        return contacts;
    }

    /**
     * Clears and refills the existing list in place rather than swapping references, so the base
     * adapter keeps pointing at the displayed rows. A null argument leaves both lists empty, and
     * the final notify refreshes itemCount.
     */
    public void setContacts(ArrayList<ContactItem> contacts) {
        this.contacts.clear();
        if(contacts != null)
        	this.contacts.addAll(contacts);
        
        originalContacts = new ArrayList<ContactItem>();
        if(contacts != null)
        	originalContacts.addAll(contacts);

        notifyDataSetChanged();
    }

    @Override
	public int getCount() {
    	return itemCount;
	}	
    
    
    public Filter getFilter() {
        logger.t("getFilter Start.");
        
        
        if (contactFilter == null) {
        	contactFilter = new ContactFilter();
        }
        return contactFilter;
    }
    
    /**
     * For a visible item it shows the cached bitmap for photoPath, or the placeholder while a load
     * task fetches the photo. The path is stored in the photo view's tag before the task starts.
     * Hidden or null items leave the row as it was, and errors are only logged.
     */
    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ContactViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.listview_contacts_item, null);

            ImageView photoView = (ImageView)view.findViewById(R.id.contact_photo_imageview);
            TextView nameView = (TextView)view.findViewById(R.id.contact_displayname_textview);
            TextView companyView = (TextView)view.findViewById(R.id.contact_companyname_textview);
            holder = new ContactViewHolder();
            holder.photoView = photoView;
            holder.nameView = nameView;
            holder.companyView = companyView;
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder)view.getTag();
        }
        try {
            ContactItem item = contacts.get(position);
            if (item != null && !item.isHidden()) {
                String photoPath = item.photoPath;
                Bitmap bmp = BitmapCache.getBitmap(photoPath);
                if (bmp != null){
                	holder.photoView.setImageBitmap(bmp);
                }else{
                	// The placeholder is set first, so a recycled row does not show the previous
                	// contact's photo while the load runs.
                	holder.photoView.setImageResource(R.drawable.no_image_small_image);
                    try {
                    	holder.photoView.setTag(photoPath);
                        BitmapLoadTask bmpLoadTask = new BitmapLoadTask(logger, holder.photoView, item.photoId, context, photoPath);
                        bmpLoadTask.start();
                    } catch (Exception e) {
                    	// If the task cannot be created or started, the placeholder stays.
                    	holder.photoView.setImageResource(R.drawable.no_image_small_image);
                    }
                }
                String name = item.displayName;
                // Missing or empty names fall back to a fixed string resource.
                if (StringHelper.isNotNullAndNone(name)) {
                	holder.nameView.setText(name);
                } else {
                	holder.nameView.setText(R.string.contact_no_name);
                }
                holder.companyView.setText(item.companyName);
                // The background is set both ways on every bind so a recycled row does not keep
                // another item's highlight.
                if (item.getSelected()) {
                	view.setBackgroundColor(resources.getColor(R.color.orca_list_selected_color));
                } else {
                	view.setBackgroundColor(resources.getColor(R.color.orca_main_color_white));
                }
            }
        } catch (Exception e) {
            logger.e(e.toString());
        }
        return view;
    }

	@Override
	public void notifyDataSetChanged() {
		// Keeps getCount in step with the list. The base adapter's add and clear call this, so
		// each change made during filtering also updates the count.
		itemCount = contacts.size();
		super.notifyDataSetChanged();
	}	
	

	@Override
	public void notifyDataSetInvalidated() {
		itemCount = contacts.size();
		super.notifyDataSetInvalidated();
	}

    static class ContactViewHolder {

    	ImageView photoView = null;

        TextView nameView = null;

        TextView companyView = null;

    }

    
    /**
     * Filter runs performFiltering off the UI thread and publishResults on it.
     */
    private class ContactFilter extends Filter{

 	   @Override
 	    protected FilterResults performFiltering(CharSequence charSequence) {

 	        FilterResults results = new FilterResults();
 	        ArrayList<ContactItem> filterList = new ArrayList<ContactItem>();

 	        // A null constraint gives an empty result here; publishResults then restores the full
 	        // original list instead.
 	        if (charSequence != null) {
 	        	
 	            String constraintString = StringHelper.normalizeString(charSequence.toString());
 	            try {
 	        		
 	        		
 	            	// Each contact is tested by name, then phone, then company, and the else-if
 	            	// chain adds it at most once, so a contact matching both name and company
 	            	// appears once. An exception stops the scan but keeps the matches found so
 	            	// far.
 	            	for (final ContactItem contact : originalContacts) {
 	            		if( ContactUtil.matchesName(contact, constraintString)){
			            	filterList.add(contact);
 	            		} else if (ContactUtil.matchesPhone(contact, constraintString)) {
 	            			filterList.add(contact);
 	            		} else if (ContactUtil.matchesCompany(contact, constraintString)) {
 	            			filterList.add(contact);
 	            		}
 			         }
 	            	
 	            } catch (Exception e) {
 	                logger.e(e.toString());
 	            }
 	        }
 	        results.values = filterList;
 	        results.count = filterList.size();
 	        
 	        return results;
 	    }

 	    @Override
 	    protected void publishResults(CharSequence charSequence, FilterResults results) {

 	        if(charSequence != null){
 	            clear();
 	            Object item = results.values;
 	            if (item instanceof ArrayList<?>) {
 	                for (ContactItem contactItem : (ArrayList<ContactItem>)item) {
 	                	add(contactItem);
 	                }
 	            }
 	        }else{
 	            clear();
 	            if(originalContacts != null) {
 	                for(ContactItem originalItem : originalContacts){
 	                    add(originalItem);
 	                }
 	            }
 	        }
 	        
 	        
 	       // Refreshes itemCount once more after all the clear and add calls and tells observers
 	       // the data is invalid.
 	       notifyDataSetInvalidated();
 	    }
 	}
    
    
}
