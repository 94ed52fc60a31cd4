/*
 * Joins two path fragments with one '/' between them, returning either argument unchanged when the
 * other is null or empty.
 */
package android.common;

import android.text.TextUtils;

public class PathUtil {
    // 空的Object数组
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public static String join(String aPath, String anotherPath) {
        String joinedPath;

        if (TextUtils.isEmpty(aPath)) {
            // aPath为空, 直接返回原始参数
            joinedPath = anotherPath;
        } else if (TextUtils.isEmpty(anotherPath)) {
            // aPath非空, anotherPath为空, 直接返回原始参数
            joinedPath = aPath;
        } else {
            boolean endWithSeperator = aPath.charAt(aPath.length() - 1) == '/';
            boolean startWithSeperator = anotherPath.charAt(0) == '/';

            // Only one side has the separator, so plain concatenation gives a single '/': "a/" +
            // "b" and "a" + "/b" both give "a/b".
            if ((endWithSeperator && !startWithSeperator) || (!endWithSeperator && startWithSeperator)) {
                joinedPath = aPath + anotherPath;
            } else if (endWithSeperator && startWithSeperator) {
                // Only one leading '/' is dropped, so "a/" + "/b" gives "a/b", but "a/" + "//b"
                // gives "a//b".
                joinedPath = aPath + anotherPath.substring(1);
            } else {
                joinedPath = aPath + "/" + anotherPath;
            }
        }

        return joinedPath;
    }
}
