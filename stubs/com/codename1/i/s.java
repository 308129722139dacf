package com.codename1.i;

import com.codename1.r.b.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in: the framework's NetworkManager. */
public class s {
    private static final s INSTANCE = new s();
    private ExecutorService threads = Executors.newSingleThreadExecutor();
    private final List<b> errorListeners = new CopyOnWriteArrayList<>();

    public static s f() { return INSTANCE; }
    public void a(int count) { threads = Executors.newFixedThreadPool(count); }
    public void b(f request) { threads.execute(request::send); }
    public void a(b errorListener) { errorListeners.add(errorListener); }

    void a(f request, Exception error) {
        r event = new r(request, error);
        for (b listener : errorListeners) {
            if (!event.consumed) {
                listener.a(event);
            }
        }
    }
}
