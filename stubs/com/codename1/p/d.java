package com.codename1.p;

/** Stand-in: the framework's PushActionsProvider. */
public interface d {}
