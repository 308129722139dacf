package com.codename1.p;

/** Stand-in: the framework's PushCallback. */
public interface e {
    void a(String push);

    void b(String deviceId);

    void a(String message, int code);
}
