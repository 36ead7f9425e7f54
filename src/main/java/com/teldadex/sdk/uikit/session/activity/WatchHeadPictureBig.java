/*
 * Shows one image full screen, taken from the "path" extra, and lets the user save it to the
 * gallery or hand it to a share screen. loadImage picks the route: a local storage file goes
 * straight into a plain ImageView and opens the bottom share dialog. Any other path is downloaded
 * by Glide on a worker thread, then decoded and straightened on the UI thread into the zoomable
 * view. A successful route records localPath, which saving, sharing and the long-press menu all
 * read; while it is unset, saving and the menu do nothing.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.imageview.BaseZoomableImageView;
import com.teldadex.sdk.uikit.common.ui.imageview.ImageGestureListener;
import com.teldadex.sdk.uikit.common.util.file.FileCheckUtil;
import com.teldadex.sdk.uikit.StoragePaths;
import com.teldadex.sdk.uikit.DrawableIds;
import com.teldadex.sdk.uikit.IdRes;
import com.teldadex.sdk.uikit.LayoutIds;
import com.teldadex.sdk.uikit.StringResources;
import com.teldadex.sdk.uikit.StyleRes;
import com.teldadex.sdk.uikit.extra.dialog.menu.ActionMenu;
import com.teldadex.sdk.uikit.support.util.image.BitmapLoader;
import com.teldadex.sdk.uikit.support.util.image.BitmapUtils;

import java.io.File;

/**
 * 图片浏览界面
 */
public class WatchHeadPictureBig extends UI {

    /**
     * Shows downloaded images and the default or failed placeholders; its gestures close the
     * activity or open the action menu.
     */
    private BaseZoomableImageView pictureView;

    /**
     * Made visible only for local storage files; long-pressing it opens the action menu.
     */
    private ImageView localImage;

    protected ActionMenu actionMenu;

    /**
     * Built anew on each showShareDialog call and released in onDestroy.
     */
    protected Dialog shareDialog;

    private String imagePath;

    /**
     * File on the device that save and share read: the given path for a local file, or Glide's
     * downloaded file after success. Stays null for an empty path or a failed download.
     */
    private String localPath;

