/*
 * Copies the "url" and "title" string extras from the target activity's launching Intent into its
 * fileUrl and pageTitle fields. A missing extra leaves its field null, and a target that is not a
 * FolderOnlinePreviewActivity makes the cast throw ClassCastException.
 */
package com.teldadex.shanghui.session.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FolderOnlinePreviewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FolderOnlinePreviewActivity substitute = (FolderOnlinePreviewActivity) target;
        substitute.fileUrl = substitute.getIntent().getStringExtra("url");
        substitute.pageTitle = substitute.getIntent().getStringExtra("title");
    }
}
