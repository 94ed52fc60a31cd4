// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls.
package cn.jiguang.b.b;

final class a {
    static final String b = "";
}
