/*
 * Gives each request kind a fixed path string; TOKEN_AUTH and TOKEN_REFRESH share one token path,
 * so only the constant tells them apart.
 */
package edu.mit.atlas.domain.cognito;

public enum CognitoPathType {

    AUTHORIZE("/oauth2/authorize"),
    TOKEN_AUTH("/oauth2/token"),
    TOKEN_REFRESH("/oauth2/token"),
    USERINFO("/oauth2/userInfo"),
    LOGIN("/login"),
    LOGOUT("/logout");


    private final String path;

    CognitoPathType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
