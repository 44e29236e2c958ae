/*
 * Two public fields and no logic; instance starts null until something assigns it.
 */
package thirdparty;

import android.content.Context;

/**
 * Holder for the Bugly upgrade set-up: one instance, created on the first initServices, carrying
 * the application context its listeners report to.
 */
public class BetaConfig {
    public static BetaConfig instance;

    public Context context;
}
