// Replacement for KJFrame (not served by any registry): BaseAdapter over a collection that inflates one item layout per row and hands it to convert.
package org.kymjs.kjframe.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A List passed in is used as it is (so changes the caller makes to it show after
 * notifyDataSetChanged); any other collection (a Set) is copied into a list in its iteration order.
 */
public abstract class KJAdapter<T> extends BaseAdapter {

    private List<T> mDatas;
    private final int mItemLayoutId;

    public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        this.mDatas = asList(mDatas);
        this.mItemLayoutId = itemLayoutId;
    }

    private static <E> List<E> asList(Collection<E> datas) {
        if (datas == null) {
            return new ArrayList<E>();
        }
        if (datas instanceof List) {
            return (List<E>) datas;
        }
        return new ArrayList<E>(datas);
    }

    /** Replaces the data and redraws the list. */
    public void refresh(Collection<T> datas) {
        mDatas = asList(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId);
        convert(holder, getItem(position), false, position);
        return holder.getConvertView();
    }

    /** Fills one row. Adapters that do not need the position override this form. */
    public void convert(AdapterHolder helper, T item, boolean isScrolling) {
    }

    /** Fills one row; by default hands over to the three-argument form. */
    public void convert(AdapterHolder helper, T item, boolean isScrolling, int position) {
        convert(helper, item, isScrolling);
    }
}
