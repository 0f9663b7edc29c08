/*
 * Shows meeting rooms in a RecyclerView, each row with the room name and a rounded-corner icon,
 * and reports taps through the selectionAction callback. onCreateViewHolder inflates a row layout
 * and wraps it in a holder, and onBindViewHolder puts the room model into that holder. It then
 * sets the room's bitmap on the icon, or clears the icon when the room has no bitmap. The holder
 * keeps the room model so that a tap reports the room bound at that moment.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.spaces2.ReservationListAdaptor;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingRoomModel;

import java.util.List;
import java.util.function.Consumer;

public class MeetingRoomListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = ReservationListAdaptor.class.getName();

    /**
     * A non-static inner class, so the click listener can use the adaptor's selectionAction.
     */
    private class MeetingRoomHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private MeetingRoomModel meetingRoom;
        TextView tvRoomID;
        private ShapeableImageView ivIcon;

        public MeetingRoomHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            this.tvRoomID = rootView.findViewById(R.id.tvRoomID);
            this.ivIcon = rootView.findViewById(R.id.ivIcon);
            // The builder's float overload takes an absolute size, so each corner gets a 16-pixel
            // radius whatever the icon's size.
            ShapeAppearanceModel shapeAppearanceModel = this.ivIcon.getShapeAppearanceModel()
                    .toBuilder()
                    .setAllCornerSizes(16)
                    .build();
            this.ivIcon.setShapeAppearanceModel(shapeAppearanceModel);

            // No click listener is attached when the callback is null; otherwise this.meetingRoom
            // is read at tap time, so a recycled row reports its current room.
            if (selectionAction != null) {
                this.rootView.setOnClickListener(view -> selectionAction.accept(this.meetingRoom));
            }
        }

        public MeetingRoomModel getMeetingRoom() {
            return meetingRoom;
        }

        public void setMeetingRoom(MeetingRoomModel meetingRoom) {
            this.meetingRoom = meetingRoom;
            // Only the name is set here; the icon is set in onBindViewHolder.
            tvRoomID.setText(meetingRoom.getName());
        }
    }

    private Context context;

    private List<MeetingRoomModel> meetingRooms;
    private Consumer<MeetingRoomModel> selectionAction;

    public MeetingRoomListAdaptor(Context context, List<MeetingRoomModel> meetingRooms, Consumer<MeetingRoomModel> selectionAction) {
        this.context = context;
        this.meetingRooms = meetingRooms;
        this.selectionAction = selectionAction;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.spaces2_room_slot_item, parent, false);

        return new MeetingRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The list must hold a room at every position up to getItemCount, and each room needs a
        // name for setMeetingRoom.
        MeetingRoomModel meetingRoom = meetingRooms.get(position);
        MeetingRoomHolder meetingRoomHolder = (MeetingRoomHolder)holder;
        meetingRoomHolder.setMeetingRoom(meetingRoom);

        // A null bitmap clears the icon view.
        if (meetingRoom.getBitmap() != null) meetingRoomHolder.ivIcon.setImageBitmap(meetingRoom.getBitmap());
        else meetingRoomHolder.ivIcon.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return meetingRooms == null ? 0 : meetingRooms.size();
    }
}
