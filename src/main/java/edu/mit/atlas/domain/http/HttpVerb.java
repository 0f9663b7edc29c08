package edu.mit.atlas.domain.http;

/**
 * HTTP methods/verbs/actions used to request the behavior be performed on ... something
 */
public enum HttpVerb {
  /**
   * The declaration order fixes the ordinal() values, so inserting a constant shifts every ordinal
   * after it.
   */
  GET,
  POST,
  PUT,
  DELETE,
  HEAD,
  OPTIONS
}
