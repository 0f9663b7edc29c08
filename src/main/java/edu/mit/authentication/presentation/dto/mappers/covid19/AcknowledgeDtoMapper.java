/*
 * Converts acknowledgement entries between the domain Acknowledge and AcknowledgeDto by copying
 * title, type and text into a new object, and converts lists by applying the matching single-item
 * overload to each element in order.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import edu.mit.authentication.domain.covid19.Acknowledge;
import edu.mit.authentication.presentation.dto.covid19.AcknowledgeDto;

import java.util.List;
import java.util.stream.Collectors;

public class AcknowledgeDtoMapper {
    public static AcknowledgeDto map(Acknowledge acknowledge){
        return new AcknowledgeDto(acknowledge.getTitle(), acknowledge.getType(), acknowledge.getText());
    }

    public static Acknowledge map(AcknowledgeDto dto){
        return new Acknowledge(dto.getTitle(), dto.getType(), dto.getText());
    }

    /**
     * The overload used is chosen by the stream's element type: mapList yields domain objects and
     * mapListTo yields DTOs, and a null list throws NullPointerException from stream().
     */
    public static List<Acknowledge> mapList(List<AcknowledgeDto> list) {
        return list.stream().map(AcknowledgeDtoMapper::map).collect(Collectors.toList());
    }

    public static List<AcknowledgeDto> mapListTo(List<Acknowledge> list) {
        return list.stream().map(AcknowledgeDtoMapper::map).collect(Collectors.toList());
    }
}
