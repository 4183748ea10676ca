/*
 * Lets the user reorder rows by dragging while sort mode is on. A press on a row draws that row
 * into a bitmap and shows it in a separate floating window; moves make the image follow the finger
 * and scroll the list near its edges. A release hands the start and drop positions to
 * ReorderDropListener, which moves the item when the adapter is an ArrayAdapter. The start and
 * hover positions are pushed into the DragFavoriteAdapter and reset to -1 when the drag ends.
 * Removing the floating image turns sort mode off, so setSortMode(true) is needed before each
 * drag.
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
import com.zenlabex.android.endd.univerge.st.st500.R;

import app.contact.CallUiUtils;
import app.history.DragFavoriteAdapter;

public class DragFavoriteListView extends ListView {
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");
    private boolean sortMode = false;
    private WindowManager.LayoutParams dragParams = null;
    private Bitmap dragBitmap = null;
    private ImageView dragView = null;
    private int dragPosition = -1;
    /**
     * Set only by setAdapter, and only for a DragFavoriteAdapter; drag handling uses it without a
     * null check, so one must be set before sort mode is turned on.
     */
    private DragFavoriteAdapter adapter = null;
    private DragPreviewListener previewListener = new NoOpDragPreviewListener();
    int actionBarHeight = 0;

    public DragFavoriteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFavoriteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter of any other type is dropped without being stored or passed to ListView, so
        // the list keeps its previous adapter.
        if (adapter instanceof DragFavoriteAdapter) {
            this.adapter = (DragFavoriteAdapter) adapter;
            super.setAdapter(adapter);
        }
    }

    private void resetAdapterPositions() {
        adapter.setDragEndPosition(-1);
        adapter.setDragStartPosition(-1);
    }

    private void startDrag() {
        // The child index is the adapter position minus the first visible position: with rows from
        // 10 on screen, position 12 is child 2. The drag only starts on a row under the finger, so
        // this child exists.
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
        // The window is removed before the references are cleared, so a later drag can add a fresh
        // one; clearing sortMode here means a finished drag leaves the list in normal touch mode.
        windowManager.removeView(dragView);
        dragView = null;
        dragBitmap = null;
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
     * Scrolls only after the press has lasted 500 ms, and only in the top or bottom quarter. With
     * a height of 900, quarter is 225 and ninth is 100: y below 100 gives -25, 100 to 224 gives
     * -8, 676 to 800 gives +8 and above 800 gives +25; elsewhere scroll stays 0.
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
            // The row at the vertical middle is re-anchored at its current top minus scroll, so a
            // negative scroll pushes rows down and reveals earlier ones. If the middle falls
            // between rows, a point one divider plus 64 px lower is tried; if that misses too, the
            // negative child index gives null and nothing scrolls.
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
        // The floating window takes neither focus nor touches, so the rest of the gesture still
        // reaches this list, and it may extend past the screen; top-start gravity makes x and y
        // offsets from the top-left corner.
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
        final int DRAG_OFFSET = getResources().getInteger(R.integer.DRAG_OFFSET);
        final int action = event.getAction();
        int itemnum;

        if (!sortMode) {
            return super.onTouchEvent(event);
        }

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                itemnum = pointToPosition(X, Y);
                // A press that hits no row returns false, so the list gets none of the rest of
                // this gesture and sort mode stays on.
                if (itemnum < 0) {
                    return false;
                }

                dragPosition = itemnum;

                startDrag();

                dragParams.x = getLeft();
                // The image's top edge lands at the touch point: the list's top in its parent,
                // plus the touch y, plus actionBarHeight, e.g. 40 + 300 + 56 = 396.
                dragParams.y = getTop() + Y + actionBarHeight;
                windowManager.updateViewLayout(dragView, dragParams);

                adapter.setDragStartPosition(itemnum);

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

                    // DRAG_OFFSET comes from an integer resource and shifts the image sideways
                    // only while moving, not on the initial press.
                    dragParams.x = getLeft() + DRAG_OFFSET;
                    dragParams.y = getTop() + Y + actionBarHeight;
                    windowManager.updateViewLayout(dragView, dragParams);

                    itemnum = -1;
                    if (previewListener != null) {
                        itemnum = pointToPosition(X, Y);
                        previewListener.onPreview(dragPosition, itemnum);
                    }
                    adapter.setDragEndPosition(itemnum);
                    return true;
                }
                // Without a drag view the move ends the drag like a release.
            case MotionEvent.ACTION_UP:
                // The drop position is the row under the finger at release, or -1 over no row;
                // ReorderDropListener ignores -1 and a drop on the starting row.
                if (dropListener != null) {
                    int drop = pointToPosition(X, Y);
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

    public void setActionBarHeight(int actionBarHeight) {
        logger.logTrace("setActionBarHeight(" + actionBarHeight + ")");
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
                // The index to applies after removal: in [A, B, C, D], moving 1 to 3 removes B to
                // give [A, C, D], then inserts it at 3 to give [A, C, D, B]. remove takes the
                // first equal item, so with duplicates an earlier copy may be the one moved.
                Object to_be_moved = adapter.getItem(from);
                array_adapter.remove(to_be_moved);
                array_adapter.insert(to_be_moved, to);
            }
        }
    }
}
