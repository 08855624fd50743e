/*
 * Abstract RecyclerView adapter base for BaseViewHolder rows that stores the Context passed to its
 * constructor.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.melneza.livemall.ui.custom.BaseViewHolder;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder>{
    private Context context;

    public BaseRecyclerAdapter(Context context){
        this.context = context;
    }

}
