/*
 * Declares the fetch calls for events, for diplomas and for one diploma's image by id.
 */
package edu.mit.atlas.domain.api;

public interface AtlasApi {
    EventsResponse getEvents();
    DiplomasResponse getDiplomas();
    DiplomaImageResponse getDiplomaImage(String diplomaId);
}
