package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.common.ImageResponse;
import edu.mit.atlas.domain.covid19.prescreen.JobTypeRoleResponse;
import edu.mit.atlas.domain.covid19.prescreen.Person;
import edu.mit.atlas.domain.covid19.prescreen.PersonResponse;
import edu.mit.atlas.domain.covid19.prescreen.RelationshipTypeResponse;
import edu.mit.atlas.domain.covid19.travel.TravelArrangement;
import edu.mit.atlas.domain.covid19.travel.TravelArrangementResponse;

import java.io.IOException;

/**
 * Backend calls for travel arrangements, job type roles, relationship types, family members,
 * person records and images. Only updateAccessToken declares a checked exception. The other calls
 * return response objects, and those typed as ApiResponseBase carry top-level error information.
 * uploadImage and getImage take the image's URL. createPerson takes isUpdate to choose PUT
 * instead of POST for the save.
 */
public interface Covid19Api {

    /**
     * Get all of the travel arrangements for the current user.
     *
     * @return list of {@link edu.mit.atlas.domain.covid19.travel.TravelArrangement}
     */
    TravelArrangementResponse getTravelArrangements();

    /**
     * Get all the job type roles.
     *
     * @return jobType and role information
     */
    JobTypeRoleResponse getJobTypeRoles();

    /**
     * Get all the relationship types.
     *
     * @return relationship type information
     */
    RelationshipTypeResponse getRelationshipTypes();

    /**
     * Retrieves all dependents (family members) from backend
     *
     * @return {@link PersonResponse} containing a list of {@link Person}
     */
    PersonResponse getFamilyMembers();

    /**
     * Save a single travel arrangement record.
     *
     * @param ta TravelArrangement
     * @param isUpdate true/false
     * @return API response with top level error information
     */
    ApiResponseBase saveTravelArrangement(TravelArrangement ta, boolean isUpdate);

    /**
     * Cancel a single travel arrangement record.
     *
     * @param id arrangement to cancel
     * @return API response with top level error information
     */
    ApiResponseBase cancelTravelArrangement(String id);

    /**
     * Updates the access token.
     *
     * @return boolean indicating if the token was successfully updated or not
     * @throws IOException when there is a network communication error
     */
    boolean updateAccessToken() throws IOException;

    /**
     * Save the person.
     *
     * @param person person to save
     * @param isUpdate use the PUT method
     * @return #{@link PersonResponse}
     */
    PersonResponse createPerson(Person person, boolean isUpdate);

    /**
     * Delete the family member.
     * @param person
     * @return #{@link ApiResponseBase}
     */
    ApiResponseBase deletePerson(Person person);

    /**
     * uploads an image
     * @param urlString URL the image is uploaded to
     * @param image the image data
     * @param contentType the type of image (jpeg, png, etc.)
     * @return ApiResponseBase
     */
    ApiResponseBase uploadImage (String urlString, byte[] image, String contentType);

    /**
     * gets an image
     * @param urlString URL of the image
     * @return {@link ImageResponse} which includes the image bytes
     */
    ImageResponse getImage(String urlString);
}
