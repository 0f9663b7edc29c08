/*
 * Converts actions between the domain form and the DTO form, one field at a time, including the
 * nested meta. Converting a list into domain actions tolerates a null list and keeps only actions
 * for the app platform. Converting in the other direction keeps every action.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tasks.Action;
import edu.mit.onboarding.core.presentation.dto.tasks.ActionDto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ActionDtoMapper {

    public static ActionDto map(Action action) {
        ActionDto actionDto = new ActionDto();
        actionDto.setName(action.getName());
        actionDto.setPlatform(action.getPlatform());
        actionDto.setType(action.getType());
        // The action's meta must not be null here, because MetaDtoMapper.map reads its fields
        // without a check.
        actionDto.setMeta(MetaDtoMapper.map(action.getMeta()));
        return actionDto;
    }

    public static Action map(ActionDto actionDto) {
        Action action = new Action();
        action.setName(actionDto.getName());
        action.setPlatform(actionDto.getPlatform());
        action.setType(actionDto.getType());
        // Here a missing meta is skipped, so the domain action keeps a null meta.
        if (actionDto.getMeta() != null) {
            action.setMeta(MetaDtoMapper.map(actionDto.getMeta()));
        }
        return action;
    }

    public static List<Action> mapTo(List<ActionDto> actionDtos) {
        List<Action> actions = new ArrayList<>();
        if (actionDtos != null) {
            for (ActionDto actionDto : actionDtos) {
                actions.add(map(actionDto));
            }
        }
        // The filter keeps only actions whose platform equals "app", ignoring case. For example,
        // the platforms "APP", "web" and null leave only the first action. A null input list gives
        // an empty list.
        return actions.stream().filter(a -> (a.getPlatform() != null && a.getPlatform().equalsIgnoreCase("app"))).collect(Collectors.toList());
    }

    public static List<ActionDto> mapFrom(List<Action> actions) {
        List<ActionDto> actionDtos = new ArrayList<>();
        // Unlike mapTo, this needs a non-null list and keeps every action whatever its platform.
        for (Action action : actions) {
            actionDtos.add(map(action));
        }
        return actionDtos;
    }
}
