// Stand-in for the IM SDK's TeamFieldEnum: the team fields a client may change.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Extension
}
