/*
 * InputPanel calls onTextChanged after each edit of its message box.
 */
package com.teldadex.sdk.uikit.session.module.input;

import android.text.Editable;

/**
 * 输入框文字变化：在 start 处插入或删除了 count 个字
 */
public abstract class InputTextWatcher {

    public abstract void onTextChanged(Editable editable, int start, int count);
}
