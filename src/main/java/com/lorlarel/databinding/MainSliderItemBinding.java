/*
 * Data binding class for the main_slider_item layout. It exposes five views as final fields: a
 * progress bar, the slider container, the slider image, and the title and subtitle text views. Its
 * static factories either inflate the layout or bind a view that is already inflated. Overloads
 * without a component forward DataBindingUtil's default component to the deprecated overloads that
 * take one explicitly. MainSliderItemBindingImpl extends this abstract class and does the view
 * lookup.
 */
package com.lorlarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlarel.R;
import com.lorlarel.widgets.CustomTextView;

public abstract class MainSliderItemBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar imageProgressBar;
    @NonNull
    public final RelativeLayout layoutProductSlider;
    @NonNull
    public final ImageView sliderImage;
    @NonNull
    public final CustomTextView sliderSubTitle;
    @NonNull
    public final CustomTextView sliderTitle;

    /**
     * Keeps the views that the subclass found in the inflated layout. _localFieldCount is the
     * number of observable fields the binding tracks.
     */
    protected MainSliderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ProgressBar imageProgressBar, RelativeLayout layoutProductSlider, ImageView sliderImage,
            CustomTextView sliderSubTitle, CustomTextView sliderTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageProgressBar = imageProgressBar;
        this.layoutProductSlider = layoutProductSlider;
        this.sliderImage = sliderImage;
        this.sliderSubTitle = sliderSubTitle;
        this.sliderTitle = sliderTitle;
    }

    @NonNull
    public static MainSliderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Passing true for attachToRoot adds the inflated item to root, so root must be non-null
        // in that case.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainSliderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.main_slider_item and wraps the result in its binding.
        return ViewDataBinding.<MainSliderItemBinding>inflateInternal(inflater, R.layout.main_slider_item, root, attachToRoot, component);
    }

    @NonNull
    public static MainSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainSliderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the inflated item stays detached, and the caller must add it to a
        // container.
        return ViewDataBinding.<MainSliderItemBinding>inflateInternal(inflater, R.layout.main_slider_item, null, false, component);
    }

    public static MainSliderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainSliderItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for a view that was inflated from main_slider_item.
        return (MainSliderItemBinding)bind(component, view, R.layout.main_slider_item);
    }
}
