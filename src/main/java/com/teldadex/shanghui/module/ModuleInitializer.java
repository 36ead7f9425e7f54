/*
 * Initializes the Universal Image Loader singleton with its default configuration, built from the
 * context SDKGlobal holds, so that context must be set before init runs.
 */
package com.teldadex.shanghui.module;

import com.ixtero.android.SDKGlobal;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用模块的初始化，在 SDK 和 UI 组件初始化之后调用
 */
public class ModuleInitializer {

    /**
     * Sets up the image loader the app lists and the me tab use; it must be initialised before
     * any display or cache call.
     */
    public static void init() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(SDKGlobal.getContext()));
    }
}
