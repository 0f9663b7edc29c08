/*
 * Holds the onboarding screen's state as LiveData and loads it from ApiService on a background
 * thread. init must run first, because every load method uses the thread poster and the ApiService
 * it creates. Each background task reports back with postValue: results go to the track, category,
 * accessibility and document fields, and failures go to the error field. The document calls raise
 * the loading flag before posting their work and lower it when the work ends. updateTrack chains
 * into loadTasks, whose refreshed category is what the answer list watches.
 */
package edu.mit.onboarding.core.presentation;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import edu.mit.authentication.application.threads.ThreadPostBackground;
import edu.mit.authentication.application.threads.ThreadPostUI;
import edu.mit.authentication.domain.api.ApiResponseBase;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.onboarding.core.application.ApiService;
import edu.mit.onboarding.core.domain.CanCredentialResponse;
import edu.mit.onboarding.core.domain.GetDocumentDetailsResponse;
import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;
import edu.mit.onboarding.core.domain.tracks.Track;
import edu.mit.onboarding.core.domain.tracks.TrackAllResponse;
import edu.mit.onboarding.core.presentation.dto.DocumentDto;
import edu.mit.onboarding.core.presentation.dto.OnboardingDocumentDto;
import edu.mit.onboarding.core.presentation.dto.UpdateDocumentRequestDto;

import java.util.List;

public class CategoryViewModel extends ViewModel {
    protected ThreadPostBackground threadPostBackground;
    protected ThreadPostUI threadPostUI;
    /**
     * Null until init runs.
     */
    protected ApiService api;

    private final MutableLiveData<Track> _trackResponse = new MutableLiveData<Track>();
    private final MutableLiveData<Category> _category = new MutableLiveData<Category>();
    private final MutableLiveData<Boolean> _onlyShowUncompleted = new MutableLiveData<Boolean>(true);
    private final MutableLiveData<Task> _task = new MutableLiveData<>();
    private final MutableLiveData<String> _error = new MutableLiveData<>();
    /**
     * Starts as true and changes only when a credential check succeeds.
     */
    private final MutableLiveData<Boolean> _isTaskAccessible = new MutableLiveData<>(true);

    private final MutableLiveData<OnboardingDocumentDto> _taskDocumentData = new MutableLiveData<>(null);
    private final MutableLiveData<Boolean> _isLoadingDocuments = new MutableLiveData<>(false);

    public LiveData<String> getError() {
        return _error;
    }

    public LiveData<Boolean> getIsTaskAccessible() {
        return _isTaskAccessible;
    }

    public LiveData<Track> get_TrackResponse() {
        return _trackResponse;
    }

    /**
     * postValue delivers on the main thread later, so getCategory().getValue() may still return
     * the old category right after this call.
     */
    public void setCategory(Category category) {
        _category.postValue(category);
    }

    public LiveData<Category> getCategory() {
        return _category;
    }

    public LiveData<Task> get_task() {
        return _task;
    }

    public void set_task(Task task) {
        _task.postValue(task);
    }

    public MutableLiveData<Boolean> get_isLoadingDocuments() {
        return _isLoadingDocuments;
    }

    public void set_isLoadingDocuments(Boolean val) {
        _isLoadingDocuments.postValue(val);
    }

    public void setOnboardingDocumentDetails(OnboardingDocumentDto onboardingDocumentDto) {
        _taskDocumentData.postValue(onboardingDocumentDto);
    }

    public LiveData<OnboardingDocumentDto> getOnboardingDocumentDetails() {
        return _taskDocumentData;
    }

    public void setOnlyShowUncompleted(Boolean onlyShowUncompleted) {
        _onlyShowUncompleted.postValue(onlyShowUncompleted);
    }

    public LiveData<Boolean> getOnlyShowUncompleted() {
        return _onlyShowUncompleted;
    }

    public void init(Context ctx) {
        this.threadPostBackground = new ThreadPostBackground();
        this.threadPostUI = new ThreadPostUI();
        this.api = new ApiService(ctx);
    }

