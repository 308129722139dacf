package com.codename1.s;

/** Stand-in: the framework's Callback. */
public interface c<T> extends m<T> {
    void a(Object source, Throwable err, int status, String message);
}
