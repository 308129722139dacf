package com.google.firebase.iid;

import java.util.UUID;

/** Stand-in: the push service's instance id, handing out this install's token (null: none yet). */
public class FirebaseInstanceId {
    /**
     * A random UUID, not a service-issued token.
     */
    public static String token = UUID.randomUUID().toString();
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId a() { return INSTANCE; }
    public String d() { return token; }
}
