/*
 * Stands in for the library's picker using plain ListViews inside a bottom-aligned Dialog. Each of
 * up to three lists keeps its chosen index in selected, and reloadFrom refills every list below a
 * level that changes.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for bigkoo's OptionsPickerView: a picker shown at the bottom of the screen with a
 * title bar (cancel, title, confirm) and up to three wheel-like lists side by side in a
 * LinearLayout whose id is R.id.optionspicker. Tapping a row selects it. With linkage, the
 * second list holds the entries under the first choice and the third those under the first two
 * choices; a new upper choice reloads the lists below it and puts them back to their first
 * row. Without linkage the lower lists keep those of the choice made when the picker was set
 * up. A cyclic list runs on past its last row into the first again. Confirm reports the chosen
 * indexes to the listener (0 for levels the picker does not have) and closes the picker.
 * A row shows the item's getPickerViewText() when it has one, else its toString().
 */
public class OptionsPickerView<T> {

    private static final int LEVELS = 3;
    private static final int VISIBLE_ROWS = 5;
    private static final int ROW_HEIGHT_DP = 40;
    /**
     * A cyclic list is not endless here. WheelAdapter repeats its items this many times and
     * positionOf starts in the middle. With 10 items there are 10000 rows and index 3 sits at row
     * 5003, which leaves about 500 rounds each way. The library's wheel loops without end.
     */
    private static final int CYCLIC_REPEAT = 1000;
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_TEXT_DIM = Color.parseColor("#AAAAAA");
    private static final int COLOR_ACTION = Color.parseColor("#2BA245");
    private static final int COLOR_TITLE_BAR = Color.parseColor("#F5F5F5");
    private static final int COLOR_SELECTED_ROW = Color.parseColor("#EEEEEE");

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout rootView;
    private final TextView tvTitle;
    private final ListView[] wheels = new ListView[LEVELS];
    private final int rowHeight;

