// Stand-in for the IM SDK's StatusBarNotificationConfig: the notification settings handed to the IM service.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public boolean downTimeToggle;
    // "HH:mm"
    public String downTimeBegin;
    public String downTimeEnd;
}
