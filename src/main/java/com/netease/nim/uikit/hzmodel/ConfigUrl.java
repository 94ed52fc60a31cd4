/*
 * Plain holder for one configuration entry, which PreferenceUtils parses from a stored JSON list.
 */
package com.netease.nim.uikit.hzmodel;

public class ConfigUrl {
    public int ID;
    public int State;
    public String Description;
    public String ConfigValue;
}
