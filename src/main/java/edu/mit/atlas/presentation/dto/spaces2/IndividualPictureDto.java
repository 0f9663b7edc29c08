/*
 * Holds one picture URL string under the key url; it is neither parsed nor checked as a URL.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IndividualPictureDto {
    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
