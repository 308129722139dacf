package com.codename1.s;

/** Stand-in: the framework's SuccessCallback. */
public interface m<T> {
    void a(T value);
}
