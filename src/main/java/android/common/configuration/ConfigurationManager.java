/*
 * Exposes a single static entry point that opens the shared configuration store for a given
 * context.
 */
package android.common.configuration;

import android.content.Context;

import java.util.Date;

public class ConfigurationManager {

    private final static Date EPOCH = new Date(0);

    /*
     * Initialize the Configuration store.
     */
    public static void init(Context context) {
        ConfigurationStore.open(context);
    }

}
