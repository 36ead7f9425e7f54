package com.teldadex.sdk.uikit.session.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.ixtero.android.sdk.UcSTARSDKClient;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ViewerScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void textZoomShowsTheTextAndATapCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleMsgTextActivity.start(host, "请在周五前回复报价");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ScaleMsgTextActivity activity = Robolectric.buildActivity(ScaleMsgTextActivity.class, intent).setup().get();
        TextView text = activity.getBinding().textContent;
        assertEquals("请在周五前回复报价", text.getText().toString());
        activity.getBinding().getRoot().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureViewerShowsALocalPictureAndSavesIt() throws Exception {
        UcSTARSDKClient.initSDKContext(app);
        File picture = new File(app.getFilesDir(), "storage/photo.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, WatchHeadPictureBig.class).putExtra("path", picture.getPath());
        WatchHeadPictureBig activity = Robolectric.buildActivity(WatchHeadPictureBig.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(IdRes.local_image).getVisibility());

        ShadowDialog.getLatestDialog().findViewById(IdRes.save_pic).performClick();
        // the copy is saved; Robolectric's media provider refuses the gallery entry
        File[] saved = new File(StoragePaths.getSavePath()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(saved[0].toPath()));
        assertTrue(activity.isFinishing());
    }
}
