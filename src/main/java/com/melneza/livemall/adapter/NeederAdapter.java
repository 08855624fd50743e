/*
 * Lists needers with a count stepper on each row. Each needer's count is kept in the object
 * itself, and every change is saved through GoodsDao, keyed by user_id. setNeeders replaces the
 * list and refreshes it. setSelectedNeeders supplies the selection list that the click handlers
 * add to and remove from. Each change is reported to NeederSelectListener with that list and an
 * action code. setSelectedNeeders must be called before the first tap, since both handlers use the
 * list.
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
import com.melneza.livemall.storage.GoodsDao;
import com.bumptech.glide.Glide;

import java.util.List;

public class NeederAdapter extends RecyclerView.Adapter {
    private Context context;
    private NeederSelectListener listener;
    private List<AgencyBuyNeederData> needers;
    /**
     * The caller's list is used directly, not copied, so the caller sees every addition and
     * removal the handlers make.
     */
    private List<AgencyBuyNeederData> selectedNeeders;

    public NeederAdapter(Context context) {
        this.context = context;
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

        // Add always shows the dark icon. Minus shows the light icon at zero and the dark one
        // above it, and this is reset on each bind because holders are reused.
        holder.addView.setImageResource(R.drawable.add_black_btn);
        if (needer.count == 0) {
            holder.minusView.setImageResource(R.drawable.minus_btn);
        } else {
            holder.minusView.setImageResource(R.drawable.minus_black_btn);
        }

        holder.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above zero, a tap decrements, saves and reports action 0. The needer stays
                // selected even when the count reaches 0.
                if (needer.count > 0) {
                    --needer.count;
                    GoodsDao.getInstance(context).saveCount(needer.user_id, needer.count);
                    holder.countView.setText(needer.count + "");
                    if (listener != null) {
                        listener.onSelectionChanged(selectedNeeders, 0);
                    }
                    if (needer.count == 0) {
                        holder.minusView.setImageResource(R.drawable.minus_btn);
                    }
                } else {
                    // At zero, the unchanged count is saved again and the needer is removed from
                    // the selection. Action 1 is reported only if it was selected. Example: count
                    // 1, tap, count 0 with action 0, tap again, removed with action 1.
                    GoodsDao.getInstance(context).saveCount(needer.user_id, needer.count);
                    if (selectedNeeders.contains(needer)) {
                        selectedNeeders.remove(needer);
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
                // Checked before incrementing, so the icon switch happens only on the step from 0
                // to 1.
                if (needer.count == 0) {
                    holder.minusView.setImageResource(R.drawable.minus_black_btn);
                }

                needer.count++;
                GoodsDao.getInstance(context).saveCount(needer.user_id, needer.count);
                holder.countView.setText(needer.count + "");
                // The contains check keeps repeated increments from adding the same needer twice.
                // Action 2 is reported on every increment.
                if (!selectedNeeders.contains(needer)) {
                    selectedNeeders.add(needer);
                }
                if (listener != null) {
                    listener.onSelectionChanged(selectedNeeders, 2);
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
     * action is 0 after a decrement, 1 after removal at zero and 2 after an increment. needers is
     * the live selection list.
     */
    public interface NeederSelectListener {
        void onSelectionChanged(List<AgencyBuyNeederData> needers, int action);
    }
}
