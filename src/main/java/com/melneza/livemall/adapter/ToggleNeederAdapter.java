/*
 * Lists needers with a count stepper like NeederAdapter, but keeps counts only in the needer
 * objects and saves nothing. The editable flag from the constructor decides whether the steppers
 * work. When editable is false, both buttons show light icons and taps do nothing. When it is
 * true, taps change the count, update the row and report to NeederSelectListener with the caller's
 * selection list and an action code. That list comes from setSelectedNeeders and must be set
 * before an editable row is tapped.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.AgencyBuyNeederData;
import com.bumptech.glide.Glide;

import java.util.List;

public class ToggleNeederAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Fixed for the adapter's lifetime. There is no setter, so switching modes needs a new
     * adapter.
     */
    private boolean editable;
    private NeederSelectListener listener;
    private List<AgencyBuyNeederData> needers;
    private List<AgencyBuyNeederData> selectedNeeders;

    public ToggleNeederAdapter(Context context, boolean editable) {
        this.context = context;
        this.editable = editable;
    }

    public void setListener(NeederSelectListener listener) {
        this.listener = listener;
    }

    public void setNeeders(List<AgencyBuyNeederData> needers) {
        this.needers = needers;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NeederViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_needer, parent, false);
        NeederViewHolder holder = new NeederViewHolder(view);
        return holder;
    }

    public void setSelectedNeeders(List<AgencyBuyNeederData> needers) {
        this.selectedNeeders = needers;
    }

    public void bindNeeder(@NonNull NeederViewHolder holder, int position) {
        final AgencyBuyNeederData needer = needers.get(position);
        holder.nameView.setText(needer.nick_name);
        holder.countView.setText(needer.count + "");
        // In edit mode the icons follow the count as in NeederAdapter. In read-only mode both
        // buttons show the light icons regardless of count.
        if (editable) {
            holder.addView.setImageResource(R.drawable.add_black_btn);
            if (needer.count == 0) {
                holder.minusView.setImageResource(R.drawable.minus_btn);
            } else {
                holder.minusView.setImageResource(R.drawable.minus_black_btn);
            }
        } else {
            holder.addView.setImageResource(R.drawable.add_btn);
            holder.minusView.setImageResource(R.drawable.minus_btn);
        }
        holder.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above zero, a tap decrements, reports action 0 and lightens the minus icon on
                // reaching 0. At zero, action 1 is reported but nothing is removed from the
                // selection here, so the listener decides what follows.
                if (editable) {
                    if (needer.count > 0) {
                        --needer.count;
                        holder.countView.setText(needer.count + "");
                        if (listener != null) {
                            listener.onSelectionChanged(selectedNeeders, 0);
                        }
                        if (needer.count == 0) {
                            holder.minusView.setImageResource(R.drawable.minus_btn);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSelectionChanged(selectedNeeders, 1);
                        }
                    }
                }
            }
        });
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    if (needer.count == 0) {
                        holder.minusView.setImageResource(R.drawable.minus_black_btn);
                    }

                    // The pre-increment updates the count before it is shown: a count of 0 becomes
                    // 1 and the text reads 1. The minus icon darkens only on that first step.
                    holder.countView.setText(++needer.count + "");
                    // Repeated increments do not add the same needer twice. Action 2 is reported
                    // on every increment.
                    if (!selectedNeeders.contains(needer)) {
                        selectedNeeders.add(needer);
                    }
                    if (listener != null) {
                        listener.onSelectionChanged(selectedNeeders, 2);
                    }
                }
            }
        });
        // 加载头像
        Glide.with(context).load(needer.avatar_image).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(holder.avatarView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindNeeder((NeederViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return needers == null ? 0 : needers.size();
    }

    class NeederViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        ImageView minusView;
        ImageView addView;
        TextView countView;

        public NeederViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.needer_avatar);
            nameView = (TextView) view.findViewById(R.id.needer_name);
            minusView = (ImageView) view.findViewById(R.id.minus_goods_count);
            addView = (ImageView) view.findViewById(R.id.add_goods_count);
            countView = (TextView) view.findViewById(R.id.goods_count);
        }
    }

    /**
     * action is 0 after a decrement, 1 for a minus tap at zero and 2 after an increment. needers
     * is the caller's selection list.
     */
    public interface NeederSelectListener {
        void onSelectionChanged(List<AgencyBuyNeederData> needers, int action);
    }
}
