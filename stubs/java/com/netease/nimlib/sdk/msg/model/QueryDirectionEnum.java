// Stand-in for the IM SDK's QueryDirectionEnum: which side of the anchor message a query reads.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
