package edu.mit.atlas.domain.api;

import java.util.Map;
import java.util.List;

/**
 * The method names are passed as the action argument. The overloads add, in order, the accepted
 * response codes, then either a query string or query parameters.
 */
public interface BaseApi {
    String GET = "GET";
    String POST = "POST";
    String DELETE = "DELETE";
    String PUT = "PUT";

    <T extends Mappable, U>ApiResponse sendApiRequest(String action, String urlString, T requestObject, Class<U> returnObject);

    <T extends Mappable, U>ApiResponse sendApiRequest(String action, String urlString, T requestObject, Class<U> returnObject, List<Integer> expectedResponses);

    <T extends Mappable, U>ApiResponse sendApiRequest(String action, String urlString, T requestObject, Class<U> returnObject, List<Integer> expectedResponses, String queryString);

    <T extends Mappable, U>ApiResponse sendApiRequest(String action, String urlString, T requestObject, Class<U> returnObject, List<Integer> expectedResponses, Map queryParameters);
}
