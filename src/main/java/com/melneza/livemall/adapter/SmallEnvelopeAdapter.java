/*
 * Shows a grid of red envelopes five per row, each with a countdown timer, progress bar and an
 * icon shown when it can be opened. computeSizes derives the cell width from the screen width, and
 * binding shifts each icon left by a step based on its column, spreading icons evenly across the
 * row. Each bind of a counting-down envelope lowers its stored countdown by one, so the timer
 * advances only as rows are rebound. Filler cells keep grid spacing but stay invisible and
 * unclickable.
 */
package com.melneza.livemall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.BoxMallApplication;
import com.melneza.livemall.R;
import com.melneza.livemall.entity.SmallEnvelope;
import com.lannevel.stat.boxtracker.util.CountdownUtils;
import com.lannevel.stat.boxtracker.util.NetworkUtils;

import java.util.List;

public class SmallEnvelopeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SmallEnvelope> envelopes;

    private int itemWidth = 0;

    private int iconSize = 0;

    private int gap = 0;

    /**
     * Steps for columns 0 to 4 run from 0 to gap, so the first icon sits at the cell's left edge
     * and the fifth at its right edge.
     */
    private float horizontalStep = 0;

    /**
     * Holds only the most recently created params; each bind that needs a change builds a new
     * object.
     */
    private RelativeLayout.LayoutParams layoutParams;


    public SmallEnvelopeAdapter(Context context) {
        this.context = context;
        computeSizes();
    }

    private EnvelopeClickListener listener;

    public void setListener(EnvelopeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Worked example: 1080 px screen at density 3 gives (1080 - 90) / 5 = 198 px per cell. The
     * icon is 135 px, so gap = 63 and horizontalStep = 15.75.
     */
    private void computeSizes() {
        //算出宽高与图标的尺寸去适配

        //一排5个
        itemWidth = (int) (1.0f * (NetworkUtils.getScreenWidth(BoxMallApplication.getHostContext()) - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(30.0F)) / 5 + 0.5f);


        iconSize = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(45.0F);
        //图标间距
        gap = itemWidth - iconSize;
        horizontalStep = gap / 4.0f;
    }

    /**
     * Does not notify the adapter, so the caller must refresh after replacing the list.
     */
    public void setEnvelopes(List<SmallEnvelope> envelopes) {
        this.envelopes = envelopes;
    }

    @NonNull
    @Override
    public EnvelopeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_samll_red_envelope, parent, false);
        return new EnvelopeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((EnvelopeViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull EnvelopeViewHolder holder, int position) {
        final SmallEnvelope envelope = envelopes.get(position);
        if (envelope != null) {
            // INVISIBLE keeps the cell's space so the grid stays aligned. These cells have their
            // click listener cleared here.
            if (envelope.fillView) {
                holder.container.setVisibility(View.INVISIBLE);
                holder.rootView.setOnClickListener(null);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                // The column is position % 5. With a 15.75 step, column 3 gets (int)(47.25 + 0.5)
                // = 47 px of left margin.
                final int leftOffset = (int) ((position % 5) * horizontalStep + 0.5f);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
                // New 45dp by 56dp params are built only when the margin differs, so a recycled
                // cell in the same column keeps its params.
                if (layoutParams1.leftMargin != leftOffset) {
                    layoutParams = new RelativeLayout.LayoutParams(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(45.0F), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(56.0F));
                    layoutParams.leftMargin = leftOffset;
                    holder.container.setLayoutParams(layoutParams);
                }
                // A countdown of 0 shows the openable icon and posts ResultData(36, 0) on the
                // default EventBus. This happens on every bind of that envelope.
                if (envelope.getCountdown_time() == 0) {
                    holder.openableIcon.setVisibility(View.VISIBLE);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ResultData(36, 0));
                } else {
                    holder.openableIcon.setVisibility(View.GONE);
                    // The countdown is decremented before display. For example, need 60 and
                    // countdown 10 becomes 9, with progress 51 of 60.
                    envelope.setCountdown_time(envelope.getCountdown_time() - 1);
                    holder.timerText.setText(CountdownUtils.formatDurationWithDays(envelope.getCountdown_time()));
                    holder.progressBar.setMax(envelope.getNeed_time());
                    holder.progressBar.setProgress(envelope.getNeed_time() - envelope.getCountdown_time());
                }
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The openable icon's view id is passed along with the envelope and
                            // its position.
                            listener.onEnvelopeClick(envelope, position, holder.openableIcon.getId());
                        }
                    }
                });
            }

        }

    }

    @Override
    public int getItemCount() {
        return envelopes == null ? 0 : envelopes.size();
    }

    static class EnvelopeViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private ImageView lockedIcon;

        private ImageView openableIcon;

        private TextView timerText;

        private ProgressBar progressBar;

        private RelativeLayout container;

        public EnvelopeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            lockedIcon = itemView.findViewById(R.id.iv_cannot_open);
            timerText = itemView.findViewById(R.id.tv_timer);
            progressBar = itemView.findViewById(R.id.pb_progess);
            openableIcon = itemView.findViewById(R.id.iv_can_open);
            container = itemView.findViewById(R.id.rl_container);
        }
    }


    public interface EnvelopeClickListener {
        void onEnvelopeClick(SmallEnvelope envelope, int pos, int iconId);
    }
}
