/*
 * Lists the HTTP methods the app can name for a request.
 */
package edu.mit.authentication.domain.http;

public enum HttpVerb {
    GET, POST, PUT, DELETE, HEAD, OPTIONS
}
