/*
 * Lets the user review a task's attached documents and set an approval status for them. Using the
 * activity-scoped CategoryViewModel, setTask finds the current task and takes the path from its
 * first action as documentUrl, then asks the model for that document's details. The details
 * observer fills the file list, preselects the stored status and reason, and hides the approval
 * controls when the details are not enabled. A loading-flag observer opens and dismisses a
 * progress dialog. On submit, the chosen spinner label is mapped back to a status code and sent to
 * the same documentUrl.
 */
package edu.mit.onboarding.core.presentation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.authentication.application.threads.ThreadPostUI;
import edu.mit.authentication.domain.DateHelper;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.tasks.Action;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;
import edu.mit.onboarding.core.presentation.dto.DocumentDto;
import edu.mit.onboarding.core.presentation.dto.OnboardingDocumentDto;
import edu.mit.onboarding.core.presentation.dto.UpdateDocumentRequestDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class FileApprovalFragment extends OnboardingBaseFragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "edu.mit.onboarding.core.presentation.FileApprovalFragment";
    CategoryViewModel _model;
    Category _category;
    Task _task;
    Boolean _isAccessible;
    int _primaryColor;
    int _secondaryColor;
    /**
     * Path from the task's first action meta; used both to fetch the document details and as the
     * target of the status update.
     */
    String documentUrl;
    ArrayAdapter<String> adapter;
    Spinner optionsSp;
    EditText edtReason;
    Button submitButton;
    /**
     * Created with the fragment so setDocumentDetails can hand it documents; initView attaches it
     * to the list view.
     */
    ExternalFileAdapter listAdapter = new ExternalFileAdapter();
    OnboardingDocumentDto _documentDetails;

    /**
     * Order matters: spinner positions index this list directly in onItemSelected, and
     * setDocumentDetails uses the same indexes. "Approved" maps to "A" with no reason; "Rejected"
     * maps to "R" and needs a reason.
     */
    List<FileApprovalOption> options = new ArrayList<>(Arrays.asList(new FileApprovalOption("Approved", "A", false), new FileApprovalOption("Rejected", "R", true)));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_file_approvel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this._model = new ViewModelProvider(requireActivity()).get(CategoryViewModel.class);
        this._model.getCategory().observe(
                getViewLifecycleOwner(),
                category -> {
                    this._category = category;
                    this.setTask(category);
                }
        );
        // LiveData dispatches this only once the view lifecycle is started, which is after
        // initView has assigned edtReason, optionsSp and submitButton, the fields
        // setDocumentDetails uses.
        this._model.getOnboardingDocumentDetails().observe(getViewLifecycleOwner(), d -> {
            this.setDocumentDetails(d);
        });
        
        // True opens a dialog and stores it in progressBar; false dismisses it, but only if one
        // was opened.
        this._model.get_isLoadingDocuments().observe(getViewLifecycleOwner(), b -> {
            if (b) {
                this.progressBar = getProgressBarHelper().show(
                        getContext(),
                        "Loading",
                        false,
                        true
                );
            } else {
                if (this.progressBar != null)
                    this.progressBar.dismiss();
            }
        });

        // Read synchronously because initView needs _task and the colors before any observer
        // delivery. This setTask call also issues the first document fetch.
        this._category = this._model.getCategory().getValue();
        this._isAccessible = this._model.getIsTaskAccessible().getValue();
        this.setTask(this._category);
        this._primaryColor = ColorHelper.parseColor(this._category.getMeta().getPrimaryColor());
        this._secondaryColor = ColorHelper.parseColor(this._category.getMeta().getSecondaryColor());

        this.initView(view);
    }

    private void setTask(Category category) {
        Task currentTask = this._model.get_task().getValue();
        System.out.println("setTask");
        // Each matching call, from the observer or directly, calls fetchData again, so every
        // category emission refetches the document details.
        for (Task task : category.getTasks()) {
            if (task.getId().equalsIgnoreCase(currentTask.getId())) {
                this._task = task;
                // Only the first action is used. A task with no actions triggers no fetch, and
                // documentUrl keeps its previous value.
                Optional<Action> action = task.getActions().stream().findFirst();
                if (action.isPresent()) {
                    this.documentUrl = action.get().getMeta().getPath();
                    fetchData();
                }
                break;
            }
        }
    }

    private void setDocumentDetails(OnboardingDocumentDto dto) {

        Log.d(TAG, "setDocumentDetails");
        System.out.println(dto);
        // A null result returns early and leaves every view unchanged.
        if (dto == null)
            return;
        Log.d(TAG, dto.isEnabled() + "");

        this.edtReason.setText(dto.getStatusComment());
        List<String> statusList = options.stream().map(option -> option.getValue()).collect(Collectors.toList());
        // Maps the stored status to a spinner position by case-insensitive value match. For
        // example, status "r" gives index 1, which selects "Rejected". An unknown status gives -1,
        // and the selection is left alone.
        int index = IntStream.range(0, statusList.size())
                .filter(i -> dto.getStatus().equalsIgnoreCase(statusList.get(i)))
                .findFirst().orElse(-1);
        if (index > -1)
            this.optionsSp.setSelection(index);
        System.out.println("DOCUMENTS");
        System.out.println(dto.getDocuments());
        // Stores the list reference; the refresh that redraws the rows happens in the posted
        // runnable below.
        this.listAdapter.setDocuments(dto.getDocuments());
        new ThreadPostUI().post(() -> {
            this.listAdapter.notifyDataSetChanged();
            Log.d(TAG, "THREADPOSTUI:: " + dto.isEnabled());
            // When the details are not enabled, the spinner, reason field and submit button are
            // hidden, leaving only the file list and task text.
            if (!dto.isEnabled()) {
                optionsSp.setVisibility(View.GONE);
                edtReason.setVisibility(View.GONE);
                this.submitButton.setVisibility(View.GONE);
            }
        });
    }

    private void initView(View view) {
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        TextView tvDueDate = view.findViewById(R.id.tvDueDate);
        TextView tvDescription = view.findViewById(R.id.tvTextDescription);
        View divider1 = view.findViewById(R.id.divider1);
        View divider2 = view.findViewById(R.id.divider2);
        optionsSp = (Spinner) view.findViewById(R.id.spOptions);
        // Labels keep the order of options, so a spinner position also indexes options.
        List<String> optionsLabels = options.stream().map(option -> option.label).collect(Collectors.toList());
        adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, optionsLabels);
        // The dropdown uses simple_list_item_1 rows, while the closed spinner uses
        // simple_spinner_item.
        adapter.setDropDownViewResource
                (android.R.layout
                        .simple_list_item_1);
        optionsSp.setAdapter(adapter);
        optionsSp.setOnItemSelectedListener(this);
        edtReason = (EditText) view.findViewById(R.id.edtReason);
        // Starts hidden because the first option, "Approved", needs no reason; onItemSelected
        // toggles it from then on.
        edtReason.setVisibility(View.GONE);
        submitButton = (Button) view.findViewById(R.id.btnSubmitReason);

        Button contact = (Button) view.findViewById(R.id.contactButton);
        Button moreInformation = (Button) view.findViewById(R.id.moreInformation);
        contact.setTextColor(this._primaryColor);
        moreInformation.setTextColor(Color.WHITE);
        moreInformation.setBackgroundColor(_primaryColor);
        
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackgroundColor(_primaryColor);
        submitButton.setOnClickListener(v -> updateFileStatus());
        if (this._task.getMoreInformation() == null || this._task.getMoreInformation().getUrl().isEmpty()) {
            moreInformation.setVisibility(View.INVISIBLE);
        }

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendEmail = new Intent(Intent.ACTION_SEND);
                sendEmail.setType("text/plain");
                sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {_task.getContactEmail()});
                startActivity(Intent.createChooser(sendEmail,""));
            }
        });

        moreInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(_task.getMoreInformation().getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        ListView itemsLv = view.findViewById(R.id.lvItems);
        itemsLv.setAdapter(listAdapter);
        this.setStatusBarText(this._task.getTitle());
        // The subheading is trimmed, so a whitespace-only subheading counts as empty. In that case
        // the subtitle and divider1 are hidden.
        if (!this._task.getSubHeading().trim().isEmpty()) {
            tvSubTitle.setText(this._task.getSubHeading());
        } else {
            tvSubTitle.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }

        tvDescription.setText(Html.fromHtml(this._task.getDescription()) );
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

        tvDueDate.setText("");
        if (this._task.getDueDate() != null) {
            try {
                String dueDateStr = String.format("Due on %s", DateHelper.getShortDTStringFromDate(this._task.getDueDate()));
                dueDateStr = this._task.isOptional() ? dueDateStr + " (optional)" : dueDateStr;
                tvDueDate.setText(dueDateStr);

                if(!this._task.isOverdue()) {
                    tvDueDate.setTextColor(Color.BLACK);
                    tvDueDate.setBackgroundColor(Color.WHITE);
                } else {
                    tvDueDate.setTextColor(Color.WHITE);
                    tvDueDate.setBackground(getActivity().getDrawable(R.drawable.rounded_corner));
                }
            } catch (Exception e) {
                // A formatting or styling failure hides the due date and divider2, the same result
                // as having no due date.
                tvDueDate.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
        } else {
            tvDueDate.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    private void fetchData() {
        this._model.getDocumentsDetails(this.documentUrl);
    }

    /**
     * Finds the option whose label matches the spinner text, ignoring case, and sends its value as
     * the status. For example, "Rejected" with typed text sends "R" plus that text. An option
     * without a required reason sends an empty comment. If no label matches, nothing is sent.
     */
    private void updateFileStatus() {
        UpdateDocumentRequestDto dto = new UpdateDocumentRequestDto();
        String selectedOption = (String) optionsSp.getSelectedItem();
        Optional<FileApprovalOption> optional =
                options.stream()
                        .filter(option -> option.getLabel().equalsIgnoreCase(selectedOption)).findFirst();
        if (optional.isPresent()) {
            FileApprovalOption selected = optional.get();
            dto.setStatus(selected.getValue());
            if (selected.isReasonRequired()) {
                dto.setStatusComment(edtReason.getText().toString());
            } else {
                dto.setStatusComment("");
            }
            this._model.updateDocumentStatus(documentUrl, dto);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into options, relying on the spinner adapter
        // having the same order.
        if (options.get(position).reasonRequired)
            edtReason.setVisibility(View.VISIBLE);
        else
            edtReason.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Lists the document files from the latest details. When no documents have been set it reports
     * zero rows, so the list view shows nothing until details arrive.
     */
    public class ExternalFileAdapter extends BaseAdapter {
        List<DocumentDto> documents;

        public List<DocumentDto> getDocuments() {
            return documents;
        }

        public void setDocuments(List<DocumentDto> documents) {
            this.documents = documents;
        }

        @Override
        public int getCount() {
            if (this.documents == null)
                return 0;
            return this.documents.size();
        }

        @Override
        public Object getItem(int i) {
            return this.documents.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled row is passed in.
            if (view == null) {
                view = LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.row_external_file, viewGroup, false);
            }
            DocumentDto data = this.documents.get(i);
            TextView tvName = view.findViewById(R.id.tvFileName);
            tvName.setText(data.getFileName());
            // The listener is re-set on every bind, so a recycled row opens the signed URL of its
            // current document with ACTION_VIEW.
            view.setOnClickListener(click -> {
                String s3url = data.getS3SignedUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s3url));
                startActivity(intent);
            });

            return view;
        }
    }

    /**
     * One spinner choice. The label is displayed and matched on submit. The value is the status
     * code sent to the model and compared with stored details. reasonRequired decides whether the
     * reason field is shown and whether its text is sent as the comment.
     */
    class FileApprovalOption {
        private String label;
        private String value;
        private boolean reasonRequired;

        FileApprovalOption(String label, String value, boolean reasonRequired) {
            this.label = label;
            this.value = value;
            this.reasonRequired = reasonRequired;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setReasonRequired(boolean reasonRequired) {
            this.reasonRequired = reasonRequired;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getLabel() {
            return this.label;
        }

        public String getValue() {
            return this.value;
        }

        public boolean isReasonRequired() {
            return this.reasonRequired;
        }


    }

}
