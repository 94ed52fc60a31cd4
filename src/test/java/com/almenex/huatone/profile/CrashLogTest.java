/*
 * Checks that an uncaught exception on a background thread is written to a crash log that counts
 * crashes, and is then passed on to the default handler that was in place before the app set its
 * own. A handler that records each throwable is installed before the tests and the original
 * restored after, so the test can see exactly what was handed on.
 */
package com.almenex.huatone.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app installs its CrashHandler once per class loader, so this class asks for a sandbox of its own
 * (instrumentedPackages) to have MyApplication start after the previous handler below is in place; on a
 * device that is the runtime's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.almenex.crash")
public class CrashLogTest {

    /**
     * Filled by the recording handler from the crashing threads and read only after both threads
     * have been joined.
     */
    private static final List<Throwable> handedOn = new ArrayList<>();
    private static Thread.UncaughtExceptionHandler before;

    @BeforeClass
    public static void installPreviousHandler() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @AfterClass
    public static void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void uncaughtExceptionIsLoggedWithItsCountAndHandedOn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        crashInAThread();
        crashInAThread();

        // getWritePath only serves to find the log directory: its parent holds the crash logs. Two
        // crashes must yield a single file whose first line reads count:2, not two files.
        File[] logs = new File(StorageUtil.getWritePath("x", StorageType.TYPE_LOG)).getParentFile().listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith(".crashlog"));
        try (BufferedReader reader = new BufferedReader(new FileReader(logs[0]))) {
            assertEquals("count:2", reader.readLine());
        }
        // Both crashes must reach the earlier handler, the second still carrying its message.
        assertEquals(2, handedOn.size());
        assertEquals("崩溃", handedOn.get(1).getMessage());
    }

    /**
     * join makes the crash, its logging and its hand-on complete before the caller goes on, so the
     * second crash runs after the first one's log is written.
     */
    private static void crashInAThread() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("崩溃");
        });
        thread.start();
        thread.join();
    }
}
