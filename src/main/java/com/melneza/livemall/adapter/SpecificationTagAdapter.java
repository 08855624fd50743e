/*
 * Turns a specification's values into tag views for a flow layout and highlights the tag whose
 * spec value equals selectedValue. setSelectedValue stores the choice and calls notifyDataChanged,
 * which makes the layout rebuild every tag through getView and createTagView.
 */
package com.melneza.livemall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.ValueBeans;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 *
 * 处理规格值中的tag
 * */
public class SpecificationTagAdapter extends TagAdapter<ValueBeans> {
    /**
     * The same list handed to the base TagAdapter, kept here so createTagView can read the text by
     * index.
     */
    List<ValueBeans> values ; //规格值中取出的list
    private String selectedValue;
    /**
     * The list parameter is raw, so its elements are taken to be ValueBeans when read.
     */
    public SpecificationTagAdapter(List values){
        super(values);
        this.values = values;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataChanged();
    }

    @Override
    public View getView(FlowLayout parent, int position, ValueBeans bean) {
        return createTagView(parent, position, bean);
    }

    public View createTagView(FlowLayout parent, int position, ValueBeans bean){
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_tag,parent, false);
        // The text is set only for an index inside values, from 0 to size-1. The bean passed in is
        // used for the selection check below.
        if(values!=null && position>=0 && position <=values.size()-1)
            view.setText(values.get(position).getSpec_value());

        // equals is called on the bean's value, so a null selectedValue matches no tag and leaves
        // every tag unselected. The match is exact and case-sensitive.
        if(bean.getSpec_value().equals(selectedValue)){
            view.setBackground(view.getResources().getDrawable(R.drawable.bg_specification_tag_selected));
            view.setTextColor(view.getResources().getColor(R.color.color_ffffff));
        }else{
            view.setBackground(view.getResources().getDrawable(R.drawable.bg_specification_tag));
            view.setTextColor(view.getResources().getColor(R.color.color_121816));
        }
        return view;
    }
}
