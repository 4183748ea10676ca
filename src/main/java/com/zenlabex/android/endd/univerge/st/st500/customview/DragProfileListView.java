/*
 * Lets the user reorder profile rows by dragging while sort mode is on. A press on a row draws it
 * into a bitmap shown in a floating window placed below the action bar height. Moves drag the
 * image, scroll the list near its edges and push the hovered row into the DragProfileAdapter. A
 * release over a row after the first hands the positions to ReorderDropListener, which moves the
 * item when the adapter is an ArrayAdapter. Ending the drag clears the adapter's hover and
 * selected positions, and removing the image turns sort mode off again.
 */
package com.zenlabex.android.endd.univerge.st.st500.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlabex.android.endd.univerge.st.orca.service.common.log.iMeRuLogger;

import app.contact.CallUiUtils;
import app.history.DragProfileAdapter;

public class DragProfileListView extends ListView {
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    private boolean sortMode = false;
    private WindowManager.LayoutParams dragParams = null;
    private Bitmap dragBitmap = null;
    private ImageView dragView = null;
    private int dragPosition = -1;
    /**
     * Set only when setAdapter receives a DragProfileAdapter; sort-mode touches use it with no
     * null check.
     */
    private DragProfileAdapter adapter = null;
    private DragPreviewListener previewListener = new NoOpDragPreviewListener();
    int actionBarHeight = 0;
    public DragProfileListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragProfileListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adapters of other types are ignored, leaving the current adapter in place.
        if (adapter instanceof DragProfileAdapter) {
            this.adapter = (DragProfileAdapter) adapter;
            super.setAdapter(adapter);
        }
    }

    private void resetAdapterPositions() {
        adapter.setHoverPosition(-1);
        adapter.setSelectedPosition(-1);
    }

    private void startDrag() {
        // Adapter position minus the first visible position picks the on-screen child, e.g.
        // position 4 with row 2 first on screen is child 2.
        View item = getChildAt(dragPosition - getFirstVisiblePosition());
        dragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(dragBitmap);
        item.draw(canvas);

        if (dragParams == null) {
            createDragParams();
        }
        showDragView();
    }

    private void removeDragView() {
        if (dragView == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(dragView);
        dragView = null;
        dragBitmap = null;
        // Turning sort mode off here ends it with each drag that showed an image; the caller must
        // enable it again.
        sortMode = false;
    }

    private int getHalf(int length) {
        return length / 2;
    }

    private int getNinth(int length) {
        return length / 9;
    }

    private int getQuarter(int length) {
        return length / 4;
    }

    /**
     * Waits until the press has lasted 500 ms. With a height of 800, quarter is 200 and ninth is
     * 88: y under 88 gives -25, 88 to 199 gives -8, 601 to 712 gives +8, above 712 gives +25, and
     * other y values give no scroll.
     */
    private void autoScroll(MotionEvent event) {
        int y = (int) event.getY();
        int length = getHeight();

        int quarter = getQuarter(length);
        int ninth = getNinth(length);
        int half = getHalf(length);

        int QUICK_SCROLL = -1;
        int SLOW_SCROLL = -1;
        int scroll = 0;

        if ((event.getEventTime() - event.getDownTime()) >= 500) {
            QUICK_SCROLL = 25;
            SLOW_SCROLL = 8;

            if (y < quarter) {
                if (y < ninth) {
                    scroll = -QUICK_SCROLL;
                } else {
                    scroll = -SLOW_SCROLL;
                }
            } else if (y > (length - quarter)) {
                if (y > (length - ninth)) {
                    scroll = QUICK_SCROLL;
                } else {
                    scroll = SLOW_SCROLL;
                }
            }
        }

        if (scroll != 0) {
            // The row at mid-height is moved to its top minus scroll, so negative values show
            // earlier rows. A miss retries a point lower by the divider height plus 64 px; a
            // second miss gives a null child and no scroll.
            int position = pointToPosition(0, half);
            if (AdapterView.INVALID_POSITION == position) {
                position = pointToPosition(0, half +  getDividerHeight() + 64);
            }
            View view = getChildAt(position - getFirstVisiblePosition());
            if (view != null) {
                int y2 = view.getTop();
                setSelectionFromTop(position, y2 - scroll);
            }
        }
    }

    private void showDragView() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        ImageView v = new ImageView(getContext());
        v.setBackgroundColor(CallUiUtils.shadeColor);
        v.setImageBitmap(dragBitmap);
        // Only one floating image is kept: any earlier window is removed before the new one is
        // added.
        if (dragView != null) {
            windowManager.removeView(dragView);
        }
        windowManager.addView(v, dragParams);
        dragView = v;
    }

    private void createDragParams() {
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.START;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        // The floating window takes no focus or touches, so the gesture stays with the list;
        // top-start gravity makes x and y offsets from the top-left corner.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;
        dragParams.x = 0;
        dragParams.y = 0;
    }

    private void endDrag() {
        removeDragView();
        resetAdapterPositions();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int X = (int) event.getX();
        final int Y = (int) event.getY();
        final int action = event.getAction();
        int itemnum;

        if (!sortMode) {
            return super.onTouchEvent(event);
        }

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                itemnum = pointToPosition(X, Y);
                if (itemnum < 0) {
                    return false;
                }

                dragPosition = itemnum;
                startDrag();

                dragParams.x = getLeft();
                // The image's top edge is the list's top in its parent plus the touch y plus
                // actionBarHeight, e.g. 40 + 300 + 56 = 396.
                dragParams.y = getTop() + Y + actionBarHeight;
                windowManager.updateViewLayout(dragView, dragParams);

                adapter.setSelectedPosition(itemnum);

                return true;
            case MotionEvent.ACTION_MOVE:
                autoScroll(event);
                if (dragView != null) {
                    if (dragView.getHeight() < 0) {
                        dragView.setVisibility(View.INVISIBLE);
                    } else {
                        dragView.setVisibility(View.VISIBLE);
                        dragView.setBackgroundColor(CallUiUtils.shadeColor);
                    }

                    dragParams.x = getLeft();
                    dragParams.y = getTop() + Y + actionBarHeight;
                    windowManager.updateViewLayout(dragView, dragParams);

                    itemnum = -1;
                    if (previewListener != null) {
                        itemnum = pointToPosition(X, Y);
                        previewListener.onPreview(dragPosition, itemnum);
                    }
                    // The hover position is -1 while the finger is over no row.
                    adapter.setHoverPosition(itemnum);
                    return true;
                }
                // Without a drag view the move ends the drag like a release.
            case MotionEvent.ACTION_UP:
                if (dropListener != null) {
                    int drop = pointToPosition(X, Y);
                    // A drop reaches the listener only when it is over a row after the first: both
                    // position 0 and -1 are skipped, so no item is moved onto the top row.
                    if(drop > 0)
                        dropListener.onDrop(dragPosition, drop);
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                endDrag();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private DragDropListener dropListener = new ReorderDropListener();

    /**
     * Only affects where the floating image is placed on later drags.
     */
    public void setActionBarHeight(int actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }

    public void setSortMode(boolean sortMode) {
        logger.logTrace("setSortMode(" + sortMode + ")");
        this.sortMode = sortMode;
    }

    public interface DragPreviewListener {
        void onPreview(int from, int to);
    }

    class NoOpDragPreviewListener implements DragPreviewListener {
        @Override
        public void onPreview(int from, int to) {
            // no-op
        }
    }

    public interface DragDropListener {
        void onDrop(int from, int to);
    }

    public class ReorderDropListener implements DragDropListener {
        private boolean isInvalidMove(int from, int to) {
            return (from == to) || (from < 0) || (to < 0);
        }

        @Override
        public void onDrop(int from, int to) {
            if (isInvalidMove(from, to)) {
                return;
            }

            Adapter adapter = getAdapter();
            if (adapter != null && adapter instanceof ArrayAdapter) {
                ArrayAdapter array_adapter = (ArrayAdapter)adapter;
                // Removal comes first, so to indexes the shortened list: [A, B, C, D] moving 2 to
                // 1 gives [A, B, D] and then [A, C, B, D]. remove takes the first equal item, so
                // with duplicates an earlier copy may be moved.
                Object to_be_moved = adapter.getItem(from);
                array_adapter.remove(to_be_moved);
                array_adapter.insert(to_be_moved, to);
            }
        }
    }
}
