/*
 * A single shared Runnable that WebAppController.setupTheme passes to t.c().a; every run calls
 * t.c().ab() and keeps no state of its own.
 */
package eu.calrirex.dropmenote;

import com.codename1.r.t;

final class ClearCacheTask implements Runnable {
    private static final ClearCacheTask INSTANCE = new ClearCacheTask();
    private ClearCacheTask() {}
    public static Runnable getInstance() { return INSTANCE; }

    @Override
    public void run() {
        t.c().ab();
    }
}
