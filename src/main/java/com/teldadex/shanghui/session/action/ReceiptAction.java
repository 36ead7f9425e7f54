/*
 * Input-panel action that switches receipts on or off for the next message. A click reads the
 * shared ActionsPagerAdapter.isReceiptMode flag. It then stores either the container's account or
 * an empty string as the pending receipt target and shows a warning toast either way.
 */
package com.teldadex.shanghui.session.action;

import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.session.PendingSessionHolder;
import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.teldadex.sdk.uikit.session.module.input.ActionsPagerAdapter;
import com.teldadex.shanghui.R;

public class ReceiptAction extends BaseAction {

    /**
     * The super call fixes the selector and label, the two ids passed in are kept as the inherited
     * normal and pressed icon ids, and the inherited isRecepit flag is set.
     */
    public ReceiptAction(int icon_ResId, int icon_ResId_Press) {
        super(R.drawable.message_plus_receipt_selector, R.string.input_panel_receipt);
        this.icon_ResId = icon_ResId;
        this.icon_ResId_Press = icon_ResId_Press;
        isRecepit = true;
    }

    @Override
    public void onClick() {

        if (ActionsPagerAdapter.isReceiptMode){
            PendingSessionHolder.getInstance().setReceiptTarget(getContainer().account);
            ToastHelper.showWarning("下一条消息要求回执");
        }else{
            // An empty target clears whatever target the other branch stored.
            PendingSessionHolder.getInstance().setReceiptTarget("");
            ToastHelper.showWarning("您已经关闭回执");
        }

    }



}
