/*
 * Two untyped static slots with no locking; any code may read or replace them.
 */
package session;

/**
 * In-memory login state, cleared at logout.
 */
public class UserSession {
    public static Object account;
    public static Object info;
}
