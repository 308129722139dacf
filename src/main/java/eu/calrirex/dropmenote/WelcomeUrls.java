/*
 * Holds the welcome page URLs; the v parameter is the class-load time in milliseconds, so it stays
 * fixed for the whole process.
 */
package eu.calrirex.dropmenote;

public class WelcomeUrls {
    public static final String welcomeUrl = "https://app.webnotes.example/welcome.html?v=" + System.currentTimeMillis();
    public static final String welcomeUrlAlt = "https://app.webnotes.example/welcome.html?v=" + System.currentTimeMillis();
}
