/*
 * Translates CBORD digital-ID authorization data between DTOs and domain objects. The incoming
 * mappers for the blob, passes, credential status, credentials and patron detail accept a null
 * part and return an empty object for it. The credential list is the exception: a null list stays
 * null. The outgoing mappers build the DTOs for update and delete requests from the domain
 * authorization blob and device. The blob and device reverse mappers read their input without a
 * null check. Because map is overloaded throughout, the argument's static type decides which
 * conversion runs.
 */
package edu.mit.atlas.presentation.dto.mappers.digitalid;

import edu.mit.atlas.domain.digitalid.CbordAuth;
import edu.mit.atlas.domain.digitalid.CbordAuthorizationBlob;
import edu.mit.atlas.domain.digitalid.CbordCredStatus;
import edu.mit.atlas.domain.digitalid.CbordCredentials;
import edu.mit.atlas.domain.digitalid.CbordDelete;
import edu.mit.atlas.domain.digitalid.CbordDevice;
import edu.mit.atlas.domain.digitalid.CbordPasses;
import edu.mit.atlas.domain.digitalid.CbordPatronDetail;
import edu.mit.atlas.domain.digitalid.CbordUpdate;
import edu.mit.atlas.presentation.dto.digitalid.CbordAuthDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordAuthorizationBlobDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordCredStatusDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordCredentialsDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordDeleteDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordDeviceDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordPassesDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordPatronDetailDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordUpdateDto;

import java.util.List;
import java.util.stream.Collectors;

public class CbordAuthMapper {

    /**
     * authDto itself must be non-null. Its nested parts may be null, yet the result always has a
     * non-null blob, passes, credStatus and patronDetail, while credentials may be null.
     */
    public static CbordAuth map(CbordAuthDto authDto) {
        CbordAuth auth = new CbordAuth();
        auth.setSessionId(authDto.getSessionId());
        auth.setReferenceIdentifier(authDto.getReferenceIdentifier());
        auth.setException(authDto.getException());
        // The photo status string is converted to the CbordAuth.PHOTOSTATUS enum through its
        // fromString.
        auth.setPhotostatus(CbordAuth.PHOTOSTATUS.fromString(authDto.getPhotoStatus()));
        auth.setAuthorizationBlob(map(authDto.getAuthorizationBlob()));
        auth.setPasses(map(authDto.getPasses()));
        auth.setCredStatus(map(authDto.getCredStatus()));
        auth.setExternalAuthenticationToken(authDto.getExternalAuthenticationToken());
        auth.setCredentials(mapList(authDto.getCredentials()));
        auth.setPatronDetail(map(authDto.getPatronDetail()));
        return auth;
    }

    /**
     * A null DTO gives an empty blob rather than null.
     */
    public static CbordAuthorizationBlob map(CbordAuthorizationBlobDto cbordAuthorizationBlobDto) {
        CbordAuthorizationBlob authorizationBlob = new CbordAuthorizationBlob();
        if (cbordAuthorizationBlobDto!=null) {
            authorizationBlob.setClientIdentifier(cbordAuthorizationBlobDto.getClientIdentifier());
            authorizationBlob.setPatronData(cbordAuthorizationBlobDto.getPatronData());
            authorizationBlob.setSignature(cbordAuthorizationBlobDto.getSignature());
        }
        return authorizationBlob;
    }

    /**
     * Has no null check, so a null blob throws NullPointerException. Update and delete requests
     * therefore need a blob present.
     */
    public static CbordAuthorizationBlobDto map(CbordAuthorizationBlob cbordAuthorizationBlob) {
        CbordAuthorizationBlobDto authorizationBlob = new CbordAuthorizationBlobDto();
        authorizationBlob.setClientIdentifier(cbordAuthorizationBlob.getClientIdentifier());
        authorizationBlob.setPatronData(cbordAuthorizationBlob.getPatronData());
        authorizationBlob.setSignature(cbordAuthorizationBlob.getSignature());
        return authorizationBlob;
    }

    /**
     * Accepts null like the blob mapper, and the four platform pass values are copied unchanged.
     */
    public static CbordPasses map(CbordPassesDto cbordPassesDto) {
        CbordPasses cbordPasses = new CbordPasses();
        if(cbordPassesDto!=null) {
            cbordPasses.setAndroidHID(cbordPassesDto.getAndroidHID());
            cbordPasses.setAndroidNXP(cbordPassesDto.getAndroidNXP());
            cbordPasses.setiPhone(cbordPassesDto.getiPhone());
            cbordPasses.setiWatch(cbordPassesDto.getiWatch());
        }
        return cbordPasses;
    }

