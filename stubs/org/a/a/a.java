package org.a.a;

/** Stand-in: a native interface that the app registers. */
public interface a {}
