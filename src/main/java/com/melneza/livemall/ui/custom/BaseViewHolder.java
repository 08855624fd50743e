package com.melneza.livemall.ui.custom;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row bound to one item. Subclasses override bind or bindData; bind hands over to bindData,
 * so either entry point reaches the subclass's binding.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(T data, int position, RecyclerView.Adapter adapter) {
        bindData(data, position, adapter);
    }

    public void bindData(T data, int position, RecyclerView.Adapter adapter) {
    }
}
