/*
 * Shows one row per product specification, with the key as a title and its values as tappable
 * tags. The chosen value for each row is tracked in two parallel lists indexed by row position:
 * selectedSpecs holds value text and selectedIds holds value ids. setSelected supplies those lists
 * and setSpecifications supplies the rows. A tag tap replaces that row's entry in both lists and
 * passes the lists themselves to OnSelectListener. Tags are attached only when selectedSpecs is
 * non-empty, and binding then reads selectedSpecs at each row's index, so it needs an entry for
 * every row.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.SpecificationListBean;
import com.melneza.livemall.entity.ValueBeans;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SpecificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once in the constructor and refilled by setSpecifications. It is never replaced, so
     * the caller's list is not kept.
     */
    private List<SpecificationListBean> specifications;
    private Context context;
    private LayoutInflater inflater;
    private OnSelectListener listener; //选择监听
    /**
     * Value text picked for each row, at that row's index. It is replaced by the caller's list in
     * setSelected.
     */
    private List<String> selectedSpecs;
    /**
     * Value id picked for each row, kept parallel to selectedSpecs. It stays null until
     * setSelected is called.
     */
    private List<String> selectedIds;

    public SpecificationAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        specifications = new ArrayList<>();
        selectedSpecs = new ArrayList<>();
    }

    public void setSelected(List<String> specs, List<String> ids){
        // The current list is emptied only when a different list is passed. After that, the
        // caller's own lists are adopted and are later edited in place by tag taps.
        if(this.selectedSpecs != specs)
            this.selectedSpecs.clear();
        this.selectedSpecs = specs;
        this.selectedIds = ids;
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_specification_select,viewGroup,false);
        return new SpecificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // With no specifications there is nothing to bind.
        if(specifications==null || specifications.size() ==0)
            return;
        final SpecificationListBean spec = specifications.get(position);
        final SpecificationViewHolder holder = (SpecificationViewHolder) viewHolder;
        holder.title.setText(spec.getSpec_key());

        final List<ValueBeans> value_list = spec.getValue_list();

        // A specification without values keeps its title, but its tag layout is left as it was.
        if(value_list ==null)
            return;

        // A new tag adapter is built on each bind, so the tag state of a recycled row comes only
        // from value_list and selectedSpecs.
        final SpecificationTagAdapter tagAdapter = new SpecificationTagAdapter(value_list);

        if(selectedSpecs.size()>0){
            // The row's current choice is highlighted. For example, row 1 with selectedSpecs
            // ["Red","L"] highlights "L".
            tagAdapter.setSelectedValue(selectedSpecs.get(position));
            holder.tagLayout.setAdapter(tagAdapter);
            holder.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position1, FlowLayout parent) {
                    // position1 indexes the tapped tag within this row, while position is the row
                    // index captured at bind time.
                    tagAdapter.setSelectedValue(spec.getValue_list().get(position1).getSpec_value());

                    // Removing and then inserting at the same index replaces the row's entry. For
                    // example, ["Red","L"] with "M" tapped on row 1 becomes ["Red"] and then
                    // ["Red","M"]. selectedIds changes the same way, so the two lists stay
                    // aligned.
                    if(selectedSpecs.size()>position){
                        selectedSpecs.remove(position);
                    }

                    if(selectedIds.size()>position){
                        selectedIds.remove(position);
                    }

                    selectedIds.add(position,spec.getValue_list().get(position1).get_id());
                    selectedSpecs.add(position,spec.getValue_list().get(position1).getSpec_value());

                    // The listener gets the adapter's own lists, not copies, so later taps keep
                    // changing what it received.
                    if(listener!=null)
                        listener.onSelectionChanged(selectedSpecs,selectedIds);
                    // Returning true marks the tap as handled by this listener.
                    return true;
                }
            });
        }
    }

    public void setSpecifications(List<SpecificationListBean> specifications) {
        if(this.specifications!=null){
            this.specifications.clear();
            // The incoming items are copied into the adapter's own list, and then all rows are
            // refreshed.
            this.specifications.addAll(specifications);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One row per specification.
        return specifications==null?0:specifications.size();
    }

    public interface OnSelectListener{
        void onSelectionChanged(List<String> selectedSpecs, List<String>selectedIds);
    }


    /**
     * Holds the title and tag layout of a specification row.
     */
    public static class SpecificationViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TagFlowLayout tagLayout;
        public SpecificationViewHolder(View view){
            super(view);
            title = view.findViewById(R.id.specification_name);
            tagLayout = view.findViewById(R.id.specification_tag);
        }
    }
}
