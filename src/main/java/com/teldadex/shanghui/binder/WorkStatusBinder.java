/*
 * Binds one work-status option row from a WorkStatusVO: selection indicator, optional logo and
 * name. Taps go to the listener together with the row's adapter position at click time.
 */
package com.teldadex.shanghui.binder;

import android.view.View;

import com.teldadex.sdk.uikit.session.binder.BaseBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.bean.WorkStatusVO;
import com.teldadex.shanghui.databinding.BinderWorkStatusBinding;

public class WorkStatusBinder extends BaseBinder<WorkStatusVO, BinderWorkStatusBinding> {

    BinderClickListener<WorkStatusVO> listener;

    public WorkStatusBinder(BinderClickListener<WorkStatusVO> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_work_status;
    }

    /**
     * 绑定数据
     */
    @Override
    public void bind(BaseViewHolder<BinderWorkStatusBinding> holder, WorkStatusVO bean) {

        if (bean.isSelected()) {
            holder.getBinding().selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.getBinding().selectedIndicator.setVisibility(View.GONE);
        }
        // Logo values -1 and 0 both mean no drawable, so the image is hidden. Any other value is
        // used as a drawable resource id and the image is shown again, which also resets a
        // recycled row.
        if (bean.getLogo() == -1 || bean.getLogo() == 0) {
            holder.getBinding().logoImage.setVisibility(View.GONE);
        } else {
            holder.getBinding().logoImage.setImageResource(bean.getLogo());
            holder.getBinding().logoImage.setVisibility(View.VISIBLE);
        }
        // A null name is shown as an empty string.
        holder.getBinding().nameText.setText(com.blankj.utilcode.util.StringUtils.null2Length0(bean.getName()));
        holder.getBinding().getRoot().setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition(), bean));
    }
}
