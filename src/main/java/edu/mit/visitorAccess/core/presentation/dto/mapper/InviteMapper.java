/*
 * Converts invites between DTO and domain form and builds the DTO sent when posting an invite.
 * Incoming date strings are parsed with a UTC pattern ending in a literal Z, falling back to
 * Invite.DATE_FULL and then to the current time. Outgoing dates use the same UTC pattern.
 * Formatters are created inside each call, so no SimpleDateFormat instance is shared between calls
 * or threads. The list helpers run the single-invite overloads on each element and need non-null
 * lists.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.presentation.dto.InviteDto;
import edu.mit.visitorAccess.core.presentation.dto.InvitePostDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

public class InviteMapper {
	
	public static Invite map (InviteDto dto) {
		Invite invite = new Invite();
		invite.setActive(dto.isActive());
		invite.setAttestationCompleted(dto.isAttestationCompleted());
		invite.setContactNumber(dto.getContactNumber());
		invite.setEmailAddress(dto.getEmailAddress());
		invite.setFirstName(dto.getFirstName());
		invite.setId(dto.getId());
		invite.setLastName(dto.getLastName());
		invite.setPermitStatus(dto.getPermitStatus());
		invite.setWaiverCompleted(dto.isWaiverCompleted());
		invite.setLastAttestationDate(dto.getLastAttestationDate());
		invite.setMitId(dto.getMitId());
		invite.setInviterKerb(dto.getInviterKerb());
		invite.setAcceptedAcknowledgement(dto.isAcceptedAcknowledgement());
		// The 'Z' is quoted, so it is matched as a literal letter and never read as an offset, and
		// setting UTC makes the digits be read as UTC. A value with milliseconds and a trailing Z
		// parses here. A value without the fractional seconds throws and falls through to
		// Invite.DATE_FULL.
		SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		DATE_FULL_TZ.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Each of the three dates is parsed on its own, with its own fallback and log lines, so
		// one bad date does not affect the others.
		try {
			invite.setInviteCreationDate(DATE_FULL_TZ.parse(dto.getInviteCreationDate()));
		} catch (Exception e) {
			System.out.println("Could not parse date with DATE_FULL_TZ");
			try {
				invite.setInviteCreationDate(Invite.DATE_FULL.parse(dto.getInviteCreationDate()));
			} catch (Exception e2) {
				System.out.println("Could not parse date with DATE_FULL");
				e2.printStackTrace();
				// When both parsers throw, the date becomes the time of mapping rather than null.
				// An unparseable expiry date therefore yields an invite whose expiry is the moment
				// it was mapped.
				invite.setInviteCreationDate(new Date());
			}
		}

		try {
			invite.setInviteExpiryDate(DATE_FULL_TZ.parse(dto.getInviteExpiryDate()));
		} catch (Exception e) {
			System.out.println("Could not parse date with DATE_FULL_TZ");
			try {
				invite.setInviteExpiryDate(Invite.DATE_FULL.parse(dto.getInviteExpiryDate()));
			} catch (Exception e2) {
				System.out.println("Could not parse date with DATE_FULL");
				e2.printStackTrace();
				invite.setInviteExpiryDate(new Date());
			}
		}

		try {
			invite.setInviteValidFrom(DATE_FULL_TZ.parse(dto.getInviteValidFrom()));
		} catch (Exception e) {
			System.out.println("Could not parse date with DATE_FULL_TZ");
			try {
				invite.setInviteValidFrom(Invite.DATE_FULL.parse(dto.getInviteValidFrom()));
			} catch (Exception e2) {
				System.out.println("Could not parse date with DATE_FULL");
				e2.printStackTrace();
				invite.setInviteValidFrom(new Date());
			}
		}
		return invite;
	}
	 
	 public static InviteDto map(Invite invite) {
		InviteDto inviteDto = new InviteDto();
		inviteDto.setActive(invite.isActive());
		inviteDto.setAttestationCompleted(invite.isAttestationCompleted());
		inviteDto.setContactNumber(invite.getContactNumber());
		inviteDto.setEmailAddress(invite.getEmailAddress());
		inviteDto.setFirstName(invite.getFirstName());
		inviteDto.setId(invite.getId());
		inviteDto.setLastName(invite.getLastName());
		inviteDto.setPermitStatus(invite.getPermitStatus());
		inviteDto.setWaiverCompleted(invite.isWaiverCompleted());
		inviteDto.setLastAttestationDate(invite.getLastAttestationDate());
		inviteDto.setMitId(invite.getMitId());
		inviteDto.setInviterKerb(invite.getInviterKerb());
		inviteDto.setAcceptedAcknowledgement(invite.isAcceptedAcknowledgement());

		// Uses the same UTC pattern as the parse side, milliseconds included, so a string written
		// here parses back to the same instant in map(InviteDto).
		SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		DATE_FULL_TZ.setTimeZone(TimeZone.getTimeZone("UTC"));

		// Null domain dates are skipped, leaving the matching DTO field unset.
		if (invite.getInviteCreationDate() != null) {
			inviteDto.setInviteCreationDate(DATE_FULL_TZ.format(invite.getInviteCreationDate()));
		}
		if (invite.getInviteValidFrom() != null) {
			inviteDto.setInviteValidFrom(DATE_FULL_TZ.format(invite.getInviteValidFrom()));
		}
		if (invite.getInviteExpiryDate() != null) {
			inviteDto.setInviteExpiryDate(DATE_FULL_TZ.format(invite.getInviteExpiryDate()));
		}

		return inviteDto;
	}
	 
	 /**
	  * Carries only the contact details and the validity window as plain days. Names, status and
	  * flags are not part of the post DTO.
	  */
	 public static InvitePostDto mapToPost(Invite invite) {
		InvitePostDto invitePost = new InvitePostDto();
		invitePost.setContactNumber(invite.getContactNumber());
		invitePost.setEmailAddress(invite.getEmailAddress());
		// No time zone is set, so the day is taken in the JVM default zone, not UTC. An instant
		// near midnight UTC can therefore format as a different day from its UTC date.
		SimpleDateFormat STANDARD_DATE = new SimpleDateFormat("yyyy-MM-dd");
		if (invite.getInviteValidFrom() != null) {
			invitePost.setValidFrom(STANDARD_DATE.format(invite.getInviteValidFrom()));
		}
		if (invite.getInviteExpiryDate() != null) {
			invitePost.setExpiresAt(STANDARD_DATE.format(invite.getInviteExpiryDate()));
		}
		return invitePost;
	}
	/**
	 * inviteDtoList must not be null. Every element goes through the full parse with its
	 * fallbacks.
	 */
	public static List<Invite> mapToList(List<InviteDto> inviteDtoList) {
		return inviteDtoList.stream().map(InviteMapper::map).collect(Collectors.toList());
	}
	public static List<InviteDto> mapFromList(List<Invite> invites) {
		return invites.stream().map(InviteMapper::map).collect(Collectors.toList());
	}
	
}
