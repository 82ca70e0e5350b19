package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * 地址联想下拉：shows the suggestions exactly as given (they come already matched from the map
 * search), one per row of the given layout, whose root must be a TextView.
 */
public class BaiduAutoSearchAdapter extends ArrayAdapter<String> {

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            notifyDataSetChanged();
        }
    };

    public BaiduAutoSearchAdapter(Context context, int resource, List<String> suggestions) {
        super(context, resource, suggestions);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
