/*
 * Data binding class for the base1 layout. It exposes five views as final fields: the title image,
 * the back button, the title bar, the login text and the wrapper frame. Its static factories
 * either inflate the layout or bind a view that is already inflated. Overloads without a component
 * pass DataBindingUtil's default component to the deprecated overloads that take an explicit one.
 * The class is abstract, and Base1BindingImpl supplies the view lookups and the binding logic.
 */
package com.lorlarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lorlarel.R;
import com.lorlarel.widgets.CustomTextView;

public abstract class Base1Binding extends ViewDataBinding {
    @NonNull
    public final ImageView baseTitle;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final RelativeLayout layoutTitle;
    @NonNull
    public final CustomTextView tvLogin;
    @NonNull
    public final FrameLayout wrapper;

    /**
     * Keeps the views that the subclass found in the inflated layout. _localFieldCount is the
     * number of observable fields the binding tracks.
     */
    protected Base1Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView baseTitle,
            ImageView btnBack, RelativeLayout layoutTitle, CustomTextView tvLogin, FrameLayout wrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseTitle = baseTitle;
        this.btnBack = btnBack;
        this.layoutTitle = layoutTitle;
        this.tvLogin = tvLogin;
        this.wrapper = wrapper;
    }

    @NonNull
    public static Base1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Base1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.base1 and returns its binding. When attachToRoot is false, the parent
        // is used only for layout parameters.
        return ViewDataBinding.<Base1Binding>inflateInternal(inflater, R.layout.base1, root, attachToRoot, component);
    }

    @NonNull
    public static Base1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static Base1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the inflated layout is left detached and keeps its own layout
        // parameters.
        return ViewDataBinding.<Base1Binding>inflateInternal(inflater, R.layout.base1, null, false, component);
    }

    public static Base1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static Base1Binding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for a view that was inflated from base1.
        return (Base1Binding)bind(component, view, R.layout.base1);
    }
}
