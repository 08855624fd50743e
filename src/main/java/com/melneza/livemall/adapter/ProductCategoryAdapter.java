/*
 * Builds FlowLayout tags that each show a category name and a delete icon. Tapping the icon
 * removes that entry from the list passed in by the caller and asks the tag adapter to redraw all
 * tags.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ProductCategoryAdapter extends TagAdapter<String> {

    private List<String> categories;
    private LayoutInflater inflater;

    public ProductCategoryAdapter(List<String> categories, Context context) {
        super(categories);
        inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public View getView(final FlowLayout parent, final int pos, String s) {
        View view = inflater.inflate(R.layout.item_product_category, parent, false);
        TextView product_category_name = view.findViewById(R.id.product_category_name);
        ImageView delete_good_type = view.findViewById(R.id.delete_good_type);
        delete_good_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this tag view was built. notifyDataChanged
                // rebuilds the tags, so the remaining tags get fresh positions after a removal.
                categories.remove(pos);
                notifyDataChanged();
            }
        });
        product_category_name.setText(s);
        return view;
    }
}
