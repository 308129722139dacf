package com.codename1.impl.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in: the framework's AndroidNativeUtil. */
public class AndroidNativeUtil {
    public static final List<n> lifecycleListeners = new CopyOnWriteArrayList<>();

    public static void addLifecycleListener(n listener) { lifecycleListeners.add(listener); }
    public static void removeLifecycleListener(n listener) { lifecycleListeners.remove(listener); }
    public static CodenameOneActivity getActivity() { return (CodenameOneActivity) c.context; }
}
