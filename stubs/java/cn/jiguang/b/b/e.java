// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls; nothing here runs f.
package cn.jiguang.b.b;

import android.content.Context;

final class e {
    Context h_3;
    Link a_3;

    void e() {
    }

    static void access$3800(e owner, long value) {
    }

    static void access$3900(e owner, long value, int arg) {
    }

    static void access$4000(e owner, boolean on) {
    }

    static void access$4100(e owner) {
    }

    static void access$4200(e owner, long value) {
    }

    static void access$4400(e owner, long value) {
    }

    static void access$4500(e owner) {
    }

    interface Link {
        void c();
    }
}
