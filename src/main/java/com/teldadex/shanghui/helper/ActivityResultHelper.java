package com.teldadex.shanghui.helper;

import android.app.Activity;

import com.teldadex.shanghui.util.FileChooserHelper;

/**
 * Hands a web screen's activity results to the page's file chooser, as FileChooserHelper does
 * for the browser tabs.
 */
public class ActivityResultHelper extends FileChooserHelper {

    public ActivityResultHelper(Activity activity) {
        super(activity);
    }
}
