package com.teldadex.sdk.uikit.common.media.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the system gallery or camera for MediaPicker and hands the picked images back as file
 * paths.
 */
public class MediaPickerActivity extends Activity {

    static final String EXTRA_OPTION = "option";

    static final String EXTRA_CAMERA = "camera";

    private MediaPicker.PickerOption option;

    // Where the camera writes the photo; removed once copied.
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = (MediaPicker.PickerOption) getIntent().getSerializableExtra(EXTRA_OPTION);
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, option.multiSelect);
            intent = Intent.createChooser(pick, option.titleResId != 0 ? getString(option.titleResId) : null);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (cameraUri != null) {
            uris.add(cameraUri);
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            String base = option.outputPath != null ? option.outputPath
                    : new File(getCacheDir(), "picked_" + System.currentTimeMillis()).getPath();
            for (int i = 0; i < uris.size() && (option.maxSelectNum <= 0 || i < option.maxSelectNum); i++) {
                File file = new File(i == 0 ? base : base + "_" + i);
                if (copy(uris.get(i), file)) {
                    paths.add(file.getPath());
                }
            }
        }
        if (cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(MediaPicker.EXTRA_FILE_PATH, paths.get(0))
                    .putStringArrayListExtra(MediaPicker.EXTRA_FILE_PATHS, paths));
        }
        finish();
    }

    private boolean copy(Uri uri, File file) {
        try {
            if (!FileIOUtils.writeFileFromIS(file, getContentResolver().openInputStream(uri))) {
                return false;
            }
        } catch (FileNotFoundException e) {
            return false;
        }
        if (option.cropOutput && option.outputX > 0 && option.outputY > 0) {
            Bitmap source = BitmapFactory.decodeFile(file.getPath());
            if (source == null) {
                return false;
            }
            // The largest centered part with the output's aspect ratio, scaled to the output size.
            float scale = Math.max((float) option.outputX / source.getWidth(), (float) option.outputY / source.getHeight());
            int width = Math.min(source.getWidth(), Math.round(option.outputX / scale));
            int height = Math.min(source.getHeight(), Math.round(option.outputY / scale));
            Bitmap cropped = ImageUtils.clip(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            return ImageUtils.save(ImageUtils.scale(cropped, option.outputX, option.outputY), file, Bitmap.CompressFormat.JPEG);
        }
        return true;
    }
}
