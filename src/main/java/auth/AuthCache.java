/*
 * Plain static holder: the token and the signing secret live for the whole process and are read
 * and written directly, with no accessors.
 */
package auth;

/**
 * Auth values kept in memory; cleared (null) at login so they are read again from the prefs.
 */
public class AuthCache {
    public static String token;
    public static String signSecret;
}
