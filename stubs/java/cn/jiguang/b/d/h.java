// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls; nothing is done.
package cn.jiguang.b.d;

import android.content.Context;

public final class h {
    private static final h INSTANCE = new h();

    public static h a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }
}
