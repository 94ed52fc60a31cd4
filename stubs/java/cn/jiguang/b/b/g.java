// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls.
package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicBoolean;

final class g {
    static final AtomicBoolean b_3 = new AtomicBoolean();
}
