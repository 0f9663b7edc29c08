/*
 * Link text and a URL that a task carries as its more-information part, read by Jackson with
 * unknown properties ignored; the URL stays an unparsed string.
 */
package edu.mit.onboarding.core.presentation.dto.tasks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoreInformationDto {

    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
