/*
 * Shows a row of entities as avatar plus name. Tapping one opens GroupInfoActivity for that
 * entity's group id. The list is held by reference and setEntities swaps it without notifying, so
 * the caller must refresh the view. The optional text colour overrides the layout's colour only
 * when it is non-zero.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.CommEntity;
import com.melneza.livemall.ui.activity.GroupInfoActivity;
import com.netease.nim.uikit.widget.CircleImageView;

import java.util.List;

public class IconNameAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CommEntity> entities;
    /**
     * Zero means no override, since it is never assigned here and an int field starts at 0.
     */
    private int textColor;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((IconNameViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IconNameAdapter(){}

    public IconNameAdapter(Context context, List<CommEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public void setEntities(List<CommEntity> entities) {
        this.entities = entities;
    }

    @NonNull
    public IconNameViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on the context from the two-argument constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_icon_name, parent,false);
        return new IconNameViewHolder(view);
    }

    public void bindHolder(@NonNull IconNameViewHolder holder, int position) {
        final CommEntity entity = entities.get(position);
        if(entity != null){
            holder.nameView.setText(entity.name);
            ImageLoaderUtil.loadImageWithUserAgent(holder.avatarView, entity.avatar, R.drawable.livemall_default_login_avatar);
            // The colour is applied only when set, so rows otherwise keep the colour from
            // list_item_icon_name.
            if(textColor != 0){
                holder.nameView.setTextColor(textColor);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group id travels under the extra key "groupId", and the stored context
                    // starts the activity.
                    Intent intent = new Intent(context, GroupInfoActivity.class);
                    intent.putExtra("groupId",entity.group_id);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null entities, as with the no-argument constructor, give zero rows.
        return entities == null ? 0 : entities.size();
    }


    static class IconNameViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView avatarView;
        private TextView nameView;
        private View rootView;

        public IconNameViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
