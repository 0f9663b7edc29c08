/*
 * Maps each Cognito endpoint kind to a relative path with no host. TOKEN_AUTH and TOKEN_REFRESH
 * share "/oauth2/token", so only the constant tells them apart.
 */
package edu.mit.authentication.domain.cognito;

public enum CognitoPathType {
    AUTHORIZE("/oauth2/authorize"),
    TOKEN_AUTH("/oauth2/token"),
    TOKEN_REFRESH("/oauth2/token"),
    USERINFO("/oauth2/userInfo"),
    LOGIN("/login"),
    LOGOUT("/logout")
    ;

    private final String path;

    CognitoPathType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
