/*
 * Logs in and checks that the personal page shows the account, then taps the avatar, which starts
 * the media picker for a result. The test writes bytes to a cache file and returns that file's
 * path as the picker's result. It then waits for the success toast and checks that the server
 * stored the same bytes under the account's avatar name.
 */
package com.teldadex.shanghui.main.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldadex.sdk.uikit.common.media.picker.MediaPicker;
import com.teldadex.sdk.uikit.common.media.picker.MediaPickerActivity;
import com.teldadex.shanghui.AppTestBase;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest extends AppTestBase {

    @Test
    public void showsTheAccountAndUploadsTheAvatarPicked() throws Exception {
        MainActivity main = loginOnScreen("liuyang", "ly666666");
        MeFragment page = page(main, 7);
        View view = page.getView();
        assertTrue(texts(view).contains("账号：liuyang"));

        view.findViewById(R.id.iv_me_person_headerimage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Any small payload works here; the test only compares it byte for byte with what the
        // server stored.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File file = new File(main.getCacheDir(), "picked.jpg");
        Files.write(file.toPath(), photo);
        // The picker's answer is a file path in MediaPicker.EXTRA_FILE_PATH, and the page uploads
        // the file found at that path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(MediaPicker.EXTRA_FILE_PATH, file.getPath()));
        waitFor(() -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains("头像更新成功"));
        assertArrayEquals(photo, server.state().file("userhead/liuyang.jpeg"));
    }
}
