/*
 * Holds a UiMarker listener for config URL requests and offers requestGetUrl, which takes the
 * ConfigUrlParser for the request.
 */
package com.almenex.huatone.mode;

import com.almenex.UI.UiMarker;
import com.almenex.huatone.response.ConfigUrlParser;

public class ConfigUrlHttpMode {

    private UiMarker listener;//由负责展示网络层返回结果给UI界面的类

    public ConfigUrlHttpMode(UiMarker listener) {
        this.listener = listener;
    }

    public void requestGetUrl(ConfigUrlParser parser) {

    }
}
