/*
 * Declares the vaccine calls as one interface: vaccination status and reasons, schedule times and
 * days, booking and cancelling appointments, the waiver acknowledgement, vaccine and flu-shot
 * proof upload, update, delete and image URLs, standby, questions, prescreening for the user and
 * family, exemptions and health-card uploads. Lookups return a specific response type, and most
 * writes return the plain ApiResponseBase. It holds no state, so any call order comes from the
 * data passed in: for example, uploadHealthCardPicture needs a presigned URL already in hand, and
 * proof deletion needs a proof GUID.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.AcknowledgeResponse;
import edu.mit.atlas.domain.covid19.Covid19VaccineQuestionRequest;
import edu.mit.atlas.domain.covid19.Covid19Waiver;
import edu.mit.atlas.domain.covid19.S3ImageURLResponse;
import edu.mit.atlas.domain.covid19.VaccineQuestionResponse;
import edu.mit.atlas.domain.covid19.prescreen.AvailabilityTypeResponse;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityResponse;
import edu.mit.atlas.domain.covid19.prescreen.InterestTypeResponse;
import edu.mit.atlas.domain.covid19.prescreen.LocationTypeReponse;
import edu.mit.atlas.domain.covid19.prescreen.Prescreening;
import edu.mit.atlas.domain.covid19.prescreen.PrescreeningResponse;
import edu.mit.atlas.domain.covid19.prescreen.ReceivedTypeResponse;

import java.util.Date;
import java.util.List;

public interface VaccineApi {
    public VaccineStatusResponse getVaccineStatus();
    /**
     * reasonId is a boxed Integer, so callers may pass null to send no reason.
     */
    public ApiResponseBase updateVaccineStatusAndReason(int receivedStatus, Integer reasonId);
    /**
     * Asks for times on one date, while getVaccineScheduleDays asks for days across a start and
     * end date; the two return separate response types.
     */
    public VaccineScheduleTimesResponse getVaccineScheduleTimes(Date currentDate);
    public VaccineScheduleDaysResponse getVaccineScheduleDays(Date startDate, Date endDate);
    public ApiResponseBase postVaccineAppointment(VaccineSchedule vaccineSchedule);
    public ApiResponseBase cancelVaccineAppointment(VaccineAppointment vaccineAppointment);
    public VaccinePersonResponse getPerson();
    public AcknowledgeResponse getVaccineAcknowledgement();
    public ApiResponseBase postVaccineAcknowledgement(Covid19Waiver waiver);
    public VaccineAppointmentsResponse getVaccineAppointments(String vaccineCourseGuid);
    public VaccineTypeResponse getVaccinationTypes();
    public VaccineCompanyResponse getVaccinationProducts();
    public VaccineProofResponse getVaccinationProofs();
    /**
     * Both this method and createProofUpload take a VaccineProof and return
     * CreateVaccineProofResponse. createProofUpload is also overloaded for FlushotProof, and Java
     * picks the overload by the argument's declared type, which decides the response type.
     */
    public CreateVaccineProofResponse createVaccinationProof(VaccineProof proof);
    public CreateVaccineProofResponse createProofUpload(VaccineProof proof);
    /**
     * updateProofUpload is overloaded the same way and returns UpdateFlushotProofResponse for a
     * FlushotProof argument.
     */
    public UpdateVaccineProofResponse updateVaccinationProof(VaccineProof proof);
    public UpdateVaccineProofResponse updateProofUpload(VaccineProof proof);
    public ApiResponseBase deleteVaccinationProof(String proofGuid);
    /**
     * Same proof as the one-argument overload, but it also carries a shot number with the deletion.
     */
    public ApiResponseBase deleteVaccinationProof(String proofGuid, String shotNumber);
    public ApiResponseBase deleteStandby(String vaccineStandbyGuid);
    public S3ImageURLResponse getVaccineProofImageUrl(String imageKey);
    /**
     * Returns a create-style response even though it only fetches an image URL; fileContentType
     * and fileName pass through unchanged.
     */
    public CreateFlushotProofResponse getFlushotProofImageUrl(String  imageKey,String fileContentType, String fileName);
    public CreateFlushotProofResponse createProofUpload(FlushotProof proof);
    public UpdateFlushotProofResponse updateProofUpload(FlushotProof proof);
    public CovidVaccineProofPdfResponse downloadPdf();
    public VaccineStandbyResponse getVaccineStandby();
    public VaccineStandbyEnabledResponse postVaccineStandby();
    public VaccineTypeStatusFlowResponse getVaccineTypeStatusFlow(String vaccineCompanyName);
    public ApiResponseBase postVaccineQuestions(Covid19VaccineQuestionRequest vaccineQuestion);
    public VaccineQuestionResponse getVaccineQuestions();
    public ApiResponseBase postVaccineInviteResponse(String inviteGuid, boolean accepted);
    public ApiResponseBase reportVaccineSideEffect(String comment);
    public ApiResponseBase sendSmartCard(String fileKey);
    public PrescreeningResponse getPrescreeningPreviousAnswer();
    public ApiResponseBase postPrescreeningAnswers(Prescreening prescreening);
    public AvailabilityTypeResponse getPrescreenAvailabilityTypes();
    public LocationTypeReponse getPrescreenLocationTypes();
    public InterestTypeResponse getPrescreenInterestTypes();
    public ReceivedTypeResponse getPrescreenReceivedTypes();
    public ComorbidityResponse getComorbidityOptions();

    public VaccineNotEligibleReasonReponse getVaccineNotEligibleReason();

    public VaccineExemptionTypeResponse getExemptionTypes();

    public VaccineExemptionResponse createExemption(Exemption e);

    public VaccineExemptionResponse updateExemption(Exemption e);

    /**
     * Takes the PDF location as a URL argument, while downloadPdf takes none; each returns its own
     * PDF response type.
     */
    public VaccineExemptionProofPdfResponse downloadExemptionProofPdf(String url);

    public HealthCardUrlResponse getHealthCardUploadUrl();

    public VaccineRejectionReasonsResponse getVaccinationRejectionReasons();

    /**
     * Sends several VaccineProofUpload entries in one call and returns only the base response, not
     * the created-proof response that createVaccinationProof returns.
     */
    public ApiResponseBase createVaccinationProofCombined(List<VaccineProofUpload> vaccineProofUploadRequest);

    public ApiResponseBase sendSmartCardScanData(String scanData);

    /**
     * The picture is sent as raw bytes to the presigned upload URL.
     */
    public ApiResponseBase uploadHealthCardPicture(String presignedUrl, byte[] picture);

    /**
     * Selects the family member by personGuid, while getPrescreeningPreviousAnswer takes no
     * person; both return PrescreeningResponse, and postFamilyPrescreeningAnswers takes the same
     * Prescreening type as postPrescreeningAnswers.
     */
    public PrescreeningResponse getFamilyPrescreeningAnswers(String personGuid);

    public ApiResponseBase postFamilyPrescreeningAnswers(Prescreening prescreening);
}
