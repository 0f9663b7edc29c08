package edu.mit.authentication.domain.api;

/**
 * Answer of AtlasApi, which nothing in this module implements; it carries the base fields only.
 */
public class DiplomasResponse extends ApiResponseBase {
}
