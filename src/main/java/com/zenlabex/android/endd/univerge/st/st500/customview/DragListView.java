/*
 * Lets the user reorder rows of a RuleListAdapter list by dragging while sort mode is on. A press
 * on a row draws it into a bitmap and shows it in a floating window that follows the finger, and
 * holding near the top or bottom scrolls the list. On release, ReorderDropListener moves the item
 * when the adapter is an ArrayAdapter. The adapter's selected and target positions track the drag
 * and are reset to -1 at its end. Unlike the other drag lists, the image's y takes no action-bar
 * height and x has no sideways offset.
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
import app.history.RuleListAdapter;

public class DragListView extends ListView {
    private iMeRuLogger logger = iMeRuLogger.getLogger("iMeRuUI");

    private boolean sortMode = false;
    private WindowManager.LayoutParams dragParams = null;
    private Bitmap dragBitmap = null;
    private ImageView dragView = null;
    private int dragPosition = -1;
    /**
     * Set only when setAdapter gets a RuleListAdapter; touch handling in sort mode calls it
     * without a null check.
     */
    private RuleListAdapter adapter = null;
    private DragPreviewListener previewListener = new NoOpDragPreviewListener();

    public DragListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type is ignored, so neither this field nor the ListView's adapter
        // changes.
        if (adapter instanceof RuleListAdapter) {
            this.adapter = (RuleListAdapter) adapter;
            super.setAdapter(adapter);
        }
    }

    private void resetAdapterPositions() {
        adapter.setTargetPosition(-1);
        adapter.setSelectedPosition(-1);
    }

    private void startDrag() {
        // The row is picked by its adapter position minus the first visible position, e.g.
        // position 7 with row 5 first on screen is child 2.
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
        // Clearing sortMode here means each completed drag ends sort mode, and setSortMode(true)
        // is needed before the next one.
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
     * Scrolls only once the press has lasted 500 ms. With a height of 720, quarter is 180 and
     * ninth is 80: y under 80 gives -25, 80 to 179 gives -8, 541 to 640 gives +8, above 640 gives
     * +25, and the middle band gives no scroll.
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
            // The middle row is moved to its current top minus scroll, so negative values reveal
            // earlier rows. If the middle hits a gap, a point lower by the divider height plus 64
            // px is tried; a second miss yields a null child and no scroll.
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
        // The window uses dragParams, so createDragParams must have run first, as startDrag
        // ensures.
        windowManager.addView(v, dragParams);
        dragView = v;
    }

    private void createDragParams() {
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.START;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width =  WindowManager.LayoutParams.WRAP_CONTENT;
        // A floating window that cannot take focus or touches, so events keep reaching the list;
        // no-limits layout lets it pass the screen edges.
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
        final int Y = (int) event.getY();
        final int action = event.getAction();
        int itemnum;

        if (!sortMode) {
            return super.onTouchEvent(event);
        }

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                itemnum = pointToPosition((int) event.getX(), (int) event.getY());
                // A press off any row returns false, so the rest of the gesture skips this list
                // and sort mode stays on.
                if (itemnum < 0) {
                    return false;
                }

                dragPosition = itemnum;
                startDrag();

                dragParams.x = getLeft();
                // The image's top is the list's top in its parent plus the touch y, e.g. 40 + 300
                // = 340, and x stays at the list's left edge on every move.
                dragParams.y = getTop() + Y;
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
                    dragParams.y = getTop() + Y;
                    windowManager.updateViewLayout(dragView, dragParams);

                    itemnum = -1;
                    if (previewListener != null) {
                        // The target is the row under the finger, or -1 over no row, and goes to
                        // both the preview listener and the adapter.
                        itemnum = pointToPosition((int)event.getX(), (int)event.getY());
                        previewListener.onPreview(dragPosition, itemnum);
                    }
                    adapter.setTargetPosition(itemnum);
                    return true;
                }
                // Without a drag view the move ends the drag like a release.
            case MotionEvent.ACTION_UP:
                if (dropListener != null) {
                    // A release over no row gives -1, which ReorderDropListener ignores, as it
                    // does a drop back on the starting row.
                    int drop = pointToPosition((int) event.getX(), (int) event.getY());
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

    public void setSortMode(boolean value) {
        this.sortMode = value;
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
                // After removing the item, to indexes the shorter list: [A, B, C] moving 0 to 2
                // gives [B, C] and then [B, C, A]; remove takes the first equal item, so
                // duplicates may move an earlier copy.
                Object to_be_moved = adapter.getItem(from);
                array_adapter.remove(to_be_moved);
                array_adapter.insert(to_be_moved, to);
            }
        }
    }
}
