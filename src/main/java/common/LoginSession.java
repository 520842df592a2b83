/*
 * Immutable user record plus a static current slot; AuthCallback sets it on login, and it lives
 * only in memory.
 */
package common;

/** The logged-in user of this run of the app; current is null while logged out. */
public final class LoginSession {
    public static LoginSession current;

    public final String username;
    public final String nickname;

    public LoginSession(String username, String nickname) {
        this.username = username;
        this.nickname = nickname;
    }
}
