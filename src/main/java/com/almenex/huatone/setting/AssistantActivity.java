/*
 * Shows the helper page with the current image cache size and a clear-cache row. A click clears
 * Glide's memory cache and starts ClearCacheTask on a new thread for the disk cache, which then
 * refreshes the size label and shows a toast.
 */
package com.almenex.huatone.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.common.BaseActivity;
import com.almenex.common.MyApplication;
import com.almenex.huatone.R;
import com.almenex.widget.GlideUtils;

public class AssistantActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout clearCacheLayout;
    /**
     * Package-private so that ClearCacheUiUpdate can refresh it after the disk cache is cleared.
     */
    TextView cacheSizeView;

    @Override
    public int getLayoutId() {
        return R.layout.assistants;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews(){
        clearCacheLayout = findViewByIds(R.id.layout_clearCache);
        cacheSizeView = findViewByIds(R.id.cache_size);
        GlideUtils.setCachSize(cacheSizeView);
        clearCacheLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_clearCache:
                // Glide requires memory clearing on the main thread and disk clearing off it,
                // hence the split between this line and the thread.
                Glide.get(MyApplication.getInstance()).clearMemory();
                new Thread(new ClearCacheTask(AssistantActivity.this)).start();
                break;
        }
    }
}
