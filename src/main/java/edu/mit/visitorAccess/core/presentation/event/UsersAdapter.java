/*
 * Shows a list of UserProfile rows, each with the name, the department, an optional remove icon
 * and a profile picture fetched for that row. The list is held by reference, so callers change it
 * and then call setItems or filterList to swap it in and redraw. Row taps and remove-icon taps go
 * to the IUserSelectionListener with the profile the row currently shows. The picture lookup and
 * download run on the parent ActivityBase's background thread, and the bitmap is posted back to
 * its UI thread.
 */
package edu.mit.visitorAccess.core.presentation.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.domain.ProfilePicResponse;
import edu.mit.visitorAccess.core.domain.UserProfile;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = UsersAdapter.class.getName();
    private List<UserProfile> items;
    private Context ctx;
    private IUserSelectionListener selectionListener;
    /**
     * When true, setItem makes each row's remove icon visible.
     */
    private boolean isRemovable;
    /**
     * Supplies the background and UI thread handlers and the API service used to load pictures.
     */
    private ActivityBase parent;
    public UsersAdapter(List<UserProfile> items, Context ctx, IUserSelectionListener selectionListener, ActivityBase parent, boolean isRemovable){
        this.items = items;
        this.ctx = ctx;
        this.selectionListener = selectionListener;
        this.isRemovable = isRemovable;
        this.parent = parent;
    }
    /**
     * Stores the given list without copying and redraws every row, so passing the list already
     * held just forces a full refresh.
     */
    public void setItems(List<UserProfile> items){
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).setItem(this.items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The held list must be non-null, since its size is read directly.
        return items.size();
    }
    public void filterList(ArrayList<UserProfile> filteredList) {
        this.items = filteredList;
        notifyDataSetChanged();
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private UserProfile item;

        private TextView tvUserName;
        private TextView tvUserDescription;
        private ImageView ivImgUser;
        private ImageView imgRemove;

        public UserViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // The click listeners are set once per holder and read item when clicked, so after
            // recycling they report whichever profile was last bound.
            rootView.setOnClickListener(v->{
                selectionListener.onUserSelected(this.item);
            });
            this.ivImgUser = rootView.findViewById(R.id.profilePicture);
            this.tvUserName = rootView.findViewById(R.id.user_name);
            this.tvUserDescription = rootView.findViewById(R.id.user_description);
            this.imgRemove = rootView.findViewById(R.id.img_remove);
            imgRemove.setOnClickListener(v->{
                selectionListener.onUserRemoved(this.item);
            });
        }

        public void setItem(UserProfile item) {
            this.item = item;
            // Parts are joined with single spaces, so first Ann, an empty middle and last Lee
            // gives Ann  Lee with two spaces; a null part would print as null.
            this.tvUserName.setText(item.getFirstName() + " " + item.getMiddleName() + " " + item.getLastName());
            this.tvUserDescription.setText(item.getDepartment());
            // The icon is only ever made visible here; with isRemovable false it keeps the
            // visibility set in the layout.
            if(isRemovable){
                this.imgRemove.setVisibility(View.VISIBLE);
            }

            // Each bind starts a new lookup and download with nothing cached, so scrolling a row
            // back into view fetches its picture again.
            parent.getThreadPostBackground().post(() ->{
                ProfilePicResponse resp = parent.getApiService().getAccountApi().getProfilePic(item.getKrbName());
                if(resp.getStatus() == ApiResponseStatus.SUCCESS){
                    if(resp.getProfilePic().isHasPicture()){
                        try {
                            URL url = new URL(resp.getProfilePic().getUrl());
                            Bitmap bmp;
                            // try-with-resources closes the stream even if decoding throws.
                            try (java.io.InputStream in = url.openConnection().getInputStream()) {
                                bmp = BitmapFactory.decodeStream(in);
                            }
                            parent.getThreadPostUI().post(() -> {
                                // The holder may have been rebound to another user while the
                                // download ran; the identity check drops the bitmap then, so a row
                                // never shows another user's picture.
                                if (this.item == item) {
                                    ivImgUser.setImageBitmap(bmp);
                                }
                            });
                        } catch(Exception e){
                            Log.e(TAG, "Cannot get profile pic", e);
                        }
                    }
                } else {
                    Log.e(TAG, "Cannot get profile pic for kerb:" + item.getKrbName() + " " + resp.getHttpCode() + " " + resp.getErrorMessage());
                }
            });
        }
    }

}
