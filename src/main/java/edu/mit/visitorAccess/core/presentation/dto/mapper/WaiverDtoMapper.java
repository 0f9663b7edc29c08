/*
 * Copies a waiver's title, type and text between Waiver and WaiverDto in either direction; these
 * three are the only fields this mapper carries.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.Waiver;
import edu.mit.visitorAccess.core.presentation.dto.WaiverDto;

public class WaiverDtoMapper {
    public static Waiver map(WaiverDto item){
        Waiver waiver = new Waiver();
        waiver.setTitle(item.getTitle());
        waiver.setType(item.getType());
        waiver.setText(item.getText());

        return waiver;
    }

    public static WaiverDto map(Waiver waiver){
        WaiverDto item = new WaiverDto();
        item.setTitle(waiver.getTitle());
        item.setType(waiver.getType());
        item.setText(waiver.getText());
        return item;
    }
}
