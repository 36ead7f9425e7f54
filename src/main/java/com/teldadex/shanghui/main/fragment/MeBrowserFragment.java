/*
 * Shows the user-center web page and handles its file-input requests. prepareActivity loads
 * baseUrl plus "/my/userCenter" and installs a WebChromeClient. When the page asks for a file,
 * that client stores the page's callback and opens a chooser with gallery picking plus one capture
 * option per camera app. The capture options write to a fresh file whose Uri is kept in
 * cameraImageUri. The answer comes back as request code 1 in onActivityResult, which sends the
 * picked or captured Uris to the stored callback and clears it. Logins and logouts reload the
 * page.
 */
package com.teldadex.shanghui.main.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.common.widget.IxteRoWebView;
import com.teldadex.shanghui.login.LoginStateManager;
import com.teldadex.shanghui.main.helper.HomePageHelper;
import com.teldadex.shanghui.util.FileChooserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeBrowserFragment extends MainTabFragment {
    private IxteRoWebView webView;
    private static String url;
    private FileChooserHelper resultHandler;
    private HomePageHelper webHelper;
    SwipeRefreshLayout refreshLayout;
    private Handler cbHandler = new Handler();
    /**
     * Where the camera writes its photo; used as the result whenever an OK result carries no
     * usable data.
     */
    private Uri cameraImageUri;
    private ValueCallback<Uri> filePathCallback;
    /**
     * Holds the page's pending file request; it is cleared after each answer so the next request
     * starts fresh.
     */
    private ValueCallback<Uri[]> filePathArrayCallback;
    private LoginStateManager.LoginStateListener loginListener;

    public MeBrowserFragment() {
        setContainerId(R.layout.mebrowser_fragment);
    }

    private void openFileChooser() {
        File imageStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES)
                , "MyApp");
        // The Pictures/MyApp folder is created on first use; the file itself is not created here.
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // A millisecond timestamp names each capture, for example IMG_1700000000000.jpg, so
        // repeated captures do not overwrite each other.
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis())
                + ".jpg");
        cameraImageUri = Uri.fromFile(file);
        ArrayList<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each camera app gets its own copy of the capture intent, pinned to its component and
        // told to write to cameraImageUri.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(intent);
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        // Request code 1 must match the checks in onActivityResult and handleFileChooserResult.
        startActivityForResult(chooserIntent, 1);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void prepareActivity() {
        resultHandler = new FileChooserHelper(getActivity());
        webView = getView().findViewById(R.id.webview);
        refreshLayout = getView().findViewById(R.id.swipe_refresh);
        refreshLayout.setEnabled(false);
        url = AppCache.getInstance().getUrl();
        inflateTabLayout();
        // Replaces the AppCache value read above; only this user-center address is loaded.
        url = HomePageHelper.baseUrl + "/my/userCenter";
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                filePathArrayCallback = filePathCallback;
                MeBrowserFragment.this.openFileChooser();
                // Returning true means the page's callback will be answered later from
                // onActivityResult.
                return true;
            }
        });
        webView.loadUrl(url);
        LogUtils.a("webviewUrl : " + url);
        webHelper = new HomePageHelper(getActivity(), webView);
        LoginStateManager.addListener(loginListener = new LoginStateManager.LoginStateListener() {
            @Override
            public void onLogin(int code) {
                webView.reload();
            }

            @Override
            public void onLogout(int code) {
                webView.reload();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FileChooserHelper sees every result first; the code below handles only request code 1.
        resultHandler.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Nothing is sent when no callback is waiting, for example after a result that was
            // already delivered.
            if (filePathCallback == null && filePathArrayCallback == null) return;
            // A cancelled result or one without an intent counts as no data here.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (filePathArrayCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (filePathCallback != null) {
                Log.e("result", result + "");
                if (result == null) {
                    // retrieve from the private variable if the intent is null, unless cancelled
                    filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK ? cameraImageUri : null);
                    filePathCallback = null;
                    Log.e("imageUri", cameraImageUri + "");
                } else {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStateManager.removeListener(loginListener);
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webHelper != null) {
            webHelper.onResume();
        }
    }

    /**
     * Rebuilds the Uri array for the page from the picker or camera result and answers the stored
     * array callback once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || filePathArrayCallback == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // An OK result with no intent means the camera wrote to cameraImageUri.
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // With several picked items each clip item's Uri is collected, for example three
                // items give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any clip array with a single Uri, so a result that has
                // both gives one Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // An OK result without data also ends here: the camera wrote its photo to cameraImageUri.
        // A non-OK result gives the page null.
        if (results != null) {
            filePathArrayCallback.onReceiveValue(results);
            filePathArrayCallback = null;
        } else {
            // Covers an OK result whose intent has neither clip data nor a data string.
            Uri[] mResultUris = resultCode == Activity.RESULT_OK ? new Uri[]{cameraImageUri} : null;
            // fall back to the camera image uri
            filePathArrayCallback.onReceiveValue(mResultUris);
            filePathArrayCallback = null;
        }
    }

    /**
     * Private and empty; the call in prepareActivity reaches only this method.
     */
    private void inflateTabLayout() {
    }

}