    private List<? extends T> options1Items;
    private List<? extends List<? extends T>> options2Items;
    private List<? extends List<? extends List<? extends T>>> options3Items;
    private boolean linkage;
    private final int[] selected = new int[LEVELS];
    private final boolean[] cyclic = new boolean[LEVELS];
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        this.context = context;
        rowHeight = dip(ROW_HEIGHT_DP);

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(COLOR_TITLE_BAR);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView btnCancel = newBarText("取消", COLOR_ACTION);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle = newBarText("", COLOR_TEXT);
        tvTitle.setGravity(Gravity.CENTER);
        TextView btnSubmit = newBarText("确定", COLOR_ACTION);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsSelectListener != null) {
                    optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2]);
                }
                dismiss();
            }
        });
        titleBar.addView(btnCancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dip(44)));
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, dip(44), 1f));
        titleBar.addView(btnSubmit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dip(44)));
        rootView.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout optionsLayout = new LinearLayout(context);
        optionsLayout.setId(R.id.optionspicker);
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int level = 0; level < LEVELS; level++) {
            ListView wheel = new ListView(context);
            wheel.setDivider(null);
            wheel.setVerticalScrollBarEnabled(false);
            wheel.setOnItemClickListener(new WheelClickListener(level));
            wheel.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            wheels[level] = wheel;
            optionsLayout.addView(wheel, new LinearLayout.LayoutParams(0, rowHeight * VISIBLE_ROWS, 1f));
        }
        rootView.addView(optionsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(List<? extends T> options1Items,
            List<? extends List<? extends T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(List<? extends T> options1Items,
            List<? extends List<? extends T>> options2Items,
            List<? extends List<? extends List<? extends T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
        wheels[1].setVisibility(options2Items != null ? View.VISIBLE : View.GONE);
        wheels[2].setVisibility(options2Items != null && options3Items != null ? View.VISIBLE : View.GONE);
        reloadFrom(0);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        reloadFrom(0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        reloadFrom(0);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The items of a level for the current upper choices (empty when there are none).
     */
    private List<?> itemsOf(int level) {
        if (level == 0) {
            return options1Items != null ? options1Items : Collections.emptyList();
        }
        if (level == 1 && options2Items != null) {
            return childOf(options2Items, linkage ? selected[0] : 0);
        }
        if (level == 2 && options2Items != null && options3Items != null) {
            List<?> cities = childOf(options3Items, linkage ? selected[0] : 0);
            return childOf(cities, linkage ? selected[1] : 0);
        }
        return Collections.emptyList();
    }

    private static List<?> childOf(List<?> lists, int index) {
        if (index < 0 || index >= lists.size() || lists.get(index) == null) {
            return Collections.emptyList();
        }
        return (List<?>) lists.get(index);
    }

    /**
     * Refills the lists from the given level down, keeping each selection inside its list.
     */
    private void reloadFrom(int level) {
        for (int i = level; i < LEVELS; i++) {
            List<?> items = itemsOf(i);
            if (selected[i] >= items.size()) {
                selected[i] = items.size() - 1;
            }
            if (selected[i] < 0) {
                selected[i] = 0;
            }
            WheelAdapter adapter = new WheelAdapter(i, items);
            wheels[i].setAdapter(adapter);
            wheels[i].setSelectionFromTop(adapter.positionOf(selected[i]), rowHeight * (VISIBLE_ROWS / 2));
        }
    }

    private TextView newBarText(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        int padding = dip(16);
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            Object text = method.invoke(item);
            return text != null ? text.toString() : "";
        } catch (Exception e) {
            return item.toString();
        }
    }

    private class WheelClickListener implements AdapterView.OnItemClickListener {

        private final int level;

        WheelClickListener(int level) {
            this.level = level;
        }

        /**
         * A row is chosen only by tapping it; scrolling a list leaves selected unchanged, whereas
         * the library's wheels take the row that comes to rest in the centre. The tapped row is
         * then placed two row heights from the top, the middle of the five visible rows.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WheelAdapter adapter = (WheelAdapter) parent.getAdapter();
            int index = adapter.indexOf(position);
            boolean changed = index != selected[level];
            selected[level] = index;
            adapter.notifyDataSetChanged();
            wheels[level].setSelectionFromTop(position, rowHeight * (VISIBLE_ROWS / 2));
            if (changed && linkage && level < LEVELS - 1) {
                for (int i = level + 1; i < LEVELS; i++) {
                    selected[i] = 0;
                }
                reloadFrom(level + 1);
            }
        }
    }

    /**
     * The rows of one list: a cyclic list repeats its items so it can be run through past
     * either end.
     */
    private class WheelAdapter extends BaseAdapter {

        private final int level;
        private final List<?> items;

        WheelAdapter(int level, List<?> items) {
            this.level = level;
            this.items = items;
        }

        private boolean isCyclic() {
            return cyclic[level] && items.size() > 0;
        }

        int indexOf(int position) {
            return isCyclic() ? position % items.size() : position;
        }

        int positionOf(int index) {
            return isCyclic() ? items.size() * (CYCLIC_REPEAT / 2) + index : index;
        }

        @Override
        public int getCount() {
            return isCyclic() ? items.size() * CYCLIC_REPEAT : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(indexOf(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(context);
                row.setGravity(Gravity.CENTER);
                row.setSingleLine(true);
                row.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
            row.setText(textOf(getItem(position)));
            boolean isSelected = indexOf(position) == selected[level];
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 18 : 15);
            row.setTextColor(isSelected ? COLOR_TEXT : COLOR_TEXT_DIM);
            row.setBackgroundColor(isSelected ? COLOR_SELECTED_ROW : Color.TRANSPARENT);
            return row;
        }
    }

    public interface OnOptionsSelectListener {

        void onOptionsSelect(int options1, int option2, int options3);
    }
}
