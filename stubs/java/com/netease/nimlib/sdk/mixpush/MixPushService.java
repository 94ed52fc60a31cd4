// Stand-in for the IM SDK's MixPushService: the push no-disturb period kept by the IM service.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MixPushService {
    boolean isPushNoDisturbConfigExist();

    InvocationFuture<Void> setPushNoDisturbConfig(boolean enable, String startTime, String stopTime);
}