    private void loadImage(final String path) {
        if (TextUtils.isEmpty(path)) {
            // path为空，展示默认图片
            pictureView.setImageBitmap(BitmapUtils.loadDefaultBitmap(getDefaultImageRes()));

            // localPath is left unset here, so the long-press menu stays empty for the default
            // image.
            return;
        } else {
            // Any path containing "storage", other than an http address, is treated as a local
            // file. It is shown in localImage with the zoomable view hidden, and the share dialog
            // opens at once. Setting localPath here enables saving without a download.
            if (path.contains("storage") && !path.startsWith("http")) {
                localPath = path;
                pictureView.setVisibility(View.GONE);
                localImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(new File(path)).into(localImage);
                showShareDialog();
                return;
            }
        }
        // 否则异步下载
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    final Context context = getApplicationContext();
                    // Glide only allows disk-cache clearing off the main thread, which is why it
                    // runs inside this worker; clearing makes the image download afresh instead of
                    // coming from cache.
                    Glide.get(WatchHeadPictureBig.this).clearDiskCache();
                    RequestBuilder<File> request = Glide.with(context).downloadOnly();
                    request = request.load(path);
                    // get() blocks this worker until the download finishes; a network or Glide
                    // failure throws and lands in the catch below.
                    final File file = request.submit().get();
                    WatchHeadPictureBig.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Set before decoding, so even when decoding fails the downloaded file
                            // can still be saved.
                            localPath = file.getPath();
                            Bitmap bitmap = BitmapLoader.loadBitmap(file.getPath(), false);
                            //形状归正
                            Bitmap bitmapTemp = BitmapUtils.correctBitmap(file.getPath(),
                                    bitmap);
                            // A null result from correctBitmap counts as a decode failure: a toast
                            // plus the download-failed image.
                            if (bitmapTemp == null) {
                                Toast.makeText(WatchHeadPictureBig.this, StringResources.picker_image_error, Toast.LENGTH_LONG).show();
                                pictureView.setImageBitmap(BitmapUtils.loadDefaultBitmap(getDownloadFailedImageRes()));
                            } else {

                                pictureView.setImageBitmap(bitmapTemp);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    WatchHeadPictureBig.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Download errors use a different fallback drawable from decode
                            // errors.
                            pictureView.setImageBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.nim_default_img_failed));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * ****************************** 初始化 ********************************
     */
    private void initViews() {
        // The views must be found before loadImage runs, since both of its routes touch them.
        actionMenu = new ActionMenu(this);
        pictureView = (BaseZoomableImageView) findViewById(IdRes.watch_image_view);
        localImage = (ImageView) findViewById(IdRes.local_image);
        // The "path" extra is the one set by start. A null or empty value shows the default
        // image.
        imagePath = getIntent().getStringExtra("path");
        loadImage(imagePath);
        setupGestures(pictureView);
        localImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showActionMenu();
                return true;
            }
        });
    }

    // 图片解码失败时展示的图片资源
    private int getDownloadFailedImageRes() {
        return DrawableIds.nim_image_download_failed;
    }

    // 默认图片资源
    private int getDefaultImageRes() {
        return DrawableIds.nim_image_default;
    }

    private void showShareDialog() {
        // Not cancelable, so only its three buttons close it, and each of them also finishes the
        // activity.
        shareDialog = new Dialog(this, StyleRes.DialogTheme);
        View v = View.inflate(WatchHeadPictureBig.this, LayoutIds.dialog_custom_layout, null);
        shareDialog.setContentView(v);
        shareDialog.setCancelable(false);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(StyleRes.main_menu_animStyle);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the content,
        // anchored at the bottom.
        window.setLayout(-1, -2);
        shareDialog.show();
        shareDialog.findViewById(IdRes.save_pic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; onDestroy dismisses it once finish tears the
                // activity down.
                saveImageToGallery();
                finish();
            }
        });
        shareDialog.findViewById(IdRes.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                finish();
            }
        });
        shareDialog.findViewById(IdRes.send_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes localPath under "editAddress" to the routed share screen; for a remote
                // image that has not finished downloading, this is still null.
                ARouter.getInstance()
                        .build("/app/SystemShareAcivity")
                        .withString("editAddress", WatchHeadPictureBig.this.localPath)
                        .navigation(WatchHeadPictureBig.this, 123);
                shareDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 生命周期
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.big_head_picture);

        // Fullscreen is applied after the layout is set and before initViews starts loading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each dialog is dismissed, cancelled and cleared so a late callback finds null instead of
        // a dead window.
        if (actionMenu != null) {
            actionMenu.dismiss();
            actionMenu.cancel();
            actionMenu = null;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog.cancel();
            shareDialog = null;
        }
    }

    protected void closeActivity() {
        finish();
    }

    public void saveImageToGallery() {

        String source = localPath;
        // Nothing to copy until loadImage has recorded a file.
        if (TextUtils.isEmpty(source)) {
            return;
        }

        String timestamp = System.currentTimeMillis() + "";
        // The name is the current millisecond count, e.g. "<millis>.jpg", so saves made at
        // different times don't overwrite each other.
        String name = timestamp + ".jpg";

        String newPath = StoragePaths.getSavePath() + name;

        // copyFile signals failure with -1; any other value is taken as a successful copy.
        long fSize = FileCheckUtil.copyFile(source, newPath);

        if (fSize != -1) {
            try {
                //保存到picures
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, newPath);
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Toast.makeText(WatchHeadPictureBig.this, getString(StringResources.picture_save_to), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(WatchHeadPictureBig.this, getString(StringResources.picture_save_fail), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(WatchHeadPictureBig.this, getString(StringResources.picture_save_fail), Toast.LENGTH_LONG).show();
        }
    }

    protected void showActionMenu() {
        // A second long-press while the menu is open just closes it.
        if (actionMenu.isShowing()) {
            actionMenu.dismiss();

            return;
        }

        // Cleared before the path checks, so earlier items never show again.
        actionMenu.clear();

        if (TextUtils.isEmpty(localPath)) {
            return;
        }

        String path = localPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // save
        if (!TextUtils.isEmpty(path)) {
            String saveText = getString(StringResources.save_to_device);
            // Only one entry exists: saving to the device.
            actionMenu.addItem(saveText, new ActionMenu.ItemClickListener() {

                @Override
                public void onClick() {
                    saveImageToGallery();
                }
            });
        }

        // show
        actionMenu.show();
    }

    /**
     * Callers must go through here so the extra is stored under the "path" key that initViews
     * reads.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        intent.setClass(context, WatchHeadPictureBig.class);
        context.startActivity(intent);
    }

    /**
     * ********************************* 用户行为 **********************************
     */

    /**
     * 手势处理
     */
    protected void setupGestures(BaseZoomableImageView imageView) {
        // onBack goes through closeActivity, which subclasses can override, while onFinish calls
        // finish directly.
        imageView.setImageGestureListener(new ImageGestureListener() {
            @Override
            public void onBack() {
                WatchHeadPictureBig.this.closeActivity();
            }

            @Override
            public void onFinish() {
                WatchHeadPictureBig.this.finish();
            }

            @Override
            public void onLongPress() {
                WatchHeadPictureBig.this.showActionMenu();
            }
        });
    }
}
