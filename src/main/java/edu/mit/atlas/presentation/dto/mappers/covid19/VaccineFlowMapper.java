/*
 * Turns the vaccine status-flow DTOs from the API into domain objects for display.
 * map(VaccineTypeStatusFlowDto) copies its scalar fields and hands the nested button, icon and
 * history list to the other overloads, and each history item's icon is mapped the same way. Every
 * single-object overload returns null for null input, so a missing nested part becomes null
 * instead of failing.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.VaccineButton;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDisplayItem;
import edu.mit.atlas.domain.covid19.vaccine.VaccineIcon;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlow;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineButtonDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineDisplayItemDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineIconDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineTypeStatusFlowDto;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility class for mapping information from the API to domain objects.
 */
public class VaccineFlowMapper {

    /**
     * Which overload runs is chosen by the argument's static type, and a null icon yields null, so
     * callers can pass optional nested icons straight in.
     */
    public static VaccineIcon map(VaccineIconDto icon) {
        VaccineIcon result = null;
        if (icon != null) {
            result = new VaccineIcon();
            result.setIcon(icon.getIcon());
            result.setColor(icon.getColor());
            result.setStyle(icon.getStyle());
        }
        return result;
    }

    public static VaccineButton map(VaccineButtonDto button) {
        VaccineButton result = null;
        if (button != null) {
            result = new VaccineButton();
            result.setStyle(button.getStyle());
            result.setEnabled(button.isEnabled());
            result.setText(button.getText());
        }

        return result;
    }

    /**
     * The history list goes to mapTo without a null check, so a non-null flow whose getHistory()
     * is null still throws NullPointerException.
     */
    public static VaccineTypeStatusFlow map(VaccineTypeStatusFlowDto flow) {
        VaccineTypeStatusFlow result = null;
        if (flow != null) {
            result = new VaccineTypeStatusFlow();
            result.setHeading(flow.getHeading());
            result.setDate(flow.getDate());
            result.setSubheading(flow.getSubheading());
            result.setVaccineType(flow.getVaccineType());
            result.setButton(map(flow.getButton()));
            result.setIcon(map(flow.getIcon()));
            result.setNextShotDue(flow.getNextShotDue());
            result.setCanRequestExcemption(flow.isCanRequestExemption());
            result.setHistory(mapTo(flow.getHistory()));
            result.setCanDownload(flow.isCanDownload());
        }

        return result;
    }

    /**
     * The item's icon goes through the icon overload, so an item without an icon gets a null icon.
     */
    public static VaccineDisplayItem map(VaccineDisplayItemDto item) {
        VaccineDisplayItem result = null;
        if (item != null) {
            result = new VaccineDisplayItem();
            result.setId(item.getId());
            result.setType(item.getType());
            result.setText(item.getText());
            result.setSubtext(item.getSubtext());
            result.setIcon(map(item.getIcon()));
            result.setType(item.getType());
            result.setDate(item.getDate());
        }

        return result;
    }

    /**
     * A null element stays a null entry, because map returns null for it. A null list throws
     * NullPointerException.
     */
    public static List<VaccineDisplayItem> mapTo(List<VaccineDisplayItemDto> items) {
        return items.stream().map(VaccineFlowMapper::map).collect(Collectors.toList());
    }

}
