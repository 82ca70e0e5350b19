/*
 * Wraps a BaseAdapter so each row fades in once, the first time the list reaches its position.
 * getView ends any animation still tied to a recycled view, lets the wrapped adapter build the
 * row, and animates it only past the highest position seen so far. Counts, items, ids, view types
 * and data observers all pass straight to the wrapped adapter. mAnimators links each running set
 * to its view by hash code so it can be ended on reuse.
 */
package com.zaltavo.dihe.widget.listview.goodlistview.listviewanimations.swinginadapters;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 包装一个 BaseAdapter：每个位置的条目第一次出现时播放一次进场动画（淡入加上子类给的动画），
 * 之后再出现不再播放。数据、条目类型和数据变化通知都交给被包装的 Adapter。
 */
public abstract class AnimationAdapter extends BaseAdapter {

    private final BaseAdapter mDecoratedBaseAdapter;
    /** running animator by the hash code of the item view it runs on */
    private final SparseArray<Animator> mAnimators = new SparseArray<Animator>();
    /**
     * Starts at -1 so position 0 animates; it only grows, so rows scrolled back into view never
     * animate again.
     */
    private int mLastAnimatedPosition = -1;

    public AnimationAdapter(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
    }

    /**
     * 每个条目动画开始前的延迟，毫秒。
     */
    protected abstract long getAnimationDelayMillis();

    /**
     * 每个条目动画的时长，毫秒。
     */
    protected abstract long getAnimationDurationMillis();

    /**
     * 条目进场时与淡入一起播放的动画，可以为空数组。
     */
    public abstract Animator[] getAnimators(ViewGroup parent, View view);

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDecoratedBaseAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDecoratedBaseAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDecoratedBaseAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        mDecoratedBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mDecoratedBaseAdapter.notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled view may still be running the animation of the item it showed before.
            cancelAnimation(convertView);
        }
        View itemView = mDecoratedBaseAdapter.getView(position, convertView, parent);
        // Example: after rows 0 to 7 have shown, the value is 7; reaching row 8 animates it, while
        // scrolling back to row 3 does not.
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            animateView(parent, itemView);
        }
        return itemView;
    }

    private void cancelAnimation(View view) {
        // Same key that animateView used when it stored the set.
        int key = view.hashCode();
        Animator animator = mAnimators.get(key);
        if (animator != null) {
            // end() jumps the set to its final values, so a reused row ends fully opaque instead
            // of stuck mid-fade.
            animator.end();
            mAnimators.remove(key);
        }
    }

    private void animateView(ViewGroup parent, View view) {
        Animator[] childAnimators = getAnimators(parent, view);
        // One extra slot holds the fade-in, so an empty array from getAnimators still gives a
        // plain fade.
        Animator[] allAnimators = new Animator[childAnimators.length + 1];
        System.arraycopy(childAnimators, 0, allAnimators, 0, childAnimators.length);
        // Hides the row at once so it does not show fully drawn during the start delay.
        ViewHelper.setAlpha(view, 0);
        allAnimators[childAnimators.length] = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(allAnimators);
        set.setStartDelay(getAnimationDelayMillis());
        // The set's duration applies to every child animator, replacing any duration the subclass
        // gave.
        set.setDuration(getAnimationDurationMillis());
        set.start();
        mAnimators.put(view.hashCode(), set);
    }
}
