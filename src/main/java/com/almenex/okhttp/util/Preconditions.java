/*
 * Throws IllegalArgumentException with a message built by String.format.
 */
package com.almenex.okhttp.util;

public class Preconditions {

    public static void throwIllegalArgument(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
