/*
 * Links an id and a reserve guid to a nested Individual and converts the whole tree to and from
 * InviteeDto. The person fields are handled by Individual's own mapping.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.InviteeDto;

public class Invitee implements Mappable<InviteeDto> {
    private String id;
    /**
     * The accessors keep this underscore form, getReserve_guid and setReserve_guid, which are the
     * same names InviteeDto uses.
     */
    private String reserve_guid;
    private Individual individual;

    @Override
    public Invitee setFromDto(InviteeDto inviteeDto) {
        setId(inviteeDto.getId());
        setReserve_guid(inviteeDto.getReserve_guid());
        // Always builds a new Individual, so an InviteeDto without an individual throws
        // NullPointerException inside Individual.setFromDto.
        setIndividual(new Individual().setFromDto(inviteeDto.getIndividual()));
        return this;
    }

    @Override
    public InviteeDto toDto() {
        InviteeDto inviteeDto = new InviteeDto();
        inviteeDto.setId(getId());
        inviteeDto.setReserve_guid(getReserve_guid());
        // The individual must be set first. A fresh Invitee has none, so toDto would throw
        // NullPointerException here.
        inviteeDto.setIndividual(getIndividual().toDto());
        return inviteeDto;
    }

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

    public Individual getIndividual() {
        return individual;
    }

    public void setIndividual(Individual individual) {
        this.individual = individual;
    }

    @Override
    public String toString() {
        return "Invitee{" +
                "id='" + id + '\'' +
                ", reserve_guid='" + reserve_guid + '\'' +
                ", individual=" + individual +
                '}';
    }
}
