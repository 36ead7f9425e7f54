/*
 * Binds one selectable service-window row. The checked ServiceVO gets blue name text and a visible
 * indicator, and every other one gets grey text and a hidden indicator. A tap hands the row's
 * current adapter position and its item to the listener.
 */
package com.teldadex.shanghui.binder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.session.binder.BaseBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.ServiceVO;
import com.teldadex.shanghui.databinding.BinderServiceWindowBinding;

import org.jetbrains.annotations.NotNull;

public class ServiceWindowBinder extends BaseBinder<ServiceVO, BinderServiceWindowBinding> {
    BinderClickListener<ServiceVO> listener;

    public ServiceWindowBinder(BinderClickListener<ServiceVO> listener) {
        // 构建的加载选项未被使用
        new RequestOptions().error(R.drawable.defalut_window_icon).placeholder(R.drawable.defalut_window_icon).fallback(R.drawable.defalut_window_icon);
        this.listener = listener;
    }

    @Override
    public void bind(@NotNull BaseViewHolder<BinderServiceWindowBinding> holder, @NotNull ServiceVO serviceVO) {
        Context context = holder.getBinding().getRoot().getContext();
        int textColor;
        // Both branches set colour and visibility, so a recycled row shows only its own item's
        // checked state.
        if (serviceVO.isChecked()) {
            textColor = ContextCompat.getColor(context, R.color.color_blue_3D7FFF);
            holder.getBinding().checkedIndicator.setVisibility(View.VISIBLE);
        } else {
            textColor = ContextCompat.getColor(context, R.color.color_text_333333);
            holder.getBinding().checkedIndicator.setVisibility(View.GONE);
        }
        holder.getBinding().nameText.setTextColor(textColor);
        holder.getBinding().setService(serviceVO);
        // The position is read at click time, so rows that moved after binding still report the
        // right index.
        holder.getBinding().getRoot().setOnClickListener(view -> {
            this.listener.onItemClick(holder.getAdapterPosition(), serviceVO);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_service_window;
    }
}
