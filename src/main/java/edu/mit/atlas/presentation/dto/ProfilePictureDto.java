/*
 * Describes a profile picture reply: a url, a hasPicture flag and a status string, with unknown
 * keys ignored.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfilePictureDto {

  public ProfilePictureDto() {
  }

  @JsonProperty("url")
  private String url;

  /**
   * This is a boxed Boolean, so a reply without hasPicture leaves null here and getHasPicture can
   * return null; unboxing that straight into a boolean would throw.
   */
  @JsonProperty("hasPicture")
  private Boolean hasPicture;

  @JsonProperty("status")
  private String status;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public Boolean getHasPicture() {
    return hasPicture;
  }

  public void setHasPicture(Boolean hasPicture) {
    this.hasPicture = hasPicture;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
