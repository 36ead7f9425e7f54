/*
 * Shows toasts through ToastHelper and reads them back from Robolectric's ShadowToast. An error
 * toast built from a string resource shows that string in tv_content with iv_icon visible. A plain
 * text toast uses the same custom view.
 */
package com.teldadex.sdk.uikit.util.tools.toast;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    @Test
    public void toastShowsItsTextThroughTheBinding() {
        Context context = RuntimeEnvironment.getApplication();
        ToastHelper.showErrorRes(StringResources.update_failed);
        // getLatestToast returns the toast that the call just above made.
        Toast toast = ShadowToast.getLatestToast();
        View root = toast.getView();
        TextView content = root.findViewById(IdRes.tv_content);
        assertEquals(context.getString(StringResources.update_failed), content.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(IdRes.iv_icon).getVisibility());

        // A second toast replaces the first as the latest, so the read below sees the new text.
        ToastHelper.showText("已保存");
        assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(IdRes.tv_content)).getText().toString());
    }
}
