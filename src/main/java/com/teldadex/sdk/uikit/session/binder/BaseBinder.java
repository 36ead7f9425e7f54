/*
 * Base of every data-binding row in these MultiType lists. onCreateViewHolder inflates the layout
 * from getLayoutId into a binding wrapped in a BaseViewHolder, and onBindViewHolder calls the
 * subclass's bind and then flushes the binding. Subclasses supply only the layout id and bind.
 */
package com.teldadex.sdk.uikit.session.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drakeet.multitype.ItemViewBinder;

/**
 * MultiType binder whose rows are data-binding layouts: getLayoutId() is inflated into a binding,
 * and bind fills it for each item.
 */
public abstract class BaseBinder<T, B extends ViewDataBinding> extends ItemViewBinder<T, BaseViewHolder<B>> {

    public abstract int getLayoutId();

    public abstract void bind(BaseViewHolder<B> holder, T item);

    @NonNull
    @Override
    public BaseViewHolder<B> onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToParent is false because RecyclerView attaches the row itself.
        B binding = DataBindingUtil.inflate(inflater, getLayoutId(), parent, false);
        return new BaseViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<B> holder, T item) {
        bind(holder, item);
        // Variables set in bind reach the views before the row is drawn.
        holder.getBinding().executePendingBindings();
    }
}
