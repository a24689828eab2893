/*
 * Horizontal gallery that shows every adapter view in a row inside one horizontal LinearLayout and
 * snaps the scroll position to an item's left edge. Items are built when the adapter reports a
 * change: each is measured against the gallery's size, tagged with its position and given a shared
 * click listener, and then item 0 is selected. Releasing a touch selects the item under the
 * center, and a fast fling moves one item with wraparound. setSelection scrolls there, animated or
 * at once, and tells the selection listener. Children are re-fitted to the gallery after size
 * changes and draws.
 */
package com.test.conf.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import com.test.conf.R;
import com.test.conf.interfaces.SimpleCallBack;
import com.test.conf.tool.AttributeTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.SelfAnimation;
import com.test.conf.tool.TimeCost;

public class NewGallery extends HorizontalScrollView implements
        GestureDetector.OnGestureListener {
    private static final int TAG_KEY_POSITION = R.string.new_gallery_key;
    /**
     * Row container holding all item views; it is the scroll view's only child, and getFake
     * returns it.
     */
    LinearLayout mFirstChild;
    GestureDetector mGestureDetector = new GestureDetector(this);
    SpinnerAdapter mAdapter = null;
    /**
     * Shared by every item view. The position comes from the tag set in onAdapterChanged, the
     * parent is null and the id is -1.
     */
    View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag(TAG_KEY_POSITION);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(null, v, position, -1);
            }
        }
    };

    public NewGallery(Context context) {
        super(context);
        init();
    }

    public NewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // In the layout editor the row container is not created.
        if (isInEditMode() == false) {
            mFirstChild = new LinearLayout(getContext());
            mFirstChild.setOrientation(LinearLayout.HORIZONTAL);
            AttributeTool.SetSize(mFirstChild, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            addView(mFirstChild);
        }
        return;
    }

    private LinearLayout getFake() {
        return mFirstChild;
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    private DataSetObserver mDataSetObserver = null;

    /**
     * Swaps the observed adapter. A null adapter clears the row at once; a non-null one builds its
     * items only when it next reports a data change through onAdapterChanged.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter == null) {
            getFake().removeAllViews();
        } else {
            mAdapter.registerDataSetObserver(mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    onAdapterChanged();
                }
            });
        }
    }

    private void onAdapterChanged() {
        LogTool.d(this, "onAdapterChanged:" + mAdapter);
        if (mAdapter != null) {
            getFake().removeAllViews();
            // AT_MOST specs let each item take its own size, up to the gallery's current width and
            // height.
            int width = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
            int height = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
            int childCount = mAdapter.getCount();
            for (int i = 0; i < childCount; i++) {
                View v = mAdapter.getView(i, null, this);
                v.measure(width, height);
                int vWidth = v.getMeasuredWidth();
                int vHeight = v.getMeasuredHeight();
                LogTool.d(this, "onAdapterChanged:" + vWidth + "," + vHeight);
                // The measured size is applied only when both sides are nonzero.
                if (vWidth != 0 && vHeight != 0) {
                    AttributeTool.SetSize(v, vWidth, vHeight, false);
                }
                v.setTag(TAG_KEY_POSITION, i);
                v.setOnClickListener(mOnClickListener);
                getFake().addView(v);
            }

            // Jumps to item 0 without animation after every rebuild, which also informs the
            // selection listener.
            setSelection(0, false);
        } else {
            getFake().removeAllViews();
        }
    }

    AdapterView.OnItemSelectedListener mItemSelectedListener = null;

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mItemSelectedListener = l;
    }

    AdapterView.OnItemClickListener mItemClickListener = null;

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mItemClickListener = l;
    }

    private int mSelectedItemPosition = -1;

    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setChildrenAsMaxSize(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        recalChildrenSize();
    }

    /**
     * @des 非正规的方式校正调节子项尺寸.
     */
    public void recalChildrenSize() {
        setChildrenAsMaxSize(getWidth(), getHeight());
    }

    /**
     * Re-measures each row child with the given width and height as AT_MOST limits and applies the
     * measured size. Skipped in the layout editor.
     */
    private void setChildrenAsMaxSize(int w, int h) {
        if (isInEditMode() == false) {
        	TimeCost.mark();
            int width = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
            int height = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
            int childCount = getFake().getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getFake().getChildAt(i);
                if (view.getWidth() != width && view.getHeight() != height) {
                    view.measure(width, height);
                    AttributeTool.SetSize(view, view.getMeasuredWidth(), view.getMeasuredHeight(), 1f, false);
                }
            }
            
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handle = false;
        // The gesture detector sees every event first; when it consumes one, as with a fast fling,
        // the scroll view gets nothing. Otherwise a finger release snaps to the item under the
        // center, and other events keep the normal HorizontalScrollView drag scrolling.
        if (mGestureDetector.onTouchEvent(ev)) {
            handle = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {

            setSelection(calcSelectedItem(), true);
            handle = true;
        } else {
            handle = super.onTouchEvent(ev);
        }
        return handle;

    }

    public void setSelection(int position, boolean animat) {
        LogTool.d(this, "setSelection:" + position + "," + animat);
        // The position is stored before scrolling so goToBeforeItem and goToNextItem step from it.
        // The listener gets the row child at that position, a null parent and id -1.
        mSelectedItemPosition = position;
        startSetScrollOperation(position, animat);
        if (mItemSelectedListener != null) {
            mItemSelectedListener.onItemSelected(null, getFake()
                    .getChildAt(position), position, -1);
        }
    }

    public void goToBeforeItem() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            // Steps back with wraparound: from 0 with 5 items, the new position is 4.
            int newPosition = getSelectedItemPosition() - 1;
            if (newPosition < 0) {
                newPosition = adapter.getCount() - 1;
            }
            setSelection(newPosition, true);
        }
    }

    public void goToNextItem() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            // Steps forward with wraparound: from 4 with 5 items, the new position is 0.
            int newPosition = getSelectedItemPosition() + 1;
            if (newPosition >= adapter.getCount()) {
                newPosition = 0;
            }
            setSelection(newPosition, true);
        }
    }

    private int getFakeChildCount() {
        return getFake().getChildCount();
    }

    private View getFakeChildAt(int index) {
        return getFake().getChildAt(index);
    }

    /**
     * Left edge of an item in the row, the sum of the widths of the items before it. With widths
     * 100, 120 and 80, position 2 gives 220. Positions past the end give the full row width.
     */
    private int getItemLeft(int position) {
        int x = 0;
        int childCount = getFakeChildCount();
        for (int i = 0; i < position && i < childCount; i++) {
            if (i != position) {
                x += getFakeChildAt(i).getWidth();
            } else {
                break;
            }
        }
        return x;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean handle = false;
        final int FLING_MIN_VELOCITY = 800;// 滑动最小速度.
        LogTool.d("velocity: " + velocityX + " - " + velocityY);
        // Only a horizontal speed above 800 pixels per second changes items. A positive velocityX,
        // a swipe to the right, goes to the previous item; a negative one goes to the next.
        if (Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (velocityX > 0) {
                // 上一张..
                goToBeforeItem();
                handle = true;

            } else {
                // 下一张..
                goToNextItem();
                handle = true;
            }
        }
        return handle;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Returning false here lets onTouchEvent pass drags on to HorizontalScrollView's own
        // scrolling.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    /**
     * Called when a selection scroll ends, either after the animation or right away for a
     * non-animated jump.
     */
    SimpleCallBack onRoolbackAnimationEndListener = null;

    public void setOnRoolbackAnimationEndListener(SimpleCallBack l) {
        onRoolbackAnimationEndListener = l;
    }

    private void onRoolbackAnimationEnd() {
        if (onRoolbackAnimationEndListener != null) {
            onRoolbackAnimationEndListener.CallFunction();
        }
    }

    protected void startSetScrollOperation(int position, boolean animat) {
        // Cancels any animation still running on this view before a new one starts from the
        // current scroll position.
        clearAnimation();
        int xStart = getScrollX();
        int xEnd = getItemLeft(position);
        if (animat) {
            SelfAnimation animation = new SelfAnimation(this, xStart, xEnd);
            int xOff = Math.abs(xEnd - xStart);
            int maxDuration = 300;
            int eachDuration = 2;
            // Two milliseconds per pixel, capped at 300 ms: a 100 px move lasts 200 ms, and a 400
            // px move lasts 300 ms instead of 800.
            int realDuration = xOff * eachDuration;
            animation.setDuration(Math.min(realDuration, maxDuration));
            animation.setOnApplyListener(onSelfAnimationApplyListener);
            animation.setAnimationListener(onRoolbackAnimationListener);
            animation.StartAnimation();
        } else {
            scrollTo(xEnd, getScrollY());
            onRoolbackAnimationEnd();
        }

    }


    /**
     * Each animation step scrolls horizontally to the interpolated x and keeps the vertical
     * scroll.
     */
    SelfAnimation.SelfAnimationApplyListener onSelfAnimationApplyListener = new SelfAnimation.SelfAnimationApplyListener() {

        @Override
        public void applyTransformation(float fromSize, float targetSize,
                                        float currentSize, View view, SelfAnimation animation) {
            int x = (int) currentSize;
            scrollTo(x, getScrollY());
        }
    };
    Animation.AnimationListener onRoolbackAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onRoolbackAnimationEnd();
        }
    };

    private int calcSelectedItem() {
        // Finds the item whose span contains the gallery's horizontal center. With scrollX 150 and
        // width 200 the center is 250; for widths 100, 120 and 80 the spans are 0-100, 100-220 and
        // 220-300, so item 2 is chosen. Edges are inclusive, so a center exactly on a border picks
        // the earlier item. A center past all items falls back to 0.
        int leftOff = getScrollX();
        int width = getWidth();
        int centerOff = leftOff + width / 2;
        int viewLeft = 0;
        int childCount = getFake()
                .getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getFake()
                    .getChildAt(i);
            int viewRight = viewLeft + view.getWidth();
            if (viewLeft <= centerOff && centerOff <= viewRight) {
                return i;
            }
            viewLeft = viewRight;
        }

        return 0;
    }


}
