/*
 * Turns each string in the given list into a FlowLayout tag by inflating a TextView from
 * product_type_list_item and setting its text.
 */
package com.melneza.livemall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ProductTypeAdapter extends TagAdapter<String> {

    List<String> types;

    public ProductTypeAdapter(List<String> types) {
        super(types);
        this.types = types;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.product_type_list_item,parent,false);
        // Positions outside the list, or a null list, leave the inflated view with whatever text
        // the layout defines.
        if (types != null && position >= 0 && position <= types.size() - 1){
            String type = types.get(position);
            view.setText(type);
        }
        return view;
    }
}
