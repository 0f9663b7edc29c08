package edu.mit.visitorAccess.core.domain.api;

import edu.mit.visitorAccess.core.domain.AccessQrCodeResponse;
import edu.mit.visitorAccess.core.domain.CheckinResponse;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventListResponse;
import edu.mit.visitorAccess.core.domain.EventPosterResponse;
import edu.mit.visitorAccess.core.domain.EventQrCodeResponse;
import edu.mit.visitorAccess.core.domain.EventResponse;
import edu.mit.visitorAccess.core.domain.EventTypeResponse;
import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.domain.InviteListResponse;
import edu.mit.visitorAccess.core.domain.InviteResponse;
import edu.mit.visitorAccess.core.domain.PermissionResponse;
import edu.mit.visitorAccess.core.domain.TestToken;
import edu.mit.visitorAccess.core.domain.TextResponse;
import edu.mit.visitorAccess.core.domain.VaccineNotEligibleReasonReponse;
import edu.mit.visitorAccess.core.domain.VisitorMapResponse;
import edu.mit.visitorAccess.core.domain.WaiverResponse;
import edu.mit.visitorAccess.core.domain.attestation.Covid19AttestVaccineQuestionPost;
import edu.mit.visitorAccess.core.domain.attestation.Covid19AttestVaccineQuestionReponse;
import edu.mit.visitorAccess.core.domain.attestation.Covid19SurveyRequest;
import edu.mit.visitorAccess.core.domain.attestation.QuestionResponse;

/**
 * Visitor and event-admin calls. Each result carries its own HTTP code, status and error text for
 * the caller to inspect.
 */
public interface VisitorApi {

    //set the token to be used for the header
    void setToken(String token);

    /* Any user visitor Apis */
    // get event types to pick list when creating a new event
    EventTypeResponse getEventTypes();
    // get current permissions for this visitor
    PermissionResponse getPermissions();
    // get the list of required waivers for this visitor
    WaiverResponse getWaivers();

    /**
     * refresh is passed through unchanged to the implementation.
     */
    InviteResponse getVisitorInvite(boolean refresh);
    //resend an invite to the current visitor
    InviteResponse sendReInvite(Invite invite,boolean sendInvitation);
    // create a new invite for this visitor
    InviteResponse postNewInvite(Invite invite);
    // update visitor info for a single invite
    InviteResponse updateInviteVisitor(Invite invite);
    // delete invite for this visitor
    ApiResponseBase deleteInvite(String id);
    // get text messages for this visitor
    TextResponse getTexts(boolean download);
    // get screening questions for this visitor
    QuestionResponse getAttestationQuestions();
    // post the answers to the screening questions for this visitor
    ApiResponseBase postSurvey(Covid19SurveyRequest request);

    // requesting the vaccine attestation questions
    Covid19AttestVaccineQuestionReponse getAttestVaccineQuestions();

    //posting the vaccine attestation questions to backend
    ApiResponseBase postAttestVaccineQuestions(Covid19AttestVaccineQuestionPost attestVaccineQuestionsPost);

    // get an list of MIT locations for vistors
    VisitorMapResponse getVisitorMap();
    // get a pass for the app for this visitor
    AccessQrCodeResponse getAccessQrCode();
    // get a test token for the precheckin
    TestToken getTestToken(String inviteId);

    // get an event poster for a give id
    EventPosterResponse getEventPoster(String id);

    //get the vaccin not elible reasons
    VaccineNotEligibleReasonReponse getVaccineNotEligibleReason();

    /* event admin api */

    // get events for an admin
    EventListResponse getAdminEvents();
    // delete an event for an admin
    ApiResponseBase deleteEvent(String id);
    // create a new event for an admin
    EventResponse postNewEvent(Event event);
    // update an existing event for an admin
    EventResponse updateEvent(Event event);
    // get invites for an event for an admin
    InviteListResponse getAdminInvites();
    // get a qr code for an event
    EventQrCodeResponse getEventQrCode(String id);
    // checkin an invite for an event
    CheckinResponse postCheckin(String eventId, String qrData);
}
