/*
 * Converts a sync between the domain form and the DTO form, moving its job and passing its answer
 * list through AnswerDtoMapper.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tasks.Sync;
import edu.mit.onboarding.core.presentation.dto.tasks.SyncDto;

import java.util.ArrayList;
import java.util.List;

public class SyncDtoMapper {

    public static SyncDto map(Sync sync) {
        SyncDto syncDto = new SyncDto();
        syncDto.setJob(sync.getJob());
        // A null answer list throws NullPointerException here, because AnswerDtoMapper.mapFrom
        // loops over it.
        syncDto.setAnswerMap(AnswerDtoMapper.mapFrom(sync.getAnswerMap()));
        return syncDto;
    }

    public static Sync map(SyncDto syncDto) {
        Sync sync = new Sync();
        sync.setJob(syncDto.getJob());
        // In this direction a null answer list becomes an empty list.
        sync.setAnswerMap(AnswerDtoMapper.mapTo(syncDto.getAnswerMap()));
        return sync;
    }

    public static List<Sync> mapTo(List<SyncDto> syncDtos) {
        List<Sync> syncs = new ArrayList<>();
        // A null list throws NullPointerException, and the order is kept.
        for (SyncDto dto : syncDtos) {
            syncs.add(map(dto));
        }
        return syncs;
    }

    public static List<SyncDto> mapFrom(List<Sync> syncs) {
        List<SyncDto> syncDtos = new ArrayList<>();
        for (Sync sync : syncs) {
            syncDtos.add(map(sync));
        }
        return syncDtos;
    }
}
