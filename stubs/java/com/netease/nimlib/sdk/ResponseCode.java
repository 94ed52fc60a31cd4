// Stand-in for the IM SDK's ResponseCode: the result codes the in-memory IM service answers with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    // wrong account or token
    int RES_EUIDPASS = 302;
    int RES_ENONEXIST = 404;
    // not logged in
    int RES_ETIMEOUT = 408;
    int RES_EXCEPTION = 1000;
}
