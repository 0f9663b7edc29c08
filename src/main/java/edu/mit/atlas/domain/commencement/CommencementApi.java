/*
 * Declares one argument-free call that returns a commencement status response.
 */
package edu.mit.atlas.domain.commencement;

public interface CommencementApi {
    
    CommencementStatusRequestResponse getCommencementStatus();
    
}
