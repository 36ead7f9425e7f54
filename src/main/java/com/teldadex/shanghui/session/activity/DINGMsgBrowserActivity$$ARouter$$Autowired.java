/*
 * Fills the url, title and menu fields of a DINGMsgBrowserActivity from the intent string extras
 * with the same names. The target must be that activity or the cast fails with ClassCastException.
 * A missing extra sets the field to null, which also replaces the empty default of menu.
 */
package com.teldadex.shanghui.session.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DINGMsgBrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DINGMsgBrowserActivity substitute = (DINGMsgBrowserActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.menu = substitute.getIntent().getStringExtra("menu");
  }
}
