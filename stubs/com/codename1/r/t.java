package com.codename1.r;

import android.content.Intent;

import com.codename1.i.p;
import com.codename1.impl.android.AndroidNativeUtil;
import com.codename1.impl.android.CodenameOneActivity;
import com.codename1.impl.android.c;
import com.codename1.r.b.a;
import com.codename1.r.b.b;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in: the framework's Display. */
public class t {
    private static t instance;
    private final ExecutorService serial = Executors.newSingleThreadExecutor();
    private final Map<String, String> properties = new HashMap<>();
    volatile y current;

    public static synchronized t c() {
        if (instance == null) {
            instance = new t();
        }
        return instance;
    }

    public static boolean b() { return c.context != null; }
    public void b(String key, String value) { properties.put(key, value); }
    public String a(String key, String defaultValue) { return properties.getOrDefault(key, defaultValue); }
    public void a(Runnable r) { serial.execute(r); }
    public y B() { return current; }
    public String Y() { return "and"; }
    public void e(boolean on) {}

    /** The storage cache is the app's cache folder. */
    public void ab() {
        for (File file : c.context.getCacheDir().listFiles()) {
            file.delete();
        }
    }

    /** The listener gets the picked picture's path, null when cancelled. */
    public void a(b listener, int type) {
        CodenameOneActivity activity = AndroidNativeUtil.getActivity();
        // Always asks for images and ignores the type argument, unlike the framework, which picks
        // by type.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), e -> {
            String path = null;
            if (e.e() != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(((Intent) e.e()).getData())) {
                    File file = File.createTempFile("gallery", ".img", activity.getCacheDir());
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    path = file.getPath();
                } catch (IOException err) {
                    p.a(err);
                }
            }
            listener.a(new a(path));
        });
    }
}
