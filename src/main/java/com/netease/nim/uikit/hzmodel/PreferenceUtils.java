/*
 * A static wrapper over the private SharedPreferences file "htconfig". init must run before any
 * other method, because settings and editor stay null until then. All writes share one editor.
 * Most setters commit at once, and fastjson converts the stored user and configuration list to and
 * from JSON strings. Beyond these, it keeps login, sound and vibrate flags, typed get/set helpers
 * for arbitrary keys, and shared key constants.
 */
package com.netease.nim.uikit.hzmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreferenceUtils {
    /**
     * All setters share this one editor, so anything staged without a commit is written by the
     * next commit from any method.
     */
    static SharedPreferences.Editor editor;
    static SharedPreferences settings;
    public static String KeyConfigUrls = "configurls";

    /**
     * In-memory cache of the configuration list; once it is non-null, stored preferences are no
     * longer read for it.
     */
    public static List<ConfigUrl> configUrls;
    /**
     * Returns the cache if it is set. Otherwise it parses the stored JSON array, keeps it in the
     * cache and returns it. A missing or empty value gives null.
     */
    public static List<ConfigUrl> getConfigUrls() {
        if (configUrls != null) {
            return configUrls;
        }

        String jsonUrls = settings.getString(KeyConfigUrls,null);
        if (!TextUtils.isEmpty(jsonUrls)) {
            configUrls = JSON.parseArray(jsonUrls,ConfigUrl.class);
            return configUrls;
        }

        return null;
    }

    /**
     * Updates the cache at once, but the JSON is only staged on the shared editor; it reaches
     * storage with the next commit, for example from setIsLogin.
     */
    public static void setConfigUrls(List<ConfigUrl> data) {
        configUrls = data;
        editor.putString(KeyConfigUrls,JSON.toJSONString(data));
    }

    /**
     * Only the first call takes effect, and the context passed then opens the preferences file.
     */
    public static void init(Context context) {
        if (settings != null) {
            return;
        }
        settings = context.getSharedPreferences("htconfig",
                Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    public static String KeyUser = "user";
    public static void setUser(String jsonString){

        editor.putString(KeyUser, jsonString);
        editor.commit();
    }
    /**
     * A null user is stored as an empty string, which getUser and getUserStr then read back as
     * null.
     */
    public static void setUser1(User user){
        String jsonString = null;
        if (user != null) {
            jsonString = JSON.toJSONString(user);
        }
        editor.putString(KeyUser, jsonString == null ? "" : jsonString);
        editor.commit();
    }

    //去掉字符串里的空格、回车、换行符、制表符
    private static String removeSpace(String str){
        String dest = "";
        if(str != null){
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Parses a new User from the stored JSON on each call, with no caching. A missing or empty
     * value gives null.
     */
    public static User getUser(){
        String jsonString = settings.getString(KeyUser,"");
        if (TextUtils.isEmpty(jsonString)){
            return null;
        }

        return JSON.parseObject(jsonString,User.class);
    }

    public static String getUserStr() {
        String jsonString = settings.getString(KeyUser, "");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        return jsonString;
    }

    public static String KeyIsLogin = "islogin";
    public static boolean setIsLogin(boolean isLogin){
        editor.putBoolean(KeyIsLogin,isLogin);
        return editor.commit();
    }
    public static boolean isLogin(){
        return settings.getBoolean(KeyIsLogin,false);
    }


    /**
     * Passing null to putString removes those keys. The in-memory configUrls list is not reset, so
     * getConfigUrls keeps returning whatever was cached.
     */
    public static void clearData() {
        editor.putString(KeyConfigUrls,null).commit();
        PreferenceUtils.setUser(null);
        PreferenceUtils.setIsLogin(false);
    }

    public static String KeySound = "sound";
    public static boolean setHasSound(boolean hasSound){
        editor.putBoolean(KeySound,hasSound);
        return editor.commit();
    }
    /**
     * Sound and vibrate both default to enabled until a value is stored.
     */
    public static boolean getHasSound(){
        return settings.getBoolean(KeySound,true);
    }

    public static String KeyVibrate = "Vibrate";
    public static boolean setHasVibrate(boolean hasVibrate){

        editor.putBoolean(KeyVibrate,hasVibrate);
        return editor.commit();
    }
    public static boolean getHasVibrate(){
        return settings.getBoolean(KeyVibrate,true);
    }

    public static String KeyIgnoreAppVersion = "skipVersion";

    public static String KeyUserHistory = "UserHistory";

    /**获取bool值*/
    public static boolean getBooleanValue(String key ,boolean defValue) {
        return settings.getBoolean(key,defValue);
    }

    /**获取int值*/
    public static int getIntValue(String key ,int defValue) {
        return settings.getInt(key, defValue);
    }

    /**获取long值*/
    public static long getLongValue(String key, long defValue) {
        return settings.getLong(key, defValue);
    }

    /**存储long值*/
    public static void setLongValue(String key, long value) {
        editor.putLong(key, value).commit();
    }

    /**获取String值*/
    public static String getStringValue(String key, String defValue) {
        return settings.getString(key, defValue);
    }

    /**存储bool值*/
    public static void setBooleanValue(String key,boolean value){
        editor.putBoolean(key,value).commit();
    }

    //存储int值
    public static void setIntValue(String key,int value){
        editor.putInt(key,value).commit();
    }

    //存储String值
    public static void setStringValue(String key, String value){
        editor.putString(key,value).commit();
    }


    public static final String KeyIsRefresh = "homeRefresh0";
    public static final String KeyRefreshHome = "homeRefresh1";
    public static final String KeyRefreshWork = "homeRefresh2";
    public static final String KeyRefreshIMMsg = "homeRefresh3";
    public static final String KeyRefreshContact = "homeRefresh4";
    public static final String KeyRefreshProfile = "homeRefresh5";

    public static final String KeyIsUnZip = "homeCacheIsUnZip";
    public static String KeyHomeDownloadVersion = "homeCacheZipVersion";
    public static final String KeyHomeCacheDefVersion = "homeCacheDefVer";
    public static final String KeyHomeCacheEnable = "homeCacheEnable";
}
