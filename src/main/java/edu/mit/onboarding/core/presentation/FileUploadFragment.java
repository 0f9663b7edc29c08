/*
 * Shows one document-upload task from the category held in a shared view model, lists the PDF
 * files for it, and lets the user pick, discard and submit files. The category observer finds the
 * task and the path of its first action, then asks the view model for document details. The
 * details observer replaces the file list, sets the file limit and toggles the three buttons. A
 * picked file comes back through onActivityResult, which reads its name and bytes into a
 * SelectedFile and appends it. The adapter reads the shared files list, so each change to that
 * list is followed by notifyDataSetChanged.
 */
package edu.mit.onboarding.core.presentation;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.tasks.Action;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tracks.Category;
import edu.mit.onboarding.core.presentation.dto.DocumentDto;
import edu.mit.onboarding.core.presentation.dto.OnboardingDocumentDto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class FileUploadFragment extends OnboardingBaseFragment {

    Button selectFileButton;
    Button submitFileButton;
    Button discardFilesButton;
    ListView _listView;
    Category _category;
    Task _task;
    Boolean _isAccessible;
    CategoryViewModel _model;
    int _primaryColor;
    int _secondaryColor;
    String documentUrl;

    /**
     * Stays 1 until document details arrive. Once files.size() reaches this limit, the select
     * button is hidden and the submit button shown.
     */
    int maxNumberOfFiles = 1;
    OnboardingDocumentDto _documentDetails;

    /**
     * Backing list for the adapter. setDocumentDetails assigns a new list to this field, and the
     * adapter reads the field on every call, so it follows the replacement.
     */
    List<SelectedFile> files = new ArrayList<>();
    SelectFileAdapter adapter = new SelectFileAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_upload, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so fragments in the same activity share one CategoryViewModel
        // and its live data.
        _model = new ViewModelProvider(requireActivity()).get(CategoryViewModel.class);
        // A new category first resolves _task and documentUrl in setTask; fetchData then sends
        // that documentUrl, so these two calls must stay in this order.
        _model.getCategory().observe(getViewLifecycleOwner(), category -> {
            _category = category;
            setTask(category);
            fetchData();
        });

        // A null value keeps the previous limit, and setDocumentDetails also returns early on
        // null, so the list and buttons stay as they were.
        _model.getOnboardingDocumentDetails().observe(getViewLifecycleOwner(), value -> {
            if(value != null) {
                maxNumberOfFiles = value.getDocumentCountLimit();
            }

            setDocumentDetails(value);
        });

        // The null check covers the case where loading ends before any dialog was shown.
        _model.get_isLoadingDocuments().observe(getViewLifecycleOwner(), isLoadingDocuments -> {
            if(isLoadingDocuments) {
                progressBar = getProgressBarHelper()
                        .show(getContext(), "Loading", false, true);
            } else {
                if(progressBar != null) { progressBar.dismiss(); }
            }
        });

        // These values are read synchronously so the view can be built at once. The category must
        // already be set, because its meta is dereferenced below without a check.
        _category = _model.getCategory().getValue();
        _isAccessible = _model.getIsTaskAccessible().getValue();


        // initView reads _task, so setTask must run before it.
        setTask(_category);

        _primaryColor = ColorHelper.parseColor(_category.getMeta().getPrimaryColor());
        _secondaryColor = ColorHelper.parseColor(_category.getMeta().getSecondaryColor());

        initView(view);
    }

    /**
     * If the task has no action, documentUrl stays at its earlier value, which is null on first
     * use, and that value is passed on as is.
     */
    private void fetchData() {
        _model.getDocumentsDetails(documentUrl);
    }

    /**
     * Any request code with RESULT_OK is handled as a file pick. Example with a limit of 2: the
     * first pick makes size 1, so discard shows and select stays; the second pick makes size 2, so
     * select is hidden and submit is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK) { return; }

        Uri selectedDocumentUri = data.getData();
        System.out.println(getFileName(selectedDocumentUri));

        SelectedFile selectedFile = new SelectedFile();
        selectedFile.localUri = selectedDocumentUri;
        selectedFile.name = getFileName(selectedDocumentUri);
        selectedFile.fileData = getFileBytes(selectedDocumentUri);
        // A file whose bytes could not be read is reported and not added, so entries added here
        // always carry data.
        if(selectedFile.fileData == null) {
            Toast.makeText(getContext(), "The selected file could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null status marks a local file that has not been submitted yet; the adapter shows the
        // clock icon for it.
        selectedFile.status = null;

        files.add(selectedFile);
        adapter.notifyDataSetChanged();

        if(files.size() >= 1) {
            discardFilesButton.setVisibility(View.VISIBLE);
        }
        if(files.size() >= maxNumberOfFiles) {
            selectFileButton.setVisibility(View.GONE);
            submitFileButton.setVisibility(View.VISIBLE);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the task in the category whose id matches the view model's selected task, ignoring
     * case, and takes the path of its first action as the upload URL. If no id matches, _task and
     * documentUrl keep their previous values.
     */
    private void setTask(Category category) {
        Task taskToOpen =  _model.get_task().getValue();
        for(Task task: category.getTasks()) {
            if(task.getId().equalsIgnoreCase(taskToOpen.getId())) {
                _task = task;
                Optional<Action> optionalAction = task.getActions().stream().findFirst();
                if(optionalAction.isPresent()) {
                    documentUrl = optionalAction.get().getMeta().getPath();
                }
                break;
            }
        }
    }

    /**
     * Replaces the whole list with the server's documents, which drops any picked but unsubmitted
     * files. The new entries have a name, a status and a signed URL, but no bytes and no local
     * URI.
     */
    private void setDocumentDetails(OnboardingDocumentDto dto) {
        if(dto == null) { return; }

        files = dto.getDocuments().stream().map(documentDto -> {
            System.out.println(documentDto);
            SelectedFile selectedFile = new SelectedFile();
            selectedFile.name = documentDto.getFileName();
            selectedFile.status = documentDto.getStatus();
            selectedFile.url = documentDto.getS3SignedUrl();
            System.out.println(selectedFile.name);
            System.out.println(selectedFile.status);
            return selectedFile;
        }).collect(Collectors.toList());
        adapter.notifyDataSetChanged();
        System.out.println("FILES");
        System.out.println(files);

        // Example with a limit of 3: one document shows discard and leaves select and submit
        // unchanged; three documents hide select and show submit; zero documents show only select.
        // When the task is not enabled, all three buttons are hidden and the list can only be
        // viewed.
        if(dto.isEnabled()) {
            if(files.size() >= 1) {
                discardFilesButton.setVisibility(View.VISIBLE);
            }
            if (files.size() >= maxNumberOfFiles) {
                selectFileButton.setVisibility(View.GONE);
                submitFileButton.setVisibility(View.VISIBLE);
            }
            if(files.size() == 0) {
                discardFilesButton.setVisibility(View.GONE);
                submitFileButton.setVisibility(View.GONE);
                selectFileButton.setVisibility(View.VISIBLE);
            }
        } else if(!dto.isEnabled()) {
            submitFileButton.setVisibility(View.GONE);
            discardFilesButton.setVisibility(View.GONE);
            selectFileButton.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the views, colors the buttons with the category's primary color, and wires the click
     * handlers. Submit and discard start hidden; later the details observer or a pick reveals
     * them.
     */
    private void initView(View view) {
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        TextView tvDueDate = view.findViewById(R.id.tvDueDate);
        TextView tvDescription = view.findViewById(R.id.tvTextDescription);
        View divider1 = view.findViewById(R.id.divider1);
        View divider2 = view.findViewById(R.id.divider2);
        // The local variable shadows the field. The assignment below stores it so the observers
        // and onActivityResult can reach the same button.
        Button selectFileButton = view.findViewById(R.id.btnSelectFiles);
        this.selectFileButton = selectFileButton;
        submitFileButton = view.findViewById(R.id.btnSubmitFile);
        discardFilesButton = view.findViewById(R.id.btnDiscardFiles);
        Button contactButton = view.findViewById(R.id.contactButton);
        Button moreInformationButton = view.findViewById(R.id.moreInformation);
        _listView = view.findViewById(R.id.lvItems);
        _listView.setAdapter(adapter);


        submitFileButton.setTextColor(Color.WHITE);
        submitFileButton.setBackgroundColor(_primaryColor);
        submitFileButton.setVisibility(View.GONE);
        submitFileButton.setOnClickListener(submitView -> {
            uploadFiles();
        });

        discardFilesButton.setTextColor(Color.WHITE);
        discardFilesButton.setBackgroundColor(_primaryColor);
        discardFilesButton.setVisibility(View.GONE);
        // Clears every entry, including ones loaded from the server, but only in this list. It
        // then returns the buttons to the state for picking a file.
        discardFilesButton.setOnClickListener(discardView -> {
            files.clear();
            adapter.notifyDataSetChanged();
            discardFilesButton.setVisibility(View.GONE);
            submitFileButton.setVisibility(View.GONE);
            selectFileButton.setVisibility(View.VISIBLE);
        });

        contactButton.setTextColor(_primaryColor);
        moreInformationButton.setTextColor(Color.WHITE);
        moreInformationButton.setBackgroundColor(_primaryColor);
        // INVISIBLE hides the button but keeps its space in the layout.
        if(_task.getMoreInformation() == null || _task.getMoreInformation().getUrl().isEmpty()) {
            moreInformationButton.setVisibility(View.INVISIBLE);
        }

        selectFileButton.setTextColor(Color.WHITE);
        selectFileButton.setBackgroundColor(_primaryColor);
        selectFileButton.setOnClickListener(selectFileField -> openFile());

        // Opens a send chooser with an empty title, addressed to the task's contact email.
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {_task.getContactEmail()});
                startActivity(Intent.createChooser(intent,""));
            }
        });

        moreInformationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri url = Uri.parse(_task.getMoreInformation().getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW,url);
                startActivity(intent);
            }
        });

        this.setStatusBarText(_task.getTitle());

        // A blank or whitespace-only subheading hides both the subtitle and the first divider.
        if(!_task.getSubHeading().trim().isEmpty()) {
            tvSubTitle.setText(_task.getSubHeading());
        } else {
            tvSubTitle.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
        tvDescription.setText(Html.fromHtml(_task.getDescription()));

        // Example: an optional task reads "Due on <short date> (optional)". An overdue task gets
        // white text on the rounded_corner drawable. If anything in this block throws, the date
        // and the second divider are hidden.
        tvDueDate.setText("");
        if(_task.getDueDate() != null) {
            try {
                String dateStr = String.format("Due on %s", DateHelper.getShortDTStringFromDate(_task.getDueDate()));
                dateStr = _task.isOptional() ? (dateStr + " " + "(optional)") : dateStr;
                tvDueDate.setText(dateStr);
                if(!_task.isOverdue()) {
                    tvDueDate.setTextColor(Color.BLACK);
                    tvDueDate.setBackgroundColor(Color.WHITE);
                } else {
                    tvDueDate.setTextColor(Color.WHITE);
                    tvDueDate.setBackground(getActivity().getDrawable(R.drawable.rounded_corner));
                }
            } catch (Exception e) {
                tvDueDate.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
        } else {
            tvDueDate.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the metadata DTO and a byte list in the same order as files, so document i matches
     * byte array i. Every document is labelled as PDF, in line with the picker's MIME filter.
     * Entries loaded by setDocumentDetails have no fileData, so their slot in the list is null.
     */
    private void uploadFiles() {
        OnboardingDocumentDto onboardingDocumentDto = new OnboardingDocumentDto();
        onboardingDocumentDto.setOnboardingTaskId(_task.getId());
        List<DocumentDto> documents = files.stream().map(f -> {
            DocumentDto documentDto = new DocumentDto();
            documentDto.setFileName(f.name);
            documentDto.setFileType("pdf");
            documentDto.setContentType("application/pdf");
            return documentDto;
        }).collect(Collectors.toList());
        onboardingDocumentDto.setDocuments(documents);

        System.out.println(onboardingDocumentDto);

        List<byte[]> fileDataList = files.stream().map(f -> f.fileData).collect(Collectors.toList());

        _model.uploadDocuments(documentUrl, onboardingDocumentDto, fileDataList);
    }

    /**
     * Asks for a local, openable PDF. The result arrives in onActivityResult.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        this.startActivityForResult(intent, 999);
    }

    /**
     * Queries the content resolver for the URI and reads DISPLAY_NAME from the first row. An empty
     * cursor is closed and raises IllegalArgumentException, and a missing column throws from
     * getColumnIndexOrThrow. Neither is caught by the caller onActivityResult.
     */
    private String getFileName(Uri contentUri) throws IllegalArgumentException {
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);

        if (cursor.getCount() <= 0) {
            cursor.close();
            throw new IllegalArgumentException("Can't obtain file name, cursor is empty");
        }

        cursor.moveToFirst();
        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        cursor.close();

        return fileName;
    }

    public static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Reads the whole stream into memory in 1024-byte chunks. On an IOException the error is
     * printed and null is returned.
     */
    public byte [] getFileBytes(Uri uri) {

        InputStream inputStream = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {


            inputStream = getActivity().getContentResolver().openInputStream(uri);
            byte[] byteBuff = new byte[1024];
            buffer = new ByteArrayOutputStream();

            int len = 0;
            // read returns the count filled or -1 at the end, and only len bytes are written, so
            // the last short chunk is not padded. Example: a 2500-byte file reads 1024, 1024 and
            // 452 bytes, then -1, and the buffer ends with 2500 bytes.
            while ((len = inputStream.read(byteBuff)) != -1) {
                buffer.write(byteBuff, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // A failure while closing is only printed; the bytes already read are still returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer.toByteArray();
    }


    /**
     * Shows one row per entry in the outer files list, and uses the position as the item id.
     */
    public class SelectFileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A newly inflated row stores the status view's original colors in its tag. A reused
            // row can then restore them after a Rejected entry turned the text red.
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_upload_file, parent, false);
                TextView statusView = convertView.findViewById(R.id.tvStatus);
                statusView.setTag(statusView.getTextColors());
            }

            final SelectedFile selectedFile = files.get(position);
            TextView tvFileName = convertView.findViewById(R.id.tvFileName);

            if(selectedFile.name == null || selectedFile.name.isEmpty()) {
                tvFileName.setText("Unnamed File");
            }else {
                tvFileName.setText(selectedFile.name);
            }
            View chevronView = convertView.findViewById(R.id.vwChevron);
            View clock = convertView.findViewById(R.id.vwClock);

            // Server documents with a signed URL get a chevron and open in a viewer when tapped.
            // Other rows clear the listener, so a reused row does not keep an earlier document's
            // link.
            if(selectedFile.url != null) {
                final String url = selectedFile.url;
                chevronView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(view -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                });
            } else {
                chevronView.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
            }

            String status = selectedFile.status;
            TextView tvStatus = convertView.findViewById(R.id.tvStatus);
            // "P", "R" and "A" map to Pending, Rejected and Approved, with Rejected shown in red.
            // Any other code hides the label, and the clock is still hidden.
            if(status != null) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setTextColor((ColorStateList) tvStatus.getTag());
                switch (status){
                    case "P":
                        tvStatus.setText("(Pending)");
                        break;
                    case "R":
                        tvStatus.setText("(Rejected)");
                        tvStatus.setTextColor(getResources().getColor(R.color.colorRedDisabled));
                        break;
                    case "A":
                        tvStatus.setText("(Approved)");
                        break;
                    default:
                        tvStatus.setVisibility(View.GONE);
                }

                System.out.println("STATUS -> " + status);
                clock.setVisibility(View.GONE);
            } else {
                clock.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Holds either a locally picked file (localUri, name, fileData, null status) or a document
     * from the server (name, status, url).
     */
    class SelectedFile {
        public Uri localUri;
        public String name;
        public byte[] fileData;
        public String url;
        public String status;
    }
}
