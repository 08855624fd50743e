/*
 * Shows string labels as single text rows, each with optional text colour, background colour,
 * vertical padding and a left icon, and reports taps to OnItemClickListener2 with the label and
 * its index. The setters only store values and bindItem reads them, so a change shows up only on
 * rows bound afterwards. In every style field, 0 means leave the layout's own value. Icons come
 * from entities, a list read in parallel with labels by index.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.CommEntity;

import java.util.List;

public class SimpleListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> labels;
    /**
     * Read at the same index as labels. Icons are used only when this list has exactly as many
     * entries as labels.
     */
    private List<CommEntity> entities; // 前面有文字对应的资源id

    private int textColor;
    private int backgroundColor;

    /**
     * Holds the drawable from the most recent bind and is overwritten on each bind that finds an
     * icon.
     */
    Drawable icon;

    private int padding;
    private OnItemClickListener2 listener;
    /**
     * Receives the tapped row's label and its position.
     */
    public interface OnItemClickListener2{
        void onItemClick(String label, int index);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((SimpleViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setEntities(List<CommEntity> entities) {
        this.entities = entities;
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public SimpleListAdapter(){}

    // 0表示无效值
    public void setPadding(int padding){ //单位是个px，不是dp，需要转换下
        this.padding = padding;
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
    }

    /**
     * The only constructor that sets context and labels, which inflation and binding both need.
     */
    public SimpleListAdapter(Context context, List<String> labels){
        this.context = context;
        this.labels = labels;
    }

    @NonNull
    public SimpleViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_list_item,parent,false);
        SimpleViewHolder viewHolder = new SimpleViewHolder(view);
        return viewHolder;
    }

    public void bindItem(@NonNull SimpleViewHolder holder, final int position){
        // The text comes from labels at this position, which getItemCount keeps within range.
        holder.label.setText(labels.get(position));

        // A colour int of 0 is fully transparent, so that colour cannot be chosen because 0 stands
        // for unset.
        if(textColor!=0)
            holder.label.setTextColor(textColor);

        if(backgroundColor!=0){
            holder.label.setBackgroundColor(backgroundColor);
        }

        // Padding is applied to top and bottom only. Left and right are set to 0 whenever padding
        // is non-zero.
        if(padding != 0)
            holder.label.setPadding(0,padding,0,padding);

        // Drawables are cleared first because holders are recycled; without this, a row with no
        // icon would keep the icon of the row it last showed.
        holder.label.setCompoundDrawables(null,null,null,null);
        // Any exception thrown while loading the icon is swallowed, so that row is simply left
        // with no icon.
        try{
            // With 5 labels and 4 entities, no row gets an icon. With matching sizes, a row whose
            // iconResourceId is 0 also gets none.
            if(entities!=null && entities.size()==labels.size() && entities.get(position).iconResourceId!=0){
                icon = context.getResources().getDrawable(entities.get(position).iconResourceId);
                // 这一步必须要做,否则不会显示.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                holder.label.setCompoundDrawables(icon,null,null,null);
            }
        }catch (Exception e){}



        // listener is read at tap time, so a listener set after binding still receives taps.
        // position is the value captured when the row was bound.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onItemClick(labels.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows follow labels only. A null labels list counts as empty.
        return labels ==null?0: labels.size();
    }


    static class SimpleViewHolder extends RecyclerView.ViewHolder{
        private View root;
        private TextView label;

        public SimpleViewHolder(View root){
            super(root);
            this.root = root;
            label = root.findViewById(R.id.tv_name);
        }
    }
}
