package edu.mit.atlas.domain.texts;

public interface TextApi {
    /**
     * Language, app context and the global flag are all passed on every request.
     */
    TextsResponse getTexts(String language, String appContext, boolean global);
}
