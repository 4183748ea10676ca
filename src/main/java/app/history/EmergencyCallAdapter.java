/*
 * Lists emergency numbers as rows with a dial icon, and filters them by typed text. setNumbers
 * fills the displayed list and an unfiltered copy, originalNumbers. The filter searches that copy
 * and rewrites the displayed list through the base adapter's clear and add. getCount returns
 * itemCount, which the constructor sets and the notify overrides refresh. A tap or long press on a
 * row's dial icon forwards that row's number to the listener.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import app.contact.ContactUtil;

import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class EmergencyCallAdapter extends ArrayAdapter<String> {

    private EmergencyCallListener listener;
    private Context context = null;
    
    /**
     * The same list object the base adapter holds; setNumbers and the filter edit it in place.
     */
    private ArrayList<String> numbers = new ArrayList<String>();
    
    
    /**
     * The unfiltered source for the filter; it is null until setNumbers runs.
     */
    private ArrayList<String> originalNumbers = null;
    
	private Filter numberFilter = null;
	
	
    
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    

    // Cached row count, set at construction and refreshed when the adapter is notified
    int itemCount = 0;
        
    
    public EmergencyCallAdapter(Context context, ArrayList<String> numbers) {
        super(context, 0, numbers);
        this.context = context;
        this.numbers = numbers;
        this.itemCount = (numbers != null) ? numbers.size() : 0;
    }

    /**
     * Refills both lists in place; a null argument empties them. The final notify refreshes
     * itemCount.
     */
    public void setNumbers(ArrayList<String> numbers) {
        this.numbers.clear();
        if(numbers != null)
        	this.numbers.addAll(numbers);
        
        originalNumbers = new ArrayList<String>();
        if(numbers != null)
        	originalNumbers.addAll(numbers);

        notifyDataSetChanged();
    }
    
    public void setListener(EmergencyCallListener listener) {
        this.listener = listener;
    }
    
    
    
    @Override
   	public int getCount() {
       	return itemCount;
   	}	
       
       
       public Filter getFilter() {
           logger.t("getFilter Start.");
           
           
           if (numberFilter == null) {
        	   numberFilter = new EmergencyFilter();
           }
           return numberFilter;
       }
       
       /**
        * Binds the number text and resets both dial handlers on each bind, since a recycled row
        * still holds the previous number's handlers. The handlers call listener without a null
        * check, so setListener must run before any row is tapped.
        */
       @Override
       public synchronized View getView(int position, View convertView, ViewGroup parent) {
           View view = convertView;
           EmergencyViewHolder holder = null;
           if (view == null) {
               LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

               view = inflater.inflate(R.layout.listview_emergency_call_item, null);

               TextView numberView = (TextView)view.findViewById(R.id.emergency_call_number);
               ImageView callButton = (ImageView)view.findViewById(R.id.emergency_call_dial);
               holder = new EmergencyViewHolder();
               holder.numberView = numberView;
               holder.callButton = callButton;
               view.setTag(holder);
           } else {
               holder = (EmergencyViewHolder)view.getTag();
           }
           
		   try {
		   		final String number = numbers.get(position);
		   		holder.numberView.setText(number);
		   		holder.callButton.setOnClickListener(new View.OnClickListener() {
		   			@Override
		   			public void onClick(View v) {
		   				listener.onCallClick(number);
		   			}
		   		});
		   		holder.callButton.setOnLongClickListener(new View.OnLongClickListener() {
		   			@Override
		   			public boolean onLongClick(View v) {
		   				listener.onCallLongClick(number);
		   				// Returning true consumes the long press, so no plain click fires after
		   				// it.
		   				return true;
		   			}
		   		});
		   } catch (Exception e) {
		   		logger.e(e);
		   }
		   return view;
   }

   @Override
	public void notifyDataSetChanged() {
		// Keeps getCount in step with the list; the base adapter's add and clear call this during
		// filtering.
		itemCount = numbers.size();
		super.notifyDataSetChanged();
	}	
	

	@Override
	public void notifyDataSetInvalidated() {
		itemCount = numbers.size();
		super.notifyDataSetInvalidated();
	}

    static class EmergencyViewHolder {

        TextView numberView = null;

        ImageView callButton = null;

    }

    
    private class EmergencyFilter extends Filter{

       	
    	

 	   @Override
 	    protected FilterResults performFiltering(CharSequence charSequence) {

 	        FilterResults results = new FilterResults();
 	        ArrayList<String> filterList = new ArrayList<String>();

 	        // A null constraint yields no matches here; publishResults then restores every
 	        // original number.
 	        if (charSequence != null) {
 	        		logger.e("[EMERGENCY CALL] performFiltering() ["+charSequence.toString()+"]");
 	            String constraintString = StringHelper.normalizeString(charSequence.toString());
 	            try {
 	            	for (final String contact : originalNumbers) {
 	            		// matchesPhone is called only to build this log message; the list itself
 	            		// is filtered by the check below.
 	            		logger.e("[EMERGENCY CALL] constraintString["+constraintString+"] emergency_call_number["+contact+"] ? {"+ContactUtil.matchesPhone(contact, constraintString)+"}");
 	            		// An empty normalized text keeps every number. Otherwise a number stays
 	            		// when its raw text contains the normalized text, so text 11 keeps 110 and
 	            		// 119 but drops 120.
 	            		if (StringHelper.isNotNullAndNone(constraintString)) {
 	            			if (contact.contains(constraintString)) {
 	            				filterList.add(contact);
 	            			}
 	            		} else {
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
 	        	logger.e("[EMERGENCY CALL] publishResults() ["+charSequence.toString()+"]");
 	            clear();
 	            Object item = results.values;
 	            if (item instanceof ArrayList<?>) {
 	                for (String contactItem : (ArrayList<String>)item) {
 	                	add(contactItem);
 	                }
 	            }
 	        }else{
 	        	logger.e("[EMERGENCY CALL] publishResults() charSequence is NULL");
 	            clear();
 	            if(originalNumbers != null) {
 	                for(String originalItem : originalNumbers){
 	                    add(originalItem);
 	                }
 	            }
 	        }
 	        
 	        
 	       // Refreshes itemCount after the clear and add calls and tells observers to redraw.
 	       notifyDataSetInvalidated();
 	    }
 }
    
    
}
