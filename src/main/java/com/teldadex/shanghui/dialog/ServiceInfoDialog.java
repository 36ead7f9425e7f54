package com.teldadex.shanghui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.teldadex.sdk.uikit.session.binder.BinderClickListener;
import com.teldadex.shanghui.bean.ServiceVO;

/**
 * 服务详情：介绍和服务时间，"咨询"按钮与列表中的咨询按钮相同。
 */
public class ServiceInfoDialog extends AlertDialog {

    public ServiceInfoDialog(Context context, int position, ServiceVO service, BinderClickListener<ServiceVO> listener) {
        super(context);
        setTitle(service.getName());
        setMessage(service.getIntroduce() + "\n服务时间：" + service.getWorkTime());
        setButton(BUTTON_POSITIVE, "咨询", (dialog, which) -> listener.onItemClick(position, service));
    }
}
