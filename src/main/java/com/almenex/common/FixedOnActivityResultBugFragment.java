/*
 * After handling an activity result itself, passes it on to each non-null child fragment of its
 * child fragment manager.
 */
package com.almenex.common;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 嵌套的子 Fragment 收不到 onActivityResult，这里转交给子 Fragment
 */
public class FixedOnActivityResultBugFragment extends Fragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment child : getChildFragmentManager().getFragments()) {
            // The fragment list can hold null slots, which are skipped.
            if (child != null) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
