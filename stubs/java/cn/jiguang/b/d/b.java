// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls; what it is handed is dropped.
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

public final class b {
    public static void a() {
    }

    public static void a(Context context, String target, Bundle data) {
    }
}
