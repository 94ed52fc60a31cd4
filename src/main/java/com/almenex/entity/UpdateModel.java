/*
 * Version-check data: latest Android and iOS versions, share text, app link, two version messages
 * and a check flag kept as a string.
 */
package com.almenex.entity;

import java.io.Serializable;

public class UpdateModel implements Serializable {

    public String androidLatestVersion;

    public String iosLatestVersion;

    public String ShareDescription;

    public String appLinkUrl;

    public String ErrorVersionMessage;

    public String NormalVersionMessage;

    public String IsCheckVersion;

}
