package com.codename1.k;

/** Stand-in: the framework's LocalNotificationCallback. */
public interface b {
    void a(String notificationId);
}