    /**
     * Accepts null in this direction too, unlike the reverse mappers for the blob and the device.
     */
    public static CbordPassesDto map(CbordPasses cbordPasses) {
        CbordPassesDto cbordPassesDto = new CbordPassesDto();
        if(cbordPasses!=null) {
            cbordPassesDto.setAndroidHID(cbordPasses.getAndroidHID());
            cbordPassesDto.setAndroidNXP(cbordPasses.getAndroidNXP());
            cbordPassesDto.setiPhone(cbordPasses.getiPhone());
            cbordPassesDto.setiWatch(cbordPasses.getiWatch());
        }
        return cbordPassesDto;
    }

    public static CbordCredStatus map(CbordCredStatusDto cbordCredStatusDto) {
        CbordCredStatus cbordCredStatus = new CbordCredStatus();
        if(cbordCredStatusDto != null) {
            cbordCredStatus.setAndroidHID(cbordCredStatusDto.getAndroidHID());
            cbordCredStatus.setAndroidNXP(cbordCredStatusDto.getAndroidNXP());
            cbordCredStatus.setiPhone(cbordCredStatusDto.getiPhone());
            cbordCredStatus.setiWatch(cbordCredStatusDto.getiWatch());
        }
        return cbordCredStatus;
    }

    /**
     * Runs for each element of a credential list, so even a null element becomes an empty
     * CbordCredentials instead of staying null.
     */
    public static CbordCredentials map(CbordCredentialsDto cbordCredentialsDto) {
        CbordCredentials cbordCredentials = new CbordCredentials();
        if(cbordCredentialsDto != null) {
            cbordCredentials.setId(cbordCredentialsDto.getId());
            cbordCredentials.setInvitationCode(cbordCredentialsDto.getInvitationCode());
            cbordCredentials.setInvitationId(cbordCredentialsDto.getInvitationId());
            cbordCredentials.setIssuer(cbordCredentialsDto.getIssuer());
            cbordCredentials.setIssuerToken(cbordCredentialsDto.getIssuerToken());
        }
        return cbordCredentials;
    }

    public static CbordPatronDetail map(CbordPatronDetailDto cbordPatronDetailDto) {
        CbordPatronDetail cbordPatronDetail = new CbordPatronDetail();
        if(cbordPatronDetailDto != null) {
            cbordPatronDetail.setDbdEmail(cbordPatronDetailDto.getDbdEmail());
            cbordPatronDetail.setLocalMobileOrgLabel(cbordPatronDetailDto.getLocalMobileOrgLabel());
            cbordPatronDetail.setLocalMobileOrgValue(cbordPatronDetailDto.getLocalMobileOrgValue());
            cbordPatronDetail.setLocalMobileRole(cbordPatronDetailDto.getLocalMobileRole());
        }
        return cbordPatronDetail;
    }

    /**
     * Keeps null distinct from empty: a null list returns null, an empty list returns an empty
     * list, and element order is preserved.
     */
    public static List<CbordCredentials> mapList(List<CbordCredentialsDto> cbordCredentialsDtoList) {
        return (cbordCredentialsDtoList != null)?
                cbordCredentialsDtoList.stream().map(CbordAuthMapper::map).collect(Collectors.toList()): null;
    }

    /**
     * The device must be non-null, and only its manufacturer, model and OS version are copied.
     */
    public static CbordDeviceDto map(CbordDevice cbordDevice) {
        CbordDeviceDto deviceDto = new CbordDeviceDto();
        deviceDto.setManufacturer(cbordDevice.getManufacturer());
        deviceDto.setModel(cbordDevice.getModel());
        deviceDto.setOsVersion(cbordDevice.getOsVersion());
        return deviceDto;
    }

    /**
     * Needs a non-null update, blob and device, since both nested reverse mappers read their
     * argument without a check.
     */
    public static CbordUpdateDto map(CbordUpdate cbordUpdate) {
        CbordUpdateDto cbordUpdateDto = new CbordUpdateDto();
        cbordUpdateDto.setAuthorizationBlob(map(cbordUpdate.getAuthorizationBlob()));
        cbordUpdateDto.setDevice(map(cbordUpdate.getDevice()));
        cbordUpdateDto.setExternalAuthenticationToken(cbordUpdate.getExternalAuthenticationToken());
        cbordUpdateDto.setReferenceIdentifier(cbordUpdate.getReferenceIdentifier());
        return cbordUpdateDto;

    }

    /**
     * A delete request carries only the blob and the external token, and the blob must be
     * non-null.
     */
    public static CbordDeleteDto map(CbordDelete delete) {
        CbordDeleteDto cbordDeleteDto = new CbordDeleteDto();
        cbordDeleteDto.setAuthorizationBlob(map(delete.getAuthorizationBlob()));
        cbordDeleteDto.setExternalAuthenticationToken(delete.getExternalAuthenticationToken());
        return cbordDeleteDto;
    }
}
