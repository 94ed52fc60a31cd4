// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls; nothing is done.
package cn.jiguang.e;

import android.content.Context;

public final class a_2 {
    public static void h(Context context) {
    }
}
