package com.almenex.common;

public class AppConfig {

	public static final String huatongStr = "华通";

    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String BASE_URL = "https://api.example:10803/"; //正式地址

    // the page the forced update opens
    public static String DOWNLOAD_URL = "http://www.app.example";
}
