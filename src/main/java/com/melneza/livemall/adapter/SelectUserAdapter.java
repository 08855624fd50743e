/*
 * Shows users with checkboxes and tracks the selection twice: as the selected flag on each
 * CommEntity and as a list of ids. In multi-select mode each click adds or removes one id. In
 * single mode a click clears everything, selects only that user and refreshes the list. After each
 * click the listener receives the checkbox state, whether all users are selected, and the
 * position.
 */
package com.melneza.livemall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.livemall.R;
import com.melneza.livemall.entity.CommEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectUserAdapter extends RecyclerView.Adapter{

    private List<CommEntity> users;

    public SelectUserAdapter(){
    }

    public SelectUserAdapter(List<CommEntity> users){
        this.users=users;
    }

    /**
     * Declared after the constructors, but field initializers run before any constructor body, so
     * the list already exists when the third constructor clears it.
     */
    private List<String> selectedIds =new ArrayList<>();

    /**
     * Pre-selects at most one user: a non-empty selectedId is marked on the first user whose id
     * matches it. The users list must be non-null here.
     */
    public SelectUserAdapter(List<CommEntity> users, String selectedId ){
        this.users=users;
        selectedIds.clear();
        if(!TextUtils.isEmpty(selectedId)) selectedIds.add(selectedId);
        restoreSelection();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Multi-select stays on until setMultiSelect(false) is called.
     */
    private boolean multiSelect = true;
    /**
     * Returns the live list, not a copy, so changes a caller makes affect later clicks.
     */
    public List<String> getSelectedIds(){
        if(selectedIds == null) selectedIds = new ArrayList<>();
        return selectedIds;
    }

    private OnUserCheckedListener listener;

    public void setListener(OnUserCheckedListener listener) {
        this.listener = listener;
    }

    private void restoreSelection(){
        for(String id: selectedIds){
            if(TextUtils.isEmpty(id)) continue;
            for(CommEntity user:users){
                if(user==null) continue;
                if(id.equals(user.id)){
                    user.selected=true;
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.select_user_list_item,parent,false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindUser((UserViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public void selectAll(boolean selected){
        // Only the per-user flags change; every row is then rebound.
        for (CommEntity user:users){
            user.selected=selected;
        }
        notifyDataSetChanged();
    }

    /**
     * An empty user list counts as all selected, because the loop finds nothing unselected.
     */
    public boolean isAllSelected(){
        for (CommEntity user:users){
            if(!user.selected) return false;
        }
        return true;
    }

    /**
     * Parses each selected user's id as an integer. If one is not numeric, the parse throws and
     * the ids gathered before it are returned; selected ids "3", "x", "5" give [3].
     */
    public ArrayList<Integer> getSelectedIdList(){
        ArrayList<Integer> list=new ArrayList<>();
        try {
            for (CommEntity user:users){
                if(user.selected) list.add(Integer.parseInt(user.id));
            }
        }catch (Exception e){}
        return list;
    }

    public void bindUser(@NonNull final UserViewHolder holder, final int position) {
        final CommEntity user = users.get(position);
        if (user == null) return;

        holder.nameView.setText(user.name);
        if(user.selected){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi mode the flag follows the checkbox, which has already toggled by the
                // time onClick runs.
                if (multiSelect) {
                    user.selected = ((AppCompatCheckBox) v).isChecked();
                    if (user.selected) {
                        selectedIds.add(user.id);
                    }else {
                        selectedIds.remove(user.id);
                    }
                } else {
                    // Single mode resets the id list and every flag, marks only this user, then
                    // rebinds all rows so the other checkboxes clear.
                    selectedIds.clear();
                    selectedIds.add(user.id);
                    for (CommEntity u : users) {
                        if (u != null) u.selected = false;
                    }
                    user.selected = true;
                    notifyDataSetChanged();
                }
                if(listener!=null) listener.onItemChecked(((AppCompatCheckBox) v).isChecked(),isAllSelected(),position);
            }
        });
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView nameView;
        private AppCompatCheckBox checkBox;
        public UserViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.accheckbox);
        }
    }
    public interface OnUserCheckedListener {
        void onItemChecked(boolean checked, boolean isAll, int position);
    }
}
