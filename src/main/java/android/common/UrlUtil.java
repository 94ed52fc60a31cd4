/*
 * Joins a base URL and a relative part with a single '/' between them.
 */
package android.common;

import android.text.TextUtils;

public class UrlUtil {

    public static String join(String basePart, String anotherPart) {
        String joinedUrl = null;

        if (!TextUtils.isEmpty(basePart) && !TextUtils.isEmpty(anotherPart)) {
            if (!basePart.endsWith("/")) {
                basePart += "/";
            }

            if (anotherPart.startsWith("/")) {
                anotherPart = anotherPart.substring(1);
            }

            joinedUrl = basePart + anotherPart;
        }

        return joinedUrl;
    }
}
