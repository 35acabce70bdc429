/*
 * Concrete binding for the main_slider_item layout. mapBindings fills a six-slot array with the
 * root LinearLayout and the five views that have ids, and the constructor passes them to
 * MainSliderItemBinding. The layout has no variables and no observed fields, so executeBindings
 * only clears the dirty flag that invalidateAll sets.
 */
package com.lorlarel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.lorlarel.R;

public class MainSliderItemBindingImpl extends MainSliderItemBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Gives each view id its slot in the bindings array. Slot 0 is reserved for the root,
        // which is why six slots are requested.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_product_slider, 1);
        sViewsWithIds.put(R.id.slider_image, 2);
        sViewsWithIds.put(R.id.image_progressBar, 3);
        sViewsWithIds.put(R.id.slider_title, 4);
        sViewsWithIds.put(R.id.slider__sub_title, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // all bits set: everything needs binding initially
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MainSliderItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and places each listed view in its numbered slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MainSliderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the order of the parent constructor's parameters. Slot 3 is the
        // progress bar and slot 1 the container. Slot 2 is the image, slot 5 (slider__sub_title)
        // is sliderSubTitle and slot 4 is sliderTitle.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.lorlarel.widgets.CustomTextView) bindings[5]
            , (com.lorlarel.widgets.CustomTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view, so that later binds of that view find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one dirty bit exists. Setting it and calling requestRebind schedules a pass
                // of executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings are pending while any dirty bit remains set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the value is not stored and true is returned for
        // any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
        }
        // No observed fields exist, so no change ever triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings()  {
        synchronized(this) {
            // There is nothing to bind. Clearing the flags ends the pending state that
            // hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
}
