/*
 * Copies a meta's path and label between the domain form and the DTO form, and converts lists of
 * them in the same order.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.Meta;
import edu.mit.onboarding.core.presentation.dto.MetaDto;

import java.util.ArrayList;
import java.util.List;

public class MetaDtoMapper {

    public static MetaDto map(Meta meta) {
        MetaDto metaDto = new MetaDto();
        // The argument must not be null, because its getters are called directly.
        metaDto.setPath(meta.getPath());
        metaDto.setLabel(meta.getLabel());
        return metaDto;
    }

    public static Meta map(MetaDto metaDto) {
        Meta meta = new Meta();
        meta.setPath(metaDto.getPath());
        meta.setLabel(metaDto.getLabel());
        return meta;
    }

    public static List<Meta> mapTo(List<MetaDto> metaDtos) {
        List<Meta> metas = new ArrayList<>();
        // A null list throws NullPointerException, and an empty list gives an empty list.
        for (MetaDto metaDto : metaDtos) {
            metas.add(map(metaDto));
        }
        return metas;
    }

    public static List<MetaDto> mapFrom(List<Meta> metas) {
        List<MetaDto> metaDtos = new ArrayList<>();
        for (Meta meta : metas) {
            metaDtos.add(map(meta));
        }
        return metaDtos;
    }
}
