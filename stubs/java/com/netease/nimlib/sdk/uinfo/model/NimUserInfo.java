// Stand-in for the IM SDK's NimUserInfo: an IM user's display name.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
    String getName();
}
