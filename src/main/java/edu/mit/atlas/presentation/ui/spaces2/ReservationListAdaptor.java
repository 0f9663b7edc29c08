/*
 * Shows reservations in a RecyclerView, one row per ReservationModel, with every row built from a
 * single layout and held by ReservationHolder. onCreateViewHolder inflates the row, and the holder
 * looks up its views once. onBindViewHolder hands the model at each position to setReservation,
 * which picks the texts, badge and icon by the model's subtype. The optional consumer decides for
 * all rows whether a chevron shows and whether a tap reports the row's current reservation. The
 * list is read as given, so changes to it reach the screen only through the adapter's notify
 * calls.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationStatusName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.TimeSlotModel;
import edu.mit.authentication.domain.DateHelper;

import java.util.List;
import java.util.function.Consumer;

public class ReservationListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ReservationListAdaptor.class.getName();

    private Context context;

    /**
     * Read directly by getItemCount and onBindViewHolder; the adapter keeps the caller's list
     * object itself.
     */
    @NonNull
    private List<ReservationModel> reservations;

    /**
     * Receives the tapped row's reservation; a null consumer turns row taps off.
     */
    private Consumer<ReservationModel> consumer;


    public ReservationListAdaptor(Context context, @NonNull List<ReservationModel> reservations, @Nullable Consumer<ReservationModel> consumer) {
        this.context = context;
        this.reservations = reservations;
        this.consumer = consumer;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spaces2_reservation_item,
                        parent,
                        false);
        return new ReservationHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ReservationModel reservationModel = reservations.get(position);
        // The cast holds because onCreateViewHolder only creates ReservationHolder, the adapter's
        // one view type.
        ReservationHolder reservationHolder = (ReservationHolder) holder;

        reservationHolder.setReservation(reservationModel);

    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    /**
     * Caches the row's views and the model last bound to it. RecyclerView reuses one holder for
     * many positions, so each bind must set every view it changes.
     */
    private class ReservationHolder extends RecyclerView.ViewHolder {

        @NonNull
        private ReservationModel reservation;

        public View rootView;

        public TextView tvDate;

        public TextView tvTime;

        public TextView tvCadence;

        public TextView tvReservationType;

        private IconTextView ivRightChevron;

        public TextView tvStatus;

        public IconTextView ivIcon;


        public ReservationHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;

            tvDate = itemView.findViewById(R.id.tvDate);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCadence = itemView.findViewById(R.id.tvCadence);
            tvReservationType = itemView.findViewById(R.id.tvReservationType);
            ivRightChevron = itemView.findViewById(R.id.ivRightChevron);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            ivIcon = itemView.findViewById(R.id.ivIcon);

            // The listener reads the reservation field at tap time, not now, so after the holder
            // is reused it reports whichever model setReservation bound last.
            if (consumer != null) {
                ivRightChevron.setVisibility(View.VISIBLE);
                rootView.setOnClickListener(v -> consumer.accept(reservation));
            } else {
                ivRightChevron.setVisibility(View.GONE);
            }

        }

        @NonNull
        public ReservationModel getReservation() {
            return reservation;
        }

        public void setReservation(@NonNull ReservationModel reservation) {
            this.reservation = reservation;

            // Only meeting and seat reservations change the views; for any other subtype only the
            // stored field is updated.
            if (reservation instanceof MeetingReservationModel) {
                MeetingReservationModel meetingReservationModel = (MeetingReservationModel)reservation;
                tvDate.setText(DateHelper.SCHEDULE_DATE.format(meetingReservationModel.getDate()));

                List<TimeSlotModel> times = meetingReservationModel.getTimeSlots();

                // Two or more slots collapse to one label. Otherwise the first slot's from and to
                // times, formatted with STANDARD_TIME, are joined as "start - end", so the list is
                // expected to hold at least one slot.
                if (times.size() > 1) {
                    tvTime.setText("Multiple times");
                } else {
                    String startTime = DateHelper.STANDARD_TIME.format(times.get(0).getFromTime());
                    String endTime = DateHelper.STANDARD_TIME.format(times.get(0).getToTime());
                    tvTime.setText(startTime + " - " + endTime);
                }


                // For meetings the badge shows the room name, always in the green style.
                tvStatus.setText(meetingReservationModel.getRoom());
                tvStatus.setBackgroundResource(R.drawable.bg_badge_spaces2_green);
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Spaces2GreenPrimary));

                // This is a case-insensitive substring test. A type such as "meeting_room" gets
                // the meeting icon and label, and anything else is shown as a touchdown space.
                if (meetingReservationModel.getReservationType().toUpperCase().contains("MEETING")) {
                    ivIcon.setText(context.getString(R.string.ic_users_class));
                    ivIcon.setTextColor(Color.parseColor("#CC00FF"));
                    ivIcon.setStyle(IconTextView.FontAwesomeStyle.solid);
                    tvReservationType.setText("Meeting Room");
                } else {
                    ivIcon.setText(context.getString(R.string.ic_users));
                    ivIcon.setTextColor(Color.parseColor("#0A7AFF"));
                    ivIcon.setStyle(IconTextView.FontAwesomeStyle.solid);
                    tvReservationType.setText("Touchdown Space");
                }

                // Cadence is hidden explicitly because a recycled row may still show it from a
                // pending or denied seat.
                tvCadence.setVisibility(View.GONE);
            } else if (reservation instanceof SeatReservationModel) {
                SeatReservationModel seatReservationModel = (SeatReservationModel)reservation;

                tvDate.setText(DateHelper.SCHEDULE_DATE.format(seatReservationModel.getDate()));


                ReservationStatusName statusName = seatReservationModel.getReservationStatus();

                // Only PENDING and DENIED get their own badge and the Off-cadence note. Every
                // other status shows the seat's name in green and hides the note.
                switch (statusName) {
                    case PENDING:
                        tvStatus.setText("Pending");
                        tvStatus.setBackgroundResource(R.drawable.bg_badge_spaces2_orange);
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Danger));

                        tvCadence.setVisibility(View.VISIBLE);
                        tvCadence.setText("Off-cadence");

                        break;
                    case DENIED:
                        tvStatus.setText("Denied");
                        tvStatus.setBackgroundResource(R.drawable.bg_badge_spaces2_red);
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Spaces2RedPrimary));

                        tvCadence.setVisibility(View.VISIBLE);
                        tvCadence.setText("Off-cadence");
                        break;
                    default:
                        tvStatus.setText(seatReservationModel.getSeat().getName());
                        tvStatus.setBackgroundResource(R.drawable.bg_badge_spaces2_green);
                        tvStatus.setTextColor(ContextCompat.getColor(context, R.color.Spaces2GreenPrimary));

                        tvCadence.setVisibility(View.GONE);
                }



                // Seat rows show this fixed time range, not one read from the model.
                tvTime.setText("8:30am - 4:00pm");

                ivIcon.setText(context.getString(R.string.ic_chair_office));
                ivIcon.setTextColor(Color.parseColor("#892AFF"));
                ivIcon.setStyle(IconTextView.FontAwesomeStyle.solid);

                tvReservationType.setText("Desk Reservation");

            }
        }
    }
}
