/*
 * Converts text entries from TextDataDto to TextData, singly or as a list; this class has no
 * reverse direction.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.texts.TextData;
import edu.mit.atlas.presentation.dto.texts.TextDataDto;

import java.util.List;
import java.util.stream.Collectors;

public class TextMapper {

    /**
     * Copies appId, assignmentTypeId, text and textId into a new TextData.
     */
    public static TextData map(TextDataDto dto) {
        TextData domain = new TextData();
        domain.setAppId(dto.getAppId());
        domain.setAssignmentTypeId(dto.getAssignmentTypeId());
        domain.setText(dto.getText());
        domain.setTextId(dto.getTextId());
        return domain;
    }

    /**
     * Order is kept, and an empty list yields an empty list.
     */
    public static List<TextData> mapFromDtoList(List<TextDataDto> dtoList) {
        return dtoList.stream().map(TextMapper::map).collect(Collectors.toList());
    }

}
