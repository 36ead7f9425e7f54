/*
 * Shows the signed-in account's avatar, name and id on a main tab, opens the settings screen, and
 * lets the user pick and upload a new avatar. Tapping the avatar opens a media picker with request
 * code 999 and a 720x720 crop. onActivityResult reads the "file_path" extra and passes it to
 * uploadAvatar, which posts the file as multipart through Retrofit and then stores an avatar URL
 * on the profile through UserUpdateHelper. uploadFuture, the loading dialog and a 30-second
 * timeout runnable are the shared upload state. cancelUpload and resetUpload clear that state and
 * reload the avatar through inflateTabLayout.
 */
package com.teldadex.shanghui.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldadex.sdk.uikit.AccountManager;
import com.teldadex.sdk.uikit.util.tools.toast.ToastHelper;
import com.teldadex.sdk.uikit.cache.AppCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.media.picker.MediaPicker;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.shanghui.R;
import com.teldadex.shanghui.login.RetrofitService;
import com.teldadex.shanghui.main.activity.SettingsActivity;
import com.teldadex.shanghui.user.helper.UserUpdateHelper;
import com.teldadex.shanghui.utils.retrofit.RetrofitHelper;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.nos.NosService;
import com.ixtero.android.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人主页fragment
 */
public class MeFragment extends MainTabFragment {

    /**
     * Request code for SettingsActivity, checked before the picker code 999, so any result from
     * settings refreshes the header whatever its resultCode.
     */
    private static final int REQUEST_SETTINGS = 2333;

    /**
     * Fragment found under R.id.me_fragment in the host activity during initViews; refresh()
     * forwards to it only when it is a different instance.
     */
    private MeFragment meFragment;

    private HeadImageView headImage;
    private TextView nameText;
    private TextView idText;

    /**
     * Profile for account, filled by inflateTabLayout either from the cache or from a remote
     * request.
     */
    private IxteRoUserInfo userInfo;
    /**
     * Assigned near the end of initViews, so inflateTabLayout relies on initViews having run
     * first.
     */
    private String account;

    public MeFragment() {
        setContainerId(R.layout.me_fragment);
    }

    /**
     * A non-null value marks an upload in progress, and only then can cancelUpload act; it is set
     * at the end of uploadAvatar and cleared by resetUpload.
     */
    AbortableFuture<String> uploadFuture;
    /**
     * Posted 30 seconds after an upload starts; if the upload is still pending at that point, it
     * is aborted with the update-failed message.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            cancelUpload(R.string.user_info_update_failed);
        }
    };

    /**
     * Does nothing when no upload is pending, so a timeout or cancel that arrives after
     * resetUpload shows no toast; otherwise it aborts, shows resId and resets.
     */
    private void cancelUpload(int resId) {
        if (uploadFuture != null) {
            uploadFuture.abort();
            ToastHelper.showTextRes(resId);
            resetUpload();
        }
    }

    /**
     * Reloads the avatar once the account's profile is known, either at once from the cache or
     * after a remote request succeeds; remote errors only show a toast with the exception or code.
     */
    private void inflateTabLayout() {
        userInfo = UcUserInfoCache.getInstance().getUserInfo(account);
        if (userInfo == null) {
            UcUserInfoCache.getInstance().requestUserInfo(account, new RequestCallback<IxteRoUserInfo>() {
                @Override
                public void onSuccess(IxteRoUserInfo param) {
                    userInfo = param;
                    refreshHeadImage();
                }

                @Override
                public void onException(Throwable exception) {
                    ToastHelper.showError("getUserInfoFromRemote exception:" + exception);
                }

                @Override
                public void onFailed(int code) {
                    ToastHelper.showError("getUserInfoFromRemote failed:" + code);
                }
            });
        } else {
            refreshHeadImage();
        }
    }

    /**
     * Shared end of upload outcomes: clearing the future makes later cancelUpload calls no-ops,
     * then the dialog is hidden and the avatar reloaded.
     */
    private void resetUpload() {
        uploadFuture = null;
        LoadingDialog.dismiss();
        inflateTabLayout();
    }

    /**
     * Requests a single square 720x720 crop; 999 is the code onActivityResult matches.
     */
    private void pickAvatar() {
        MediaPicker.PickerOptions options = new MediaPicker.PickerOptions();
        options.titleResId = R.string.set_head_image;
        options.crop = true;
        options.multiSelect = false;
        options.cropWidth = 720;
        options.cropHeight = 720;
        MediaPicker.startPicker(getActivity(), 999, options);
    }

