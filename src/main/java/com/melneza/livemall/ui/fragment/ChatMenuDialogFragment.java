/*
 * Shows a dialog anchored to the top of the screen that lists the names of the `CommEntity`
 * conditions passed in the `query_member_conditions` argument, and reports the tapped entry to a
 * listener. `initViews` prepares the `RecyclerView`, then `initData` reads the argument, builds
 * one name per condition for `SimpleListAdapter` and installs a click handler. A tap dismisses the
 * dialog first and then hands the condition at that position to the listener, so
 * `setOnMenuItemClickListener` must be called before the user taps; without a listener a tap only
 * closes the dialog.
 */
package com.melneza.livemall.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.melneza.livemall.R;
import com.melneza.livemall.adapter.SimpleListAdapter;
import com.melneza.livemall.entity.CommEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatMenuDialogFragment extends BaseDialogFragment implements View.OnClickListener  {

    private RecyclerView recyclerView;
    private List<CommEntity> conditions;
    private OnMenuItemClickListener listener;
    
    

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected void initViews() {
        recyclerView = contentView.findViewById(R.id.rv_condition);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_query_member_condition;
    }

    @Override
    protected void initData() {
        List<String> list = new ArrayList<>();
        // When the argument is absent, `conditions` stays null and the dialog shows an empty list.
        conditions = (List<CommEntity>)getArguments().getSerializable("query_member_conditions");
        if (conditions != null) {
            // Names are added in the same order as `conditions`, so a row position in the adapter
            // is also the index of its condition.
            for (CommEntity condition : conditions) {
                list.add(condition.name);
            }
        }
        SimpleListAdapter adapter = new SimpleListAdapter(activity, list);
        adapter.setEntities(conditions);
        adapter.setTextColor(activity.getResources().getColor(R.color.color_121816));
        adapter.setPadding(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F));
        adapter.setListener(new SimpleListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(String content, int position) {
                dismiss();
                // Checking `conditions` again keeps a tap on a list built from a null argument
                // from indexing into nothing.
                if (listener != null && conditions != null && conditions.size() > 0) {
                    listener.onMenuItemClick(conditions.get(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getGravity() {
        // The base dialog uses this gravity to place the window at the top.
        return Gravity.TOP;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(CommEntity condition, int position);
    }


}
