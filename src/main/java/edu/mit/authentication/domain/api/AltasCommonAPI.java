package edu.mit.authentication.domain.api;

/**
 * Common interface for the MIT Atlas API implementations
 *
 */
public interface AltasCommonAPI {
}
