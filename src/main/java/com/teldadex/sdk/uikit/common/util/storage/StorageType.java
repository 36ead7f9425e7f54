/*
 * Kinds of storage folder; each value holds its subfolder name under the root.
 */
package com.teldadex.sdk.uikit.common.util.storage;

/**
 * 存储目录类型，值为根目录下的子目录名
 */
public enum StorageType {
    TYPE_LOG("log");

    final String dirName;

    StorageType(String dirName) {
        this.dirName = dirName;
    }
}
