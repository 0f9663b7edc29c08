/*
 * Converts hold-information instruction items between domain and DTO form by copying the period,
 * icon id, description text id and selected flag. Items can be converted one at a time or as lists
 * that keep input order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.medical.HoldInfoInstructions;
import edu.mit.atlas.presentation.dto.covid19.HoldInfoInstructionsDto;

import java.util.ArrayList;
import java.util.List;

public class HoldInfoInstructionsDtoMapper {
    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.HoldInfoInstructionsDtoMapper";

    /**
     * The selected flag is carried along with the display ids, so the selection state survives a
     * round trip.
     */
    public static HoldInfoInstructionsDto map(HoldInfoInstructions from) {
        HoldInfoInstructionsDto result = new HoldInfoInstructionsDto();

        result.setPeriod(from.getPeriod());
        result.setIconId(from.getIconId());
        result.setDescriptionTextId(from.getDescriptionTextId());
        result.setSelected(from.isSelected());

        return result;
    }

    public static HoldInfoInstructions map(HoldInfoInstructionsDto dto) {
        HoldInfoInstructions result = new HoldInfoInstructions();

        result.setPeriod(dto.getPeriod());
        result.setIconId(dto.getIconId());
        result.setDescriptionTextId(dto.getDescriptionTextId());
        result.setSelected(dto.isSelected());

        return result;
    }

    /**
     * Unlike mapTo, this method has no null check, so the list must be non-null.
     */
    public static List<HoldInfoInstructionsDto> mapFrom(List<HoldInfoInstructions> list) {
        List<HoldInfoInstructionsDto> result = new ArrayList<>();

        for (HoldInfoInstructions r : list) {
            result.add(HoldInfoInstructionsDtoMapper.map(r));
        }

        return result;
    }

    public static List<HoldInfoInstructions> mapTo(List<HoldInfoInstructionsDto> list) {
        List<HoldInfoInstructions> result = new ArrayList<>();

        // A null DTO list gives an empty list instead of an exception, so callers always receive a
        // list they can iterate.
        if (list != null) {
            for (HoldInfoInstructionsDto r : list) {
                result.add(HoldInfoInstructionsDtoMapper.map(r));
            }
        }

        return result;
    }
}
