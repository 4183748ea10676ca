/*
 * Binds favorite contacts to list rows that show a photo, name, number and one action button
 * chosen by the item's favorite type, and reports row actions to a FavoriteActionListener. The
 * adapter and its backing list share one ArrayList, so setData, the filter's clear and add calls
 * and getView all read and change the same rows. originalItems keeps the full unfiltered copy that
 * filtering searches and restores. getCount returns a cached itemCount that only the overridden
 * notify methods refresh. Delete, sort and dial-hidden flags change how getView draws each row,
 * and the drag positions colour rows while reordering.
 */
package app.history;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.contact.BitmapCache;
import app.contact.BitmapLoadTask;
import app.contact.ContactUtil;

import com.zenlabex.android.endd.univerge.st.orca.service.common.contact.FavoriteViewItem;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.PermissionUtil;
import com.zenlabex.android.endd.univerge.st.orca.service.common.helper.StringHelper;
import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;
import com.zenlabex.android.endd.univerge.st.st500.R;

import java.util.ArrayList;

public class DragFavoriteAdapter extends ArrayAdapter<FavoriteViewItem> {

    /**
     * Callback set for row actions; onReorderTouch(true) is sent when a finger goes down on a
     * row's reorder handle, while the call, video, IM and checkbox callbacks come from the
     * inherited interface.
     */
    public static interface FavoriteActionListener extends EmergencyCallListener {
        void onReorderTouch(boolean down);
    }

    private Context context = null;
    /**
     * Replaced in the constructor by the list given to the superclass, so ArrayAdapter's clear and
     * add change this same list.
     */
    private ArrayList<FavoriteViewItem> items = new ArrayList<FavoriteViewItem>();
    /**
     * Full list from the last setData; null until then, which makes getOriginalItems return null
     * and a non-null filter constraint find nothing.
     */
    private ArrayList<FavoriteViewItem> originalItems = null;
    private Filter filter = null;
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    /**
     * Half-transparent drag colours: white marks the row a drag started from, green the current
     * end row.
     */
    private static final int translucentWhite = Color.argb(0x80, 0xFF, 0xFF, 0xFF);
    private static final int translucentGreen = Color.argb(0x80, 0x3C, 0xB3, 0x71);
    /**
     * Both drag positions start as ListView.INVALID_POSITION, which no row index equals.
     */
    private int dragStartPosition = ListView.INVALID_POSITION;
    private int dragEndPosition = ListView.INVALID_POSITION;
    private Resources resources = null;
    /**
     * Row count reported by getCount; it is refreshed from items.size() only inside the overridden
     * notify methods, so changing items without notifying leaves the list showing the old count.
     */
    int itemCount = 0;
    private boolean deleteMode = false;
    private boolean sortMode = false;

    private FavoriteActionListener listener;
    boolean dialHidden = false;

    /**
     * The given list becomes both the superclass's storage and this.items, so the caller's list is
     * edited in place by setData and filtering.
     */
    public DragFavoriteAdapter(Context context, ArrayList<FavoriteViewItem> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.resources = context.getResources();
    }

    @SuppressWarnings("unchecked")
    public ArrayList<FavoriteViewItem> getOriginalItems() {
        ArrayList<FavoriteViewItem> org = null;
        if (this.originalItems != null) {
            org = (ArrayList<FavoriteViewItem>) this.originalItems.clone();
        }
        return org;
    }

    /**
     * Returns the live list the rows are drawn from, which after filtering holds only the matching
     * items.
     */
    public ArrayList<FavoriteViewItem> getItems() {
        return this.items;
    }

