/*
 * Shared base for list adapters backed by a caller-owned List. It keeps the Context used for
 * inflation and the item list that subclasses index into. It reports the item count, inflates rows
 * without attaching them, and gives holders a typed view lookup.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The return type is inferred from the assignment target, so a wrong id or view type fails
         * with a ClassCastException at that assignment.
         */
        protected <T extends View> T findView(int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is passed only so
     * the layout's params resolve.
     */
    protected View inflateItem(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }
}
