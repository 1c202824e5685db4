/*
 * Lazily created process-wide holder for the signed-in user's token, nickname, avatar, email and
 * region. Each value is null until its setter runs, and all callers share the same instance
 * through getInstance.
 */
package com.alvotor.state;

public class UserSession {
    /**
     * volatile, together with the second null check inside the synchronized block, ensures only
     * one instance is created and that other threads see it fully built.
     */
    private static volatile UserSession instance;

    private String token,nickname, avatar,email, region;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }


    public final void setRegion(String region) { this.region = region; }
    public final String getRegion() { return this.region; }

    public final void setToken(String token) {
        this.token = token;
    }
    public final String getToken() { return this.token; }

    public final void setAvatar(String avatar) { this.avatar = avatar; }
    public final String getAvatar() { return this.avatar; }

    public final void setNickname(String nickname) { this.nickname = nickname; }
    public final String getNickname() { return this.nickname; }

    public final void setEmail(String email) { this.email = email; }
    public final String getEmail() { return this.email; }
}
