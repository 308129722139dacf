package com.codename1.impl.android;

/** Stand-in: the framework's Android LifecycleListener. */
public interface n {}
