/*
 * Converts parsed transfer objects into domain objects through static map overloads. Each overload
 * creates a new target and copies the fields one by one, and the compiler picks the overload from
 * the argument type. mapFromTextDto applies the TextDto overload to each element of a list and
 * keeps the order.
 */
package edu.mit.registration.core.presentation.dto.mapper;

import edu.mit.registration.core.domain.Text;
import edu.mit.registration.core.domain.duo.DuoEnrollResponse;
import edu.mit.registration.core.domain.duo.DuoSignedRequest;
import edu.mit.registration.core.domain.duo.DuoUserStatus;
import edu.mit.registration.core.presentation.dto.DuoEnrollResponseDto;
import edu.mit.registration.core.presentation.dto.DuoSignedRequestDto;
import edu.mit.registration.core.presentation.dto.DuoUserStatusDto;
import edu.mit.registration.core.presentation.dto.TextDto;

import java.util.List;
import java.util.stream.Collectors;

public class DtoMapper {
    /**
     * dto must be non-null, because its getters are called without a check.
     */
    public static DuoUserStatus map(DuoUserStatusDto dto) {
        DuoUserStatus targetClass = new DuoUserStatus();
        targetClass.setEnrolled(dto.isEnrolled());
        targetClass.setHasDevices(dto.isHasDevices());
        targetClass.setUsername(dto.getUsername());
        return targetClass;
    }

    public static DuoEnrollResponse map(DuoEnrollResponseDto dto) {
        DuoEnrollResponse targetClass = new DuoEnrollResponse();
        targetClass.setActivationBarcode(dto.getActivationBarcode());
        targetClass.setActivationUrl(dto.getActivationUrl());
        targetClass.setInstallationUrl(dto.getInstallationUrl());
        targetClass.setValidSecs(dto.getValidSecs());
        targetClass.setActivationCode(dto.getActivationCode());
        targetClass.setActivationQrCode(dto.getActivationQrCode());
        return targetClass;
    }

    public static DuoSignedRequest map(DuoSignedRequestDto dto) {
        DuoSignedRequest targetClass = new DuoSignedRequest();
        targetClass.setHostName(dto.getHostName());
        targetClass.setSignedRequest(dto.getSignedRequest());
        return targetClass;
    }

    public static Text map(TextDto dto) {
        Text targetClass = new Text();
        targetClass.setTarget(dto.getTarget());
        targetClass.setText(dto.getText());
        targetClass.setTextId(dto.getTextId());
        targetClass.setType(dto.getType());
        return targetClass;
    }

    public static List<Text> mapFromTextDto(List<TextDto> textDtoList) {
        // DtoMapper::map resolves to the TextDto overload because the stream elements are TextDto.
        // An empty list yields an empty list, and a null list throws NullPointerException.
        return textDtoList.stream().map(DtoMapper::map).collect(Collectors.toList());
    }
}
