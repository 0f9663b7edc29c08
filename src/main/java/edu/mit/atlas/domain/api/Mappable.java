/*
 * Converts a domain object to its DTO type U and sets it back from one.
 */
package edu.mit.atlas.domain.api;

public interface Mappable <U>{
    U toDto();
    Mappable setFromDto(U dto);
}
