// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls (a request it hands to h).
package cn.jiguang.b.b;

final class i {
}
