/*
 * Shows a single-column list of region names where at most one row is highlighted by
 * selectedPosition. The caller moves the highlight with setSelectedPosition, which redraws every
 * row so the old row loses its colour. Taps on a row's container are passed to
 * OnRegionClickListener with the position, the region and the name view, and nothing is selected
 * on its own.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.RegionList;

import java.util.ArrayList;

public class RegionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, so a null argument yields
     * zero rows through getItemCount.
     */
    private ArrayList<RegionList.LiteMallLoacationData> regions = new ArrayList<>();
    private OnRegionClickListener listener;
    /**
     * -1 means no row is selected, because positions start at 0.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((RegionViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RegionAdapter(Context context, ArrayList<RegionList.LiteMallLoacationData> regions) {
        this.context = context;
        this.regions = regions;
    }

    @NonNull
    public RegionViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.one_line_tv, parent,false);
        return new RegionViewHolder(view);
    }

    public void bindHolder(@NonNull final RegionViewHolder holder, final int position) {
        final RegionList.LiteMallLoacationData region = regions.get(position);
        // Sets the selected state and the colour together for every row, so recycled holders never
        // keep a stale highlight.
        holder.itemView.setSelected(selectedPosition == position);
        if(selectedPosition == position){
            // The selected row uses color_F75658 and all other rows use text_black.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_F75658));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        holder.nameView.setText(regions.get(position).getName());
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // Passes the name view so the caller can restyle it directly.
                    listener.onClick(position,region,holder.nameView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return regions == null ? 0 : regions.size();
    }

    class RegionViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        LinearLayout containerView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.one_tv);
            containerView = (LinearLayout) itemView.findViewById(R.id.tv_container);
        }
    }

    public void setListener(OnRegionClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows, which clears the previous highlight and shows the new one.
        notifyDataSetChanged();
    }

    public interface OnRegionClickListener{
        /**
         * Gets the bound position, that row's region and its name TextView.
         */
        void onClick(int position, RegionList.LiteMallLoacationData region,TextView view);
    }
}
