// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls.
package cn.jiguang.b;

public final class a_2 {
    public static final String a_3 = "";
}
