// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls; nothing is done.
package cn.jiguang.b.d;

import android.content.Context;

public final class c {
    public static void a(Context context, String action) {
    }
}
