/*
 * Lists events in a RecyclerView, one row per event showing name, status and start month and day,
 * with expired events greyed out. Every row uses list_event_item and InviteeItemHolder. A tap on a
 * row reports the event it currently shows to the IAdapterListener passed in.
 */
package edu.mit.visitorAccess.core.presentation.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.presentation.admin.IAdapterListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: setItems swaps the list and redraws every row. It must not be
     * null, since getItemCount calls size() on it.
     */
    private List<Event> items;
    private Context ctx;
    private IAdapterListener listener;
    /**
     * Row dates show a month abbreviation and two-digit day, with no year or time.
     */
    private final SimpleDateFormat MONTH_DAY = new SimpleDateFormat("MMM dd", Locale.getDefault());
    private final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

    public EventAdapter(List<Event> items, Context ctx, IAdapterListener listener){
        this.items = items;
        this.ctx = ctx;
        this.listener = listener;
    }

    public void setItems(List<Event> items){
        this.items = items;
        super.notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_event_item, parent, false);
        return new InviteeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only InviteeItemHolder is ever created, so this check always passes.
        if (holder instanceof InviteeItemHolder){
            ((InviteeItemHolder) holder).setItem(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    private class InviteeItemHolder extends RecyclerView.ViewHolder{

        private Event item;
        private View rootView;
        private TextView name;
        private TextView status;
        private TextView date;

        public InviteeItemHolder(View view){
            super(view);
            this.rootView = view;
            // The listener reads the item field at click time, so after the holder is recycled and
            // rebound, a tap reports the newly bound event.
            rootView.setOnClickListener((viAux)->{
                listener.onEventSelected(item);
            });


            name = (TextView) view.findViewById(R.id.invitee_name);
            status = (TextView) view.findViewById(R.id.invitee_status);
            date = (TextView) view.findViewById(R.id.invitee_date);


        }

        public void setItem(Event item){
            this.item = item;

            name.setText(item.getName());
            status.setText(item.getStatus());
            Date date = item.getStartDate();
            this.date.setText(MONTH_DAY.format(date));

            // Colors are set in both branches because holders are reused; a row that last showed
            // an expired event would otherwise stay grey. The status comparison ignores case, so
            // "EXPIRED" matches too.
            if (item.getStatus().equalsIgnoreCase("expired")){
                name.setTextColor(EventAdapter.this.ctx.getColor(R.color.colorBlackDisabled));
                status.setTextColor(EventAdapter.this.ctx.getColor(R.color.colorBlackDisabled));
                this.date.setTextColor(EventAdapter.this.ctx.getColor(R.color.colorBlackDisabled));

            }else{
                name.setTextColor(EventAdapter.this.ctx.getColor(R.color.colorBlack));
                status.setTextColor(EventAdapter.this.ctx.getColor(R.color.colorBlack));
                this.date.setTextColor(EventAdapter.this.ctx.getColor(R.color.colorBlack));
            }
        }
    }
}
