/*
 * Supplies tag views for a flow-layout list of cash-out denominations and tracks one selected
 * entry. createTagView inflates a fresh option view for each item and colors it as selected when
 * its position equals selectedPosition, then reports that item to the listener. onSelected moves
 * selectedPosition and asks the layout to rebuild every view, which reports the selection again.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melneza.baseutils.StringUtils;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.Denominations;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class DenominationAdapter extends TagAdapter<Denominations> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first denomination is selected and reported as soon as views are first
     * built; setData does not reset it, so the new list's item at the old index becomes selected.
     */
    private int selectedPosition = 0;
    private OnDenominationSelectedListener listener;
    private List<Denominations> denominations;

    @Override
    public View getView(FlowLayout parent, int position, Denominations t) {
        return createTagView(parent, position, t);
    }

    public DenominationAdapter(List<Denominations> datas, Context context) {
        super(datas);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.denominations = datas;
    }

    /**
     * Refills the list given to the constructor in place instead of swapping references; if that
     * list was null, nothing happens.
     */
    public void setData(List<Denominations> cashOutSources) {
        if(denominations != null){
            denominations.clear();
            denominations.addAll(cashOutSources);
            notifyDataChanged();
        }
    }

    public interface OnDenominationSelectedListener {
        void onDenominationSelected(Denominations denominations);
    }

    public void setOnSelectedListener(OnDenominationSelectedListener listener) {
        this.listener = listener;
    }

    public View createTagView(FlowLayout parent, int position, final Denominations denominations) {

        // Each call inflates a new view, so the visibility and colors set below never carry over
        // from another item.
        View cashOptionView = inflater.inflate(R.layout.item_cash_put_option, parent, false);
        TextView cashOut = (TextView) cashOptionView.findViewById(R.id.tv_cash_out);
        TextView cashOutIntroduce = (TextView) cashOptionView.findViewById(R.id.cash_out_introduce);

        if (denominations != null) {
            cashOut.setText(denominations.getTitle());
            // An empty hint hides the introduction line entirely.
            if (!StringUtils.isEmpty(denominations.getHint())) {
                cashOutIntroduce.setText(denominations.getHint());
            } else {
                cashOutIntroduce.setVisibility(View.GONE);
            }
            if (selectedPosition == position) {
                cashOptionView.setSelected(true);
                cashOut.setTextColor(context.getResources().getColor(R.color.color_F75658));
                cashOutIntroduce.setTextColor(context.getResources().getColor(R.color.color_F75658));
                // Fires on every rebuild of the selected view, not only on user taps, so the
                // listener can receive the same item several times.
                if (listener != null) {
                    listener.onDenominationSelected(denominations);
                }
            } else {
                cashOptionView.setSelected(false);
                cashOut.setTextColor(context.getResources().getColor(R.color.color_121816));
                cashOutIntroduce.setTextColor(context.getResources().getColor(R.color.color_121816));
            }
        }
        return cashOptionView;
    }

    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        // The tapped index is recorded before the redraw so that createTagView highlights it.
        selectedPosition = position;
        notifyDataChanged();
    }
}
