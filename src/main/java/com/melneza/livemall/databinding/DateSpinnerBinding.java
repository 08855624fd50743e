/*
 * Holds the views of a date spinner layout: root, spinner and text, mapped into slots 0 to 2, with
 * the spinner and text public for callers to fill in. It has no bound variables, so its dirty flag
 * only tracks whether a binding pass is still due.
 */
package com.melneza.livemall.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melneza.livemall.R;

public class DateSpinnerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the array indexes read in the constructor.
        sViewsWithIds.put(R.id.spi_date, 1);
        sViewsWithIds.put(R.id.tv_date, 2);
    }
    public DateSpinnerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateSpinner = (Spinner) bindings[1];
        this.dateText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public final Spinner dateSpinner;
    @NonNull
    public final TextView dateText;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * invalidateAll sets this to 0x1, and hasPendingBindings reports true until executeBindings
     * zeroes it.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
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

    @Override
    protected void executeBindings() {
        // Only clears the flag: there is no expression to evaluate, so the views stay exactly as
        // callers set them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
