// Stand-in for JPush's TagAliasCallback: the outcome of setAlias / setTags (0 is success), on the main thread.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
