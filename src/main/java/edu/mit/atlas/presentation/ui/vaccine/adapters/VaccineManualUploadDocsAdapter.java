/*
 * Shows document images in a RecyclerView and lets the user delete one after a confirmation
 * dialog. Each bind records the item's key and position on its holder. The delete button's handler
 * removes that position from the shared list, refreshes the adapter and then reports the deletion
 * to the IDocumentSelection listener. The isNew flag, fixed at construction, decides whether the
 * listener gets the document key or the no-argument callback.
 */
package edu.mit.atlas.presentation.ui.vaccine.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.vaccine.VaccineDocumentModel;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.vaccine.IDocumentSelection;

import java.util.List;

public class VaccineManualUploadDocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = VaccineManualUploadDocsAdapter.class.getName() ;

    private Context context;
    private List<VaccineDocumentModel> listDocs;
    private IDocumentSelection selectionListener;
    /**
     * True when the documents have no saved key to report on delete.
     */
    private boolean mIsNew;

    public VaccineManualUploadDocsAdapter(Context ctx,
                                          List<VaccineDocumentModel> listDocs,
                                          IDocumentSelection listener,
                                          boolean isNew) {
        this.context = ctx;
        this.listDocs = listDocs;
        this.selectionListener = listener;
        mIsNew = isNew;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_vaccine_document_item, parent, false);
        return new InfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoHolder) {
            VaccineDocumentModel model = listDocs.get(position);
            InfoHolder titleHolder = (InfoHolder) holder;
            titleHolder.docKey = model.key;
            titleHolder.position = position;

            // A uri takes precedence over a bitmap. When both are null, the image view is left as
            // it was.
            if( null != model.uri ) {
                titleHolder.imgView.setImageURI( model.uri );
            }
            else if(null != model.bitmap ) {
                titleHolder.imgView.setImageBitmap( model.bitmap );
            }
        }
    }

    @Override
    public int getItemCount() {
        return listDocs.size();
    }

    /**
     * Returns the list object itself, so deletions made here are visible to whoever passed the
     * list in.
     */
    public List<VaccineDocumentModel> getList() {
        return listDocs;
    }
    /**
     * Replaces the backing list but does not notify the adapter. The caller must call a notify
     * method afterwards for the rows to refresh.
     */
    public void setList( List<VaccineDocumentModel> list) {
        listDocs = list;
    }

    private class InfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on every bind. The value -1 means the holder has never been bound, and in that case
         * delete does nothing.
         */
        public int position = -1;
        public String docKey = null;
        private ImageView imgView;
        private IconTextView btnManualUploadDocDelete;

        public InfoHolder(View view) {
            super(view);
            imgView = (ImageView) view.findViewById( R.id.img_vaccinedoc);
            imgView.setOnClickListener(this);

            btnManualUploadDocDelete = (IconTextView) view.findViewById(R.id.btnManualUploadDocDelete);
            btnManualUploadDocDelete.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
          // The image view also sends its clicks here, but only the delete button acts on them.
          if( v.getId() == btnManualUploadDocDelete.getId() ) {
              if( position > -1 ) {
                  // If document is new, then it will not have a key assigned
                  if( mIsNew ) {
                      docKey = null;
                  }
                  AlertDialog.Builder builder = new AlertDialog.Builder( context );
                  builder.setTitle("Delete Confirmation");
                  builder.setMessage("Are you sure you want to delete this document?");
                  builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                      // Removes the position captured at bind time. notifyDataSetChanged then
                      // rebinds every row so that each holder's stored position matches the
                      // shorter list. For example, deleting position 1 of three items leaves two,
                      // and the former item 2 is rebound with position 1.
                      getList().remove( position );
                      VaccineManualUploadDocsAdapter.this.notifyDataSetChanged();
                      // The list has already changed by the time the listener is called, so the
                      // listener sees the document as gone.
                      if( !mIsNew ) {
                          selectionListener.onDocumentDelete(docKey);
                      }
                      else {
                          selectionListener.onDocumentDelete();
                      }
                  });
                  builder.setNegativeButton(android.R.string.no, (dialog, which) -> {
                      dialog.cancel();
                  });
                  builder.show();
              }
          }
        }
    }
}