    /**
     * Replaces the shown rows and the unfiltered copy with the same contents; a null list empties
     * both. Any earlier filter result is dropped, and notifyDataSetChanged refreshes itemCount.
     */
    public void setData(ArrayList<FavoriteViewItem> list) {

        // Log
        logger.logTrace("setData Start.");

        // items is the superclass's list, so clearing it here empties the adapter's rows directly,
        // without the per-change notifications of ArrayAdapter.clear.
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        this.originalItems = new ArrayList<FavoriteViewItem>();
        if (list != null) {
            this.originalItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the value changes, so repeated calls with the same row cost nothing.
     */
    public void setDragEndPosition(int endPosition) {

        if (dragEndPosition != endPosition) {
            dragEndPosition = endPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Filter getFilter() {
        // Log
        logger.logTrace("getFilter Start.");
        // Created once on first request and reused for every later filter call.
        if (this.filter == null) {
            this.filter = new FavoriteFilter();
        }
        return this.filter;
    }

    /**
     * Searches the unfiltered copy on the Filter's worker thread, then rebuilds the shown rows on
     * the UI thread in publishResults.
     */
    private class FavoriteFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Log
            logger.logTrace("performFiltering() Start.");

            // create results
            FilterResults results = new FilterResults();

            // make target items array
            ArrayList<FavoriteViewItem> resultList = new ArrayList<FavoriteViewItem>();

            // A null constraint produces an empty result here; publishResults then ignores the
            // result and restores the full list instead.
            if (!(constraint == null)) {
                // search all name and number
                String target = StringHelper.normalizeString(constraint.toString());

                try {
                    // Each item is added at most once, because the checks stop at the first of
                    // name, phone or company that matches. If originalItems is still null the loop
                    // throws, the error is logged and the result stays empty.
                    for (FavoriteViewItem i : originalItems) {
                        if (ContactUtil.matchesName(i, target)) {
                            resultList.add(i);
                        } else if (ContactUtil.matchesPhone(i, target)) {
                            resultList.add(i);
                        } else if (ContactUtil.matchesCompany(i, target)) {
                            resultList.add(i);
                        }
                    }
                } catch (Exception e) {
                    logger.logErrorWithCause("Error", e);
                }
            }

            results.values = resultList;
            results.count = resultList.size();

            // Log
            logger.logTrace("performFiltering() End.");

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Log
            logger.logTrace("publishResults() Start. [" + constraint + "]");

            // If there is a filter text set, set new data.
            if (constraint != null) {
                // set data
                DragFavoriteAdapter.this.clear();
                // Each add goes through ArrayAdapter, which by default notifies after every change
                // and so also refreshes itemCount through the override.
                if (results.values instanceof ArrayList<?>) {
                    @SuppressWarnings("unchecked")
                    ArrayList<FavoriteViewItem> items = (ArrayList<FavoriteViewItem>) results.values;
                    for (FavoriteViewItem i : items) {
                        DragFavoriteAdapter.this.add(i);
                    }
                }
            } else {
                // A null constraint restores every item from the unfiltered copy, in its stored
                // order.
                DragFavoriteAdapter.this.clear();
                if (originalItems != null) {
                    for (FavoriteViewItem i : originalItems) {
                        DragFavoriteAdapter.this.add(i);
                    }
                }
            }
            // The overridden invalidate recomputes itemCount from the rebuilt list before telling
            // the list its data is no longer valid.
            DragFavoriteAdapter.this.notifyDataSetInvalidated();

            // Log
            logger.logTrace("publishResults() End.");
        }
    }

    @Override
    public synchronized View getView(int position, View convertView, ViewGroup parent) {

        // buffer
        final Context ctx = this.context;
        View view = null;
        ImageView photoView = null;
        TextView nameText = null;
        final TextView numberText;
        CheckBox checkBox = null;
        ImageView dialButton;
        ImageView videoDialButton;
        ImageView reorderButton;
        ImageView imButton;

        // reuse or create views
        if (convertView == null) {
            // create new view
            final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.listview_favorite_item, null);

            // get views
            photoView = (ImageView) view.findViewById(R.id.contact_photo_imageview);
            nameText = (TextView) view.findViewById(R.id.contact_displayname_textview);
            checkBox = (CheckBox) view.findViewById(R.id.contact_check_id);
            numberText = (TextView) view.findViewById(R.id.contact_telephone_number_textview);
            dialButton = (ImageView) view.findViewById(R.id.favorite_dial);
            videoDialButton = (ImageView) view.findViewById(R.id.favorite_video_dial);
            reorderButton = (ImageView) view.findViewById(R.id.favorite_reorder_image);
            imButton = (ImageView) view.findViewById(R.id.favorite_im);

            // set holder to view (caching views)
            FavoriteViewHolder holder = new FavoriteViewHolder();
            holder.photoView = photoView;
            holder.nameText = nameText;
            holder.checkBox = checkBox;
            holder.numberText = numberText;
            holder.dialButton = dialButton;
            holder.videoDialButton = videoDialButton;
            holder.reorderButton = reorderButton;
            holder.imButton = imButton;

            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            view.setTag(holder);

        } else {
            // get view's holder (caching views)
            view = convertView;
            FavoriteViewHolder holder = (FavoriteViewHolder) view.getTag();

            // retrieve view
            photoView = holder.photoView;
            nameText = holder.nameText;
            checkBox = holder.checkBox;
            numberText = holder.numberText;
            dialButton = holder.dialButton;
            videoDialButton = holder.videoDialButton;
            reorderButton = holder.reorderButton;
            imButton = holder.imButton;
        }

        try {

            // row data
            final FavoriteViewItem item = getItem(position);

            // 背景(行選択色)の制御
            if (this.sortMode) {
                // Worked cases: start 3 and end 3 make row 3 green; start 2 and end 5 make row 2
                // white, row 5 green and every other row the selector drawable. With both at
                // INVALID_POSITION they are equal and no row matches, so every row gets the
                // drawable.
                if (this.dragStartPosition == this.dragEndPosition) {
                    if (position == this.dragStartPosition) {
                        // 半透明の緑
                        view.setBackgroundColor(translucentGreen);
                    } else {
                        view.setBackgroundResource(R.drawable.rure_list_selectted);
                    }
                } else {
                    if (position == this.dragStartPosition) {
                        // 半透明の白
                        view.setBackgroundColor(translucentWhite);
                    } else if (position == this.dragEndPosition) {
                        // 半透明の緑
                        view.setBackgroundColor(translucentGreen);
                    } else {
                        view.setBackgroundResource(R.drawable.rure_list_selectted);
                    }
                }
            } else if (item != null) {
                if (item.getSelected()) {
                    view.setBackgroundColor(resources.getColor(R.color.orca_list_selected_color));
                } else {
                    view.setBackgroundColor(resources.getColor(R.color.orca_main_color_white));
                }
            } else {
                view.setBackgroundColor(resources.getColor(R.color.orca_main_color_white));
            }

            // update view
            if (item != null) {

                // checkBox
                if (this.deleteMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    // The click listener is replaced on every bind, so a recycled checkbox updates
                    // the item of its current row, not the one it was first bound to.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean chkd = ((CheckBox)view).isChecked();
                            item.setRemove(chkd);
                            if (DragFavoriteAdapter.this.listener != null) {
                                DragFavoriteAdapter.this.listener.setChecked(chkd);
                            }
                        }
                    });
                    // Restores the box from the item's remove flag after recycling; setChecked
                    // does not fire a click listener, so the listener is not called here.
                    checkBox.setChecked(item.remove);
                } else {
                    // Outside delete mode the box is only hidden; its click listener stays
                    // attached.
                    checkBox.setVisibility(View.GONE);
                }

                // reorder button
                if (this.sortMode) {
                    reorderButton.setVisibility(View.VISIBLE);
                    // Only ACTION_DOWN is reported; returning false leaves the touch unconsumed
                    // here, so the rest of the gesture is handled outside this listener.
                    reorderButton.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN
                                    && DragFavoriteAdapter.this.listener != null) {
                                DragFavoriteAdapter.this.listener.onReorderTouch(true);
                            }
                            return false;
                        }
                    });
                } else {
                    reorderButton.setVisibility(View.GONE);
                    // The listener is removed so a recycled row out of sort mode reports no
                    // reorder touches.
                    reorderButton.setOnTouchListener(null);
                }

                // photo
                final String photoPath = item.photoPath;
                final Bitmap bmp = BitmapCache.getBitmap(photoPath);
                // A cache hit is shown at once; on a miss the placeholder is shown and a
                // BitmapLoadTask is started with the view, photoId and path.
                if (bmp != null) {
                    // set to photoView
                    photoView.setTag(photoPath);
                    photoView.setImageBitmap(bmp);
                } else {
                    // デフォルト写真を表示
                    photoView.setImageResource(R.drawable.no_image_small_image);
                    try {
                        // 関係ないviewに対してトライを行わないように、tagを直接操作
                        photoView.setTag(photoPath);
                        BitmapLoadTask td = new BitmapLoadTask(logger, photoView, item.photoId, context, photoPath);
                        td.start();
                    } catch (Exception e) {
                        // If creating or starting the task fails, the placeholder stays.
                        photoView.setImageResource(R.drawable.no_image_small_image);
                    }
                }


                // name
                final String name = item.displayName;
                nameText.setText(name);

                // number
                final String number = item.number;
                numberText.setText(number);

                // button
                switch (item.favorite_type) {
                    // Phone Favorite
                    case 0:
                        if (this.dialHidden) {
                            dialButton.setVisibility(View.GONE);
                        } else {
                            dialButton.setVisibility(View.VISIBLE);
                        }
                        videoDialButton.setVisibility(View.GONE);
                        imButton.setVisibility(View.GONE);

                        // number and name are captured per bind, so a reused row acts on the
                        // values it now shows. Each click clears BitmapCache before passing the
                        // action on, and does nothing when no listener is set.
                        dialButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DragFavoriteAdapter.this.listener != null) {
                                    BitmapCache.clearCache();
                                    logger.logTrace("onFavoriteDialClick()");
                                    DragFavoriteAdapter.this.listener.onCallClick(number);
                                }
                            }
                        });
                        dialButton.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (DragFavoriteAdapter.this.listener != null) {
                                    BitmapCache.clearCache();
                                    logger.logTrace("onFavoriteDialLongClick()");
                                    DragFavoriteAdapter.this.listener.onCallLongClick(number);
                                }
                                // Returns true even without a listener, so a long press is
                                // consumed and never also counts as a click.
                                return true;
                            }
                        });
                        break;
                    // Video Favorite
                    case 1:
                        dialButton.setVisibility(View.GONE);
                        if (this.dialHidden) {
                            videoDialButton.setVisibility(View.GONE);
                        } else {
                            videoDialButton.setVisibility(View.VISIBLE);
                        }
                        imButton.setVisibility(View.GONE);

                        // Without video activation the button is hidden and no new click listener
                        // is set. With it, the icon is one of four drawables: permission granted
                        // or not, crossed with delete/sort mode or normal mode.
                        if (PermissionUtil.isVideoActivationOK()) {
                            videoDialButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (DragFavoriteAdapter.this.listener != null) {
                                        BitmapCache.clearCache();
                                        logger.logTrace("onAdapterVideoDialClick()");
                                        DragFavoriteAdapter.this.listener.onVideoCallClick(number);
                                    }
                                }
                            });

                            if (PermissionUtil.isVideoPermissionOK(getContext())) {
                                if (this.deleteMode || this.sortMode) {
                                    videoDialButton.setImageResource(R.drawable.list_item_button_call_video_layout_bg_sort_mode);
                                } else {
                                    videoDialButton.setImageResource(R.drawable.list_item_button_call_video_layout_bg_transparent);
                                }
                            } else {
                                if (this.deleteMode || this.sortMode) {
                                    videoDialButton.setImageResource(R.drawable.list_item_button_call_video_no_permission_layout_bg_sort_mode);
                                } else {
                                    videoDialButton.setImageResource(R.drawable.list_item_button_call_video_no_permission_layout_bg_transparent);
                                }
                            }
                        } else {
                            videoDialButton.setVisibility(View.GONE);
                        }
                        break;
                    // IM Favorite
                    case 2:
                        dialButton.setVisibility(View.GONE);
                        videoDialButton.setVisibility(View.GONE);
                        if (this.dialHidden) {
                            imButton.setVisibility(View.GONE);
                        } else {
                            imButton.setVisibility(View.VISIBLE);
                        }

                        imButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DragFavoriteAdapter.this.listener != null) {
                                    BitmapCache.clearCache();
                                    logger.logTrace("onAdapterImDialClick()");
                                    DragFavoriteAdapter.this.listener.onImClick(name, number, item.photoId);
                                }
                            }
                        });
                        break;
                }

                // Applied after the switch for every type: in delete or sort mode the call and IM
                // icons switch to their sort-mode drawables and all three buttons stop taking
                // clicks. The video icon is chosen inside its own case because it also depends on
                // permission.
                if (this.deleteMode || this.sortMode) {
                    dialButton.setImageResource(R.drawable.list_item_button_call_layout_bg_sort_mode);
                    imButton.setImageResource(R.drawable.list_item_button_im_layout_bg_sort_mode);
                    dialButton.setClickable(false);
                    dialButton.setLongClickable(false);
                    videoDialButton.setClickable(false);
                    imButton.setClickable(false);
                } else {
                    dialButton.setImageResource(R.drawable.list_item_button_call_layout_bg_transparent);
                    imButton.setImageResource(R.drawable.list_item_button_im_layout_bg_transparent);
                    dialButton.setClickable(true);
                    dialButton.setLongClickable(true);
                    videoDialButton.setClickable(true);
                    imButton.setClickable(true);
                }
            }

        } catch (Exception e) {
            logger.logErrorWithCause("Error", e);
        }

        return view;
    }

    /**
     * The mode setters do not notify; the caller must call notifyDataSetChanged for visible rows
     * to be redrawn with the new flag.
     */
    public synchronized void setDialHidden(boolean hidden) {
        this.dialHidden = hidden;
    }

    /**
     * Replaces the receiver of all row callbacks; with null, button clicks do nothing and a
     * checkbox click only updates its item.
     */
    public void setOnFavoriteDialClickListener2(FavoriteActionListener listener) {
        logger.logTrace("setOnFavoriteDialClickListener()");
        this.listener = listener;
    }

    /**
     * Delete mode shows the checkbox and disables the action buttons at the next redraw.
     */
    public synchronized void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * Redraws only on a change; the start row is drawn white, or green when it equals the end row.
     */
    public void setDragStartPosition(int startPosition) {
        if (dragStartPosition != startPosition) {
            dragStartPosition = startPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * Sort mode shows the reorder handle, turns on the drag colours and disables the action
     * buttons at the next redraw.
     */
    public synchronized void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public void notifyDataSetChanged() {
        // itemCount is updated before the superclass notifies, so getCount already returns the new
        // size during the refresh.
        itemCount = items.size();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        itemCount = items.size();
        super.notifyDataSetInvalidated();
    }

    /**
     * Row views looked up once per inflated row and kept in the view's tag.
     */
    static class FavoriteViewHolder {
        ImageView photoView = null;
        TextView nameText = null;
        TextView numberText = null;
        CheckBox checkBox = null;
        ImageView dialButton = null;
        ImageView videoDialButton = null;
        ImageView imButton = null;
        ImageView reorderButton = null;
    }
}