    /**
     * A failed check leaves the previous value, so the flag stays true unless a successful check
     * returns false.
     */
    public void loadAccessibilityChecks() {
        this.threadPostBackground.post(
            () -> {
                CanCredentialResponse response = this.api.getKioskApi().canCredential();
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    _isTaskAccessible.postValue(response.getCanCredential().getCan());
                }
            }
        );
    }

    /**
     * On success, posts the whole track, then replaces the selected category with the category of
     * the same order from the new track. A selected category with order 2, for example, is swapped
     * for the fresh order-2 category. If no category is selected or none matches, the category is
     * left alone.
     */
    public void loadTasks() {
        this.threadPostBackground.post(
            () -> {
                TrackAllResponse response = this.api.getOnboardingApi().getAllTracks();

                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    _trackResponse.postValue(response.getTrack());
                    if (_category.getValue() != null) {
                        for (Category category : response.getTrack().getCategories()) {
                            if (_category.getValue().getOrder() == category.getOrder()) {
                                _category.postValue(category);
                                return;
                            }
                        }
                    }
                } else {
                    _error.postValue(response.getErrorMessage());
                }
            }
        );
    }

    /**
     * On success, loadTasks runs so the track and category are reloaded; on failure, the error is
     * posted, which AnswerAdapter watches.
     */
    public void updateTrack(String id, PossibleAnswer answer) {
        this.threadPostBackground.post(
            () -> {
                ApiResponseBase response = this.api.getOnboardingApi().updateTrack(id, answer);

                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    loadTasks();
                } else {
                    _error.postValue(response.getErrorMessage());
                }
            }
        );
    }

    /**
     * Raises the loading flag before posting the fetch and clears it as soon as the fetch returns,
     * whatever the outcome. On success, the parsed document replaces the current details.
     */
    public void getDocumentsDetails(String url) {
        System.out.println("getDocumentsDetails START");
        set_isLoadingDocuments(true);
        this.threadPostBackground.post(
            () -> {
                System.out.println("getDocumentsDetails:threadPostBackground");
                GetDocumentDetailsResponse response = this.api.getVisitingStudentsApi().fetchDocument(url);
                set_isLoadingDocuments(false);
                System.out.println("getDocumentsDetails, Done loading....");

                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    System.out.println("getDocumentsDetails");
                    System.out.println(response.getOnboardingDocumentDto());
                    setOnboardingDocumentDetails(response.getOnboardingDocumentDto());
                } else {
                    System.out.println("getDocumentsDetails:ERROR");
                    System.out.println(response.getStatus());
                    System.err.println(response.getErrorMessage());
                    _error.postValue(response.getErrorMessage());
                    set_isLoadingDocuments(false);
                }
            }
        );
    }

    /**
     * The loading flag is cleared only after the POST finishes, in either outcome; nothing else
     * changes on success.
     */
    public void updateDocumentStatus(String url, UpdateDocumentRequestDto updateDocumentRequestDto) {
        set_isLoadingDocuments(true);
        this.threadPostBackground.post(
          () -> {
              ApiResponseBase response = this.api.getVisitingStudentsApi().updateDocumentApprovalStatus(url, updateDocumentRequestDto);
              System.out.println(response.getStatus());
              System.out.println(response.getBodyRaw());

              if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                  System.out.println("SUCCESS BOI");
              } else {
                  _error.postValue(response.getErrorMessage());
              }
              set_isLoadingDocuments(false);
          }
        );
    }

    /**
     * Sends the edited document first, and files are uploaded only if that succeeds. The i-th
     * document in the server's reply is paired with documentData.get(i), so documentData must hold
     * at least as many entries as the reply lists documents, in the same order.
     */
    public void uploadDocuments(String url, OnboardingDocumentDto onboardingDocumentDto, List<byte[]> documentData) {
        set_isLoadingDocuments(true);
        this.threadPostBackground.post(
            () -> {
                GetDocumentDetailsResponse response = this.api.getVisitingStudentsApi().uploadDocumentChanges(url, onboardingDocumentDto);
                System.out.println(response.getBodyRaw());

                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    for (int i = 0; i < response.getOnboardingDocumentDto().getDocuments().size(); i++) {
                        DocumentDto documentDto = response.getOnboardingDocumentDto().getDocuments().get(i);
                        byte[] imageData = documentData.get(i);
                        // Uploads run one after another on this background thread, and the loading
                        // flag clears after the last one returns. A failed upload, including one the
                        // signed URL answers with a non-2xx code, posts its error.
                        ApiResponseBase uploadResponse = this.api.getVisitingStudentsApi().uploadFile(documentDto.getS3SignedUrl(), imageData);
                        if (uploadResponse.isError()) {
                            _error.postValue(uploadResponse.getErrorMessage());
                        }
                    }
                    set_isLoadingDocuments(false);
                } else {
                    _error.postValue(response.getErrorMessage());
                    set_isLoadingDocuments(false);
                }
            }
        );
    }
}
