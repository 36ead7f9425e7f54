/*
 * Binds a ServiceVO card. Its icon is loaded through Glide with 16 dp rounded corners and a
 * default icon for loading, error and null URLs, and taps on the main action, second action and
 * detail area are routed to handlers. The detail tap opens ServiceInfoDialog, which receives the
 * main click listener so it can trigger the same action. parseWorkDays and parseWorkHours cut the
 * day part and the hour part out of the service's work-time text.
 */
package com.teldadex.shanghui.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.session.binder.BaseBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.ServiceVO;
import com.teldadex.shanghui.databinding.BinderServiceItemBinding;
import com.teldadex.shanghui.dialog.ServiceInfoDialog;
import com.ixtero.android.SDKGlobal;

import org.jetbrains.annotations.NotNull;

public class ServiceItemBinder extends BaseBinder<ServiceVO, BinderServiceItemBinding> {

    BinderClickListener<ServiceVO> clickListener;
    BinderClickListener<ServiceVO> secondClickListener;
    RoundedCorners roundedTransform = new RoundedCorners(com.blankj.utilcode.util.SizeUtils.dp2px(16.0F));
    /**
     * Built once per binder and applied to every icon request, so all rows share the same
     * transform and the same default icon.
     */
    RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedTransform).error(R.drawable.default_service_icon).placeholder(R.drawable.default_service_icon).fallback(R.drawable.default_service_icon);

    public ServiceItemBinder(BinderClickListener<ServiceVO> clickListener, BinderClickListener<ServiceVO> secondClickListener) {
        this.clickListener = clickListener;
        this.secondClickListener = secondClickListener;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(@NotNull BaseViewHolder<BinderServiceItemBinding> holder, @NotNull ServiceVO serviceVO) {
        holder.getBinding().setService(serviceVO);
        RequestBuilder<Drawable> glideRequest = Glide.with(SDKGlobal.getContext()).load(serviceVO.getIcon());
        glideRequest.apply(requestOptions);
        glideRequest.into(holder.getBinding().iconImage);
        holder.getBinding().mainActionView.setOnClickListener(view -> {
            clickListener.onItemClick(holder.getAdapterPosition(), serviceVO);
        });
        holder.getBinding().secondActionView.setOnClickListener(view -> {
            secondClickListener.onItemClick(holder.getAdapterPosition(), serviceVO);
        });
        parseWorkDays(serviceVO.getWorkTime());
        parseWorkHours(serviceVO.getWorkTime());
        holder.getBinding().detailView.setOnClickListener(view -> {
            showServiceDialog(holder.getBinding().getRoot().getContext(), holder.getAdapterPosition(), serviceVO);
        });
    }

    /**
     * Returns the span from the first 周 through the character after the last 周. Text that is empty
     * or has no 周 gives an empty string. Example: for "周一至周五" the first 周 is at 0 and the end is 3
     * + 2 = 5, so the whole text comes back.
     */
    public String parseWorkDays(String workTime) {
        if (com.blankj.utilcode.util.StringUtils.isEmpty(workTime)) {
            return "";
        }
        if (workTime.contains("周")) {
            return workTime.substring(workTime.indexOf("周"), workTime.lastIndexOf("周") + 2);
        }
        return "";
    }

    public void showServiceDialog(Context context, int adapterPosition, ServiceVO serviceVO) {
        ServiceInfoDialog dialog = new ServiceInfoDialog(context, adapterPosition, serviceVO, clickListener);
        dialog.create();
        dialog.show();
    }

    /**
     * Starts two characters after the last 周, clamped to length - 1, and always stops before the
     * final character. Example: "周一至周五" has length 5 and its last 周 at 3, so the start is min(5,
     * 4) = 4 and the result is empty.
     */
    public String parseWorkHours(String workTime) {
        if (com.blankj.utilcode.util.StringUtils.isEmpty(workTime)) {
            return "";
        }
        if (workTime.contains("周")) {
            return workTime.substring(Math.min(workTime.lastIndexOf("周") + 2, workTime.length() - 1), workTime.length() - 1);
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_service_item;
    }
}
