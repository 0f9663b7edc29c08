/*
 * Converts check-in and visitor DTOs into new domain objects by copying fields one by one. The
 * check-in conversion hands its nested visitor to the visitor overload.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.Checkin;
import edu.mit.visitorAccess.core.domain.Visitor;
import edu.mit.visitorAccess.core.presentation.dto.CheckinDto;
import edu.mit.visitorAccess.core.presentation.dto.VisitorDto;

public class CheckinMapper {
	
	public static Checkin map (CheckinDto dto) {
		Checkin checkin = new Checkin();
		checkin.setMessage(dto.getMessage());
		checkin.setSuccess(dto.isSuccess());
		// A null visitor leaves the check-in's visitor unset. The visitor overload would instead
		// return a blank Visitor, because it turns null input into an empty object rather than
		// null.
		if(dto.getVisitor() != null) {
			checkin.setVisitor(CheckinMapper.map(dto.getVisitor()));
		}
		return checkin;
	}
	 
	public static Visitor map(VisitorDto dto) {
		Visitor visitor = new Visitor();
		if (dto == null) {
			return visitor;
		}
		visitor.setContactNumber(dto.getContactNumber());
		visitor.setEmailAddress(dto.getEmailAddress());
		visitor.setFirstName(dto.getFirstName());
		visitor.setLastName(dto.getLastName());
		visitor.setKerb(dto.getInviterKerb());
		visitor.setAcceptedAcknowledgement(dto.isAcceptedAcknowledgement());
		visitor.setAttestationCompleted(dto.isAttestationCompleted());
		return visitor;
	}
}
