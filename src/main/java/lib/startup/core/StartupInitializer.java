/*
 * A static init hook that leaves the given Context untouched.
 */
package lib.startup.core;

import android.content.Context;

/**
 * Startup hook run first by AppInitTask. Nothing needs initialising yet.
 */
public class StartupInitializer {

    public static void init(Context context) {
    }
}