    private void refreshHeadImage() {
        // Loads by AccountManager's current account rather than from userInfo, so a fetched
        // profile only triggers the reload.
        headImage.loadAvatar(AccountManager.getAccount());
    }

    @Override
    protected void initViews() {
        // refresh() forwards to whatever fragment is registered under R.id.me_fragment, if another one is.
        meFragment = (MeFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.me_fragment);
        headImage = (HeadImageView) getView().findViewById(R.id.iv_me_person_headerimage);
        nameText = (TextView) getView().findViewById(R.id.tv_me_personal_name);
        idText = (TextView) getView().findViewById(R.id.tv_me_personal_id);
        headImage.loadAvatar(AccountManager.getAccount());
        // The header text formats the cached user name and the account id into string resources.
        nameText.setText(String.format(getResources().getString(R.string.use_name), UcUserInfoCache.getInstance().getUserName(AccountManager.getAccount())));
        idText.setText(String.format(getResources().getString(R.string.personal_id), AccountManager.getAccount()));
        account = AccountManager.getAccount();

        RelativeLayout rl = getView().findViewById(R.id.rl_me_setting);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result returns to this fragment's onActivityResult under REQUEST_SETTINGS.
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), REQUEST_SETTINGS);
            }
        });
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            headImage.loadAvatar(AccountManager.getAccount());
            nameText.setText(String.format(getResources().getString(R.string.personal_name), UcUserInfoCache.getInstance().getUserName(AccountManager.getAccount())));
            idText.setText(String.format(getResources().getString(R.string.personal_id), AccountManager.getAccount()));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            String file = data.getStringExtra("file_path");
            uploadAvatar(file);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (meFragment != null && meFragment != this) {
            meFragment.refresh();
        }
    }

    /**
     * Returns at once for a null or empty path. The loading dialog can be cancelled by back or an
     * outside touch, and either one goes through cancelUpload. The server file name comes from the
     * current account, so account "alice" gives "alice.jpeg" under childdir userhead.
     */
    private void uploadAvatar(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        //更新头像文件
        File file = new File(path);
        LoadingDialog.show(getActivity(), null, null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelUpload(R.string.user_info_update_cancel);
            }
        }).setCanceledOnTouchOutside(true);
        String baseUrl = AppCache.getInstance().getUploadUrl();
        String uploadUrl = AppCache.getInstance().getAvatarUpdateUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        String mUrl = baseUrl + "?action=avatar&auth_token="
                + SDKSharedPreferences.getInstance().getAccessToken() +
                "&childdir=userhead" +
                "&funame=" + SDKGlobal.currAccount() + ".jpeg" + "&ftype=image" + "&fileencode=utf-8/";
        // Retrofit needs a base URL ending in "/", hence the appended slash; the full upload URL
        // is passed with each call.
        RetrofitService service = RetrofitHelper.create(baseUrl + "/").create(RetrofitService.class);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes in the multipart part named "photo" and keeps its local file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
        service.getUploadRes(mUrl, RequestBody.create(MediaType.parse("multipart/form-data"), "this is description"), body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String baseResponse = response.body();
                // Only HTTP 200 counts as success; any other status, such as 500, shows the
                // failure toast and resets.
                if (response.code() == 200) {
                    String url = uploadUrl + "?action=avatar&id=" + SDKGlobal.currAccount();
                    UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // Clearing both image caches forces the next avatar load to fetch the
                            // new picture instead of the cached one.
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                            // Only result code 200 resets here; any other code shows the failure
                            // toast.
                            if (code == 200) {
                                ToastHelper.showSuccessRes(R.string.head_update_success);
                                resetUpload();
                            } else {
                                ToastHelper.showErrorRes(R.string.head_update_failed);
                            }
                        }
                    });
                } else {
                    ToastHelper.showErrorRes(R.string.user_info_update_failed);
                    resetUpload();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastHelper.showErrorRes(R.string.user_info_update_failed);
                resetUpload();
            }
        });

        // Arms the timeout on the calling thread's looper; if 30 seconds pass before resetUpload
        // clears uploadFuture, cancelUpload aborts the upload.
        new Handler().postDelayed(timeoutRunnable, 30 * 1000);
        // Also uploads the same file to the NOS service as image/jpeg; cancelUpload aborts this
        // future.
        uploadFuture = UcSTARSDKClient.getService(NosService.class).upload(file, "image/jpeg");
    }
}
