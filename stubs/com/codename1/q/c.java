package com.codename1.q;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: the framework's NativeLookup. */
public class c {
    private static final Map<Class<?>, Class<?>> implementations = new HashMap<>();

    public static void a(Class<?> nativeInterface, Class<?> implementation) {
        implementations.put(nativeInterface, implementation);
    }
}
