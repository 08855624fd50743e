/*
 * Shows a list of member-type tags with one highlighted by its index. Tapping a tag reports its
 * type code to the listener, moves the highlight to that tag and redraws every row. The starting
 * index comes from the constructor.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.GroupTagBean;

import java.util.List;

public class GroupTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Index of the highlighted tag. A value that matches no position, such as -1, leaves every tag
     * unhighlighted.
     */
    private int selectedIndex;
    List<GroupTagBean.Member_type_list> memberTypes;
    private OnGroupTagSelectedListener listener;

    public GroupTagAdapter(Context context, List<GroupTagBean.Member_type_list> memberTypes, int selectedIndex) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.memberTypes = memberTypes;
        this.selectedIndex = selectedIndex;
    }

    public interface OnGroupTagSelectedListener {
        void onTypeSelected(int type);
    }

    /**
     * Ids equal positions, so an id follows the position, not the tag.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnTypeSelectedListener(OnGroupTagSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupTagViewHolder(inflater.inflate(R.layout.item_group_tag_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (memberTypes == null || memberTypes.size() == 0) {
            return;
        }
        final GroupTagBean.Member_type_list memberType = memberTypes.get(position);
        if (memberType != null) {
            // Both states set the selection flag and the colour, because recycled holders would
            // otherwise keep the last tag's look.
            if (position == selectedIndex) {
                ((GroupTagViewHolder) holder).nameView.setSelected(true);
                ((GroupTagViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.color_ff000000));
            } else {
                ((GroupTagViewHolder) holder).nameView.setSelected(false);
                ((GroupTagViewHolder) holder).nameView.setTextColor(context.getResources().getColor(R.color.color_group_tag_tv));
            }
            ((GroupTagViewHolder) holder).nameView.setText(memberType.getMember_type_desc());
            ((GroupTagViewHolder) holder).tagContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap neither moves the highlight nor reports. The
                    // listener is called before the index changes. indexOf finds the first equal
                    // entry, so for two equal tags at 1 and 3 a tap on either highlights 1.
                    if (listener != null) {
                        listener.onTypeSelected(memberType.getMember_type());
                        selectedIndex = memberTypes.indexOf(memberType);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        if (memberTypes == null) {
            return 0;
        }
        return memberTypes.size();
    }


    /**
     * Caches the tag's text and its clickable container.
     */
    public static class GroupTagViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RelativeLayout tagContainer;

        public GroupTagViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.group_tag_name);
            tagContainer = view.findViewById(R.id.group_tag);
        }
    }
}
