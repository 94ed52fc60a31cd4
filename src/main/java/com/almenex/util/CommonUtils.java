/*
 * Null-safe emptiness checks and a dp-to-pixel conversion.
 */
package com.almenex.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collection;

public class CommonUtils {

    /** null、空串或只含空白字符 */
    public static boolean isTextBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isTextEmpty(CharSequence text) {
        // Unlike isTextBlank, whitespace-only text counts as non-empty.
        return TextUtils.isEmpty(text);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
