/*
 * Links one person, held as a nested IndividualDto, to a reservation through reserve_guid,
 * alongside its own id; ReserveDto, ReservePersonDto and ReservePostDto each hold a list of these.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteeDto {

    @JsonProperty("id")
    private String id;

    /**
     * The field and its accessors keep the snake_case name, so both the bean name and the JSON key
     * are reserve_guid, while the reserve types store the same key in a camelCase field.
     */
    @JsonProperty("reserve_guid")
    private String reserve_guid;

    @JsonProperty("individual")
    private IndividualDto individual;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReserve_guid() {
        return reserve_guid;
    }

    public void setReserve_guid(String reserve_guid) {
        this.reserve_guid = reserve_guid;
    }

    public IndividualDto getIndividual() {
        return individual;
    }

    public void setIndividual(IndividualDto individual) {
        this.individual = individual;
    }

    @Override
    public String toString() {
        return "InviteeDto{" +
                "id='" + id + '\'' +
                ", reserve_guid='" + reserve_guid + '\'' +
                ", individual=" + individual +
                '}';
    }
}
