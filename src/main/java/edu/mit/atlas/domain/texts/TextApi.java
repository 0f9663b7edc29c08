package edu.mit.atlas.domain.texts;

public interface TextApi {
    /**
     * The app id and language are passed on every request; forceReload skips the cached texts.
     */
    TextsResponse getTexts(String appId, String language, boolean forceReload);
}
