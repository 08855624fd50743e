/*
 * Supplies search-history entries to a FlowLayout, inflating one TextView tag per entry.
 */
package com.melneza.livemall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SearchHistoryAdapter extends TagAdapter {

    List<String> items;

    public SearchHistoryAdapter(List datas) {
        super(datas);
        this.items = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        return createItemView(parent, position, (String) o);
    }

    /**
     * The text is read from items by position, not from the entity argument. With a null list, or
     * a position outside 0..size-1, the tag keeps the inflated layout's own text.
     */
    public View createItemView(FlowLayout parent, int position, String entity) {
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_list_item,
                parent, false);

        if (items != null && position >= 0 && position <= items.size() - 1) {
            tv.setText(items.get(position));
        }

        return tv;
    }
}
