// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls: an emptiness check.
package cn.jiguang.e;

public final class j {
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
