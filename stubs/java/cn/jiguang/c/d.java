// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls: a logger over android.util.Log.
package cn.jiguang.c;

import android.util.Log;

public final class d {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void h(String tag, String msg) {
        Log.e(tag, msg);
    }
}
