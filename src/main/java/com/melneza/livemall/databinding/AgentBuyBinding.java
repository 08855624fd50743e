/*
 * Binds the agent-buy screen layout to a presenter. The constructor maps four views into slots,
 * keeps the back button, indicator and pager as fields, and queues a first rebind. setPresent
 * marks bit 0x1 dirty and invalidateAll sets bit 0x2. executeBindings takes and clears the flags
 * under the lock. When either bit is set, it routes back button clicks to the presenter's
 * onCloseClick, or removes the listener when the presenter is null.
 */
package com.melneza.livemall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melneza.livemall.R;
import com.melneza.livemall.mvp.present.AAgentBuyPresent;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AgentBuyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views with ids use slots 2 and 3; slots 0 and 1 are the root and the back button, whose
        // tags the constructor resets to null.
        sViewsWithIds.put(R.id.magic_indica_agent_buy, 2);
        sViewsWithIds.put(R.id.vp_agent_buy, 3);
    }
    public AgentBuyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.magicIndicator = (MagicIndicator) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private AAgentBuyPresent present;

    private AgentBuyClickListener binderListener;
    /**
     * Starts with every bit set, so nothing reads as clean before the constructor's invalidateAll
     * replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public static class AgentBuyClickListener implements View.OnClickListener {

        private AAgentBuyPresent present;

        public AgentBuyClickListener bind(AAgentBuyPresent present) {
            this.present = present;
            // Returns null for a null presenter, so executeBindings removes the back button's
            // listener instead of attaching one with nothing to call.
            return (present == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            present.onCloseClick(view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, dropping any pending 0x1 bit; 0x2 alone still passes
                // the 0x3 test in executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setPresent(@Nullable AAgentBuyPresent Present) {
        this.present = Present;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setPresent that arrives during
            // binding sets a fresh bit and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AgentBuyClickListener presentOnCloseClickAndroidViewViewOnClickListener = null;
        AAgentBuyPresent present = this.present;

        if (((dirtyFlags & 0x3L) != 0)) {

                    if (present != null) {
                        {
                            // One listener object is kept and pointed at each new presenter
                            // instead of allocating one per pass.
                            if (binderListener == null) {
                                binderListener = new AgentBuyClickListener();
                            }
                            presentOnCloseClickAndroidViewViewOnClickListener = binderListener.bind(present);
                        }
                    }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.backButton.setOnClickListener(presentOnCloseClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * flag mapping
     *   flag 0 (0x1L): present
     *   flag 1 (0x2L): null
     * flag mapping end
     */
}
