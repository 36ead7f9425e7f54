/*
 * Holds one shared instance that is created when the class loads; init does nothing.
 */
package com.teldadex.sdk.uikit.session.emoji;

/**
 * 表情管理。表情是消息里的 Unicode 字符，由系统字体显示，没有表情图要加载。
 */
public class EmojiManager {

    private static final EmojiManager instance = new EmojiManager();

    public static EmojiManager getInstance() {
        return instance;
    }

    public void init() {
    }
}
