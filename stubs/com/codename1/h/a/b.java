package com.codename1.h.a;

/** Stand-in: a native interface that the app registers. */
public interface b {}
