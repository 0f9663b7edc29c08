/*
 * Converts acknowledgement records between the domain Acknowledge and AcknowledgeDto by passing
 * title, type and text in that order to the other side's constructor. The list helpers apply the
 * single-item conversion to each element in order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Acknowledge;
import edu.mit.atlas.presentation.dto.covid19.AcknowledgeDto;

import java.util.List;
import java.util.stream.Collectors;

public class AcknowledgeDtoMapper {
    public static AcknowledgeDto map(Acknowledge acknowledge){
        return new AcknowledgeDto(
                acknowledge.getTitle(),
                acknowledge.getType(),
                acknowledge.getText());
    }

    public static Acknowledge map(AcknowledgeDto acknowledge){
        return new Acknowledge(
                acknowledge.getTitle(),
                acknowledge.getType(),
                acknowledge.getText());
    }

    /**
     * Turns DTOs into domain objects. The lambda resolves to the AcknowledgeDto overload of map
     * from the element type, and the collected list keeps the input order.
     */
    public static List<Acknowledge> mapList(List<AcknowledgeDto> acks){
        return acks
                .stream()
                .map(ack -> map(ack))
                .collect(Collectors.toList());
    }

    public static List<AcknowledgeDto> mapListTo(List<Acknowledge> acks){
        return acks
                .stream()
                .map(ack -> map(ack))
                .collect(Collectors.toList());
    }
}
