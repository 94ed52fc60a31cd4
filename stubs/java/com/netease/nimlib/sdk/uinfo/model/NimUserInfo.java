// Stand-in for the IM SDK's NimUserInfo: an IM user's account and display name.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
    String getAccount();

    String getName();
}
