/*
 * Converts waiver lists between domain and DTO form through WaiverDtoMapper, building a new list
 * in the same order.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.Waiver;
import edu.mit.visitorAccess.core.presentation.dto.WaiverDto;

import java.util.ArrayList;
import java.util.List;

public class WaiverDtoListMapper {
    public static List<WaiverDto> mapFrom(List<Waiver> items){
        List<WaiverDto> list = new ArrayList<>();
        for(Waiver item : items){
            list.add(WaiverDtoMapper.map(item));
        }
        return list;
    }

    public static List<Waiver> mapTo(List<WaiverDto> items){
        List<Waiver> list = new ArrayList<>();
        // A null DTO list gives an empty list; mapFrom has no such check, so its input must be
        // non-null.
        if(items != null){
            for(WaiverDto item : items){
                list.add(WaiverDtoMapper.map(item));
            }
        }
        return list;
    }
}
