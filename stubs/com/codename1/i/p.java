package com.codename1.i;

import android.util.Log;

/** Stand-in: the framework's Log, to android.util.Log; the log upload is not rebuilt. */
public class p {
    public static void a(String text) { Log.i("CN1", text); }
    public static void a(Throwable err) { Log.e("CN1", String.valueOf(err), err); }
    public static void b(boolean crashProtection) {}
    public static void b() {}
    public static void c() {}
}
