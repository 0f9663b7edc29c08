/*
 * Storage contract for the access token and account status, plus a base URL. Each save reports
 * success as a boolean.
 */
package edu.mit.registration.core.domain;

public interface Settings {

    String getAccessToken();

    boolean saveAccessToken(String token);

    Status getAccountStatus();

    boolean saveAccountStatus(Status status);

    String getBaseUrl();
}
