/*
 * Describes one zone and its site for Jackson: zone id, names and enabled flag, a map id, a
 * last-updated string, a nested location object, occupancy counts, and the site's id, name and
 * enabled flag. Unknown keys are ignored, and the class has no logic beyond plain accessors, so
 * any checks on these values happen wherever they are used.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpacesItemDto {
    @JsonProperty("zone_id")
    private String zoneId;
    @JsonProperty("zone_name")
    private String zoneName;
    @JsonProperty("zone_display_name")
    private String zoneDisplayName;
    /**
     * Primitive flags such as this one and siteEnabled read false when their key is absent, the
     * same as an explicit false.
     */
    @JsonProperty("zone_enabled")
    private boolean zoneEnabled;
    @JsonProperty("map_id")
    private String mapId;
    /**
     * Kept as an unparsed string; no date format is checked here.
     */
    @JsonProperty("last_updated")
    private String lastUpdated;
    /**
     * Deserialized from a nested JSON object into SpacesLocationDto; null when the key is missing.
     */
    @JsonProperty("location")
    private SpacesLocationDto location;
    /**
     * The three counts use Integer rather than int, so a missing or null value stays null instead
     * of becoming 0. Code that unboxes them, as in int n = getNumClients(), throws
     * NullPointerException when the value is null.
     */
    @JsonProperty("occupancy_limit")
    private Integer occupancyLimit;
    @JsonProperty("num_clients")
    private Integer numClients;
    @JsonProperty("limit_indicator")
    private Integer limitIndicator;
    @JsonProperty("site_id")
    private String siteId;
    @JsonProperty("site_name")
    private String siteName;
    @JsonProperty("site_enabled")
    private boolean siteEnabled;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneDisplayName() {
        return zoneDisplayName;
    }

    public void setZoneDisplayName(String zoneDisplayName) {
        this.zoneDisplayName = zoneDisplayName;
    }

    public boolean isZoneEnabled() {
        return zoneEnabled;
    }

    public void setZoneEnabled(boolean zoneEnabled) {
        this.zoneEnabled = zoneEnabled;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public Integer getOccupancyLimit() {
        return occupancyLimit;
    }

    public void setOccupancyLimit(Integer occupancyLimit) {
        this.occupancyLimit = occupancyLimit;
    }

    public Integer getNumClients() {
        return numClients;
    }

    public void setNumClients(Integer numClients) {
        this.numClients = numClients;
    }

    public Integer getLimitIndicator() {
        return limitIndicator;
    }

    public void setLimitIndicator(Integer limitIndicator) {
        this.limitIndicator = limitIndicator;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public boolean isSiteEnabled() {
        return siteEnabled;
    }

    public void setSiteEnabled(boolean siteEnabled) {
        this.siteEnabled = siteEnabled;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public SpacesLocationDto getLocation() {
        return location;
    }

    public void setLocation(SpacesLocationDto location) {
        this.location = location;
    }
}
