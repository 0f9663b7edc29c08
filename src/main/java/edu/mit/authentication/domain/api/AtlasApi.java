package edu.mit.authentication.domain.api;

/**
 * methods that implementation of MIT Altas platform supports
 */
public interface AtlasApi {

    DiplomasResponse getDiplomas();
    EventsResponse getEvents();
    /**
     * Returns the image for one diploma. Its bytes can be written with
     * DiplomaImageResponse.saveToAssets.
     */
    DiplomaImageResponse getDiplomaImage(String diplomaId);
}
