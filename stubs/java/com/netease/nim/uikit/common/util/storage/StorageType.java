// Stand-in for NetEase IM UI kit's StorageType: the app-specific sub-folders files are written to.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_LOG("log/");

    final String path;

    StorageType(String path) {
        this.path = path;
    }
}
