// Stand-in for a push-core internal that cn/jiguang/b/b/f.java names: just the members f calls; the requests it is handed are dropped.
package cn.jiguang.b.b;

final class h {
    private static final h INSTANCE = new h();

    static h a() {
        return INSTANCE;
    }

    void b(byte[] data, String text, int value) {
    }

    void a(long id, String text, Object obj) {
    }

    void b(i request) {
    }

    void a(i request) {
    }
}
