/*
 * Runs a WebView-style file chooser that either takes a camera photo or picks content. The host
 * first stores one of the two callbacks and then calls openFileChooser or openChooserWithParams.
 * Both of these start an activity with request code 10011. The host activity must forward
 * onActivityResult here. That method answers whichever callback is set, with the single-URI one
 * checked first, and then clears it. The camera path and the result handlers share cameraImageUri:
 * the photo is written there, not returned in the intent.
 */
package com.teldadex.shanghui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class FileChooserHelper {

    /**
     * The activity that starts the picker or camera and sends broadcasts; it must also be the one
     * that forwards onActivityResult.
     */
    private Activity activity;
    /**
     * Set only by launchCamera and read later when a result comes back, so it keeps the last
     * capture target until the next capture.
     */
    private Uri cameraImageUri;
    private ValueCallback<Uri> filePathCallback;
    /**
     * Only one of the two callbacks should be set for each request. If both are set, the
     * single-URI one is served and the array one stays pending.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    public FileChooserHelper(Activity activity) {
        this.activity = activity;
    }

    public void setFilePathCallback(ValueCallback<Uri> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public void setFilePathCallbacks(ValueCallback<Uri[]> filePathCallbacks) {
        this.filePathCallbacks = filePathCallbacks;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes belong to other screens, so they are ignored here.
        if (requestCode != 10011) {
            return;
        }
        if (filePathCallback != null) {
            handleSingleResult(resultCode, intent);
        } else if (filePathCallbacks != null) {
            handleMultiResult(resultCode, intent);
        }
    }

    private void handleSingleResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            scanMediaFile();
            // An OK result without data is treated as a camera capture. The photo was written
            // to cameraImageUri, not returned as data.
            if (intent != null) {
                Uri results = intent.getData();
                if (results != null) {
                    filePathCallback.onReceiveValue(results);
                } else {
                    filePathCallback.onReceiveValue(cameraImageUri);
                }
            } else {
                filePathCallback.onReceiveValue(cameraImageUri);
            }
        } else {
            // A cancelled or failed result still answers with null, so the waiting caller is
            // always released.
            filePathCallback.onReceiveValue(null);
        }
        // Clearing the callback means the next result is sent to whichever callback is set at that
        // time, not to this one again.
        filePathCallback = null;
    }

    private void handleMultiResult(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            scanMediaFile();
            if (intent != null) {
                Uri results = intent.getData();
                if (results != null) {
                    // A picker result is wrapped as a one-element array, because multi-select data
                    // is not read here.
                    Uri[] uris = {results};
                    filePathCallbacks.onReceiveValue(uris);
                } else {
                    filePathCallbacks.onReceiveValue(new Uri[]{cameraImageUri});
                }
            } else {
                Uri[] uris = {cameraImageUri};
                filePathCallbacks.onReceiveValue(uris);
            }
        } else {
            filePathCallbacks.onReceiveValue(null);
        }
        filePathCallbacks = null;
    }

    public void openFileChooser(String acceptType, String capture) {
        // Only the exact capture value "camera" opens the camera. Any other value, including null,
        // opens the picker.
        if (StringUtils.equals(capture, "camera")) {
            launchCamera();
        } else {
            launchTypedPicker(acceptType);
        }
    }

    public void openChooserWithParams(String[] acceptTypes, boolean isCapture) {
        if (isCapture) {
            launchCamera();
        } else {
            launchMultiTypePicker(acceptTypes);
        }
    }

    private void scanMediaFile() {
        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScan.setData(cameraImageUri);
        activity.sendBroadcast(mediaScan);
    }

    private void launchTypedPicker(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(type)) {
            intent.setType("*/*");
        } else {
            intent.setType(type);
        }
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 10011);
    }

    private void launchMultiTypePicker(String[] acceptTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        activity.startActivityForResult(intent, 10011);
    }

    private void launchCamera() {
        // File names have one-second resolution and use the 12-hour hh field with no AM/PM marker,
        // so two captures that produce the same timestamp write to the same file.
        final String timestamp = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
        final String cameraImagePath = activity.getFilesDir() + File.separator + "images" + File.separator + "IMG_" + timestamp + ".jpg";
        final File file = new File(cameraImagePath);
        // The images directory under the app's files directory may not exist yet, and the camera
        // cannot write into a missing directory.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            cameraImageUri = Uri.fromFile(file);
        }
        final Intent cameraIntent = new Intent();
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this URI, which is why the
        // handlers fall back to cameraImageUri when no data comes back.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        activity.startActivityForResult(cameraIntent, 10011);
    }
}
