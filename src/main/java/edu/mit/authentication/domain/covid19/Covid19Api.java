/*
 * Declares fetches of the COVID-19 status, with an optional forced refresh, plus texts and
 * features. None of these throws checked exceptions.
 */
package edu.mit.authentication.domain.covid19;

public interface Covid19Api {
    Covid19StatusResponse getCovid19Status();
    Covid19StatusResponse getCovid19Status(boolean forceRefresh);
    CovidTextsResponse getCovid19Texts();

    Covid19FeatureResponse getFeatures();
}
