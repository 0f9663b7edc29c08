/*
 * Binds a list of invites to rows that show the full name, the status and the invite expiry date
 * as month and day. Expired rows are drawn in a disabled color. A tap on a row passes that row's
 * invite to the IAdapterListener's onInviteSelected. setItems replaces the list and redraws all
 * rows, which is how InviteListFragment applies search results.
 */
package edu.mit.visitorAccess.core.presentation.admin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.domain.Invite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InviteeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final String TAG = InviteeAdapter.class.getName();

    /**
     * Held by reference rather than copied, and must not be null, since getItemCount calls size on
     * it.
     */
    private List<Invite> items;

    private IAdapterListener listener;

    private Context ctx;

    /**
     * Formats the expiry date as a short month and a two-digit day, for example "Mar 05" in an
     * English locale.
     */
    private final SimpleDateFormat MONTH_DAY = new SimpleDateFormat("MMM dd", Locale.getDefault());
    private final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

    public InviteeAdapter(List<Invite> items, Context ctx, IAdapterListener listener){
        this.items = items;
        this.ctx = ctx;
        this.listener = listener;
    }
    /**
     * Swaps the list and redraws every row; no per-item change events are sent, so there are no
     * row animations.
     */
    public void setItems(List<Invite> items){
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_invitee_item, parent, false);
        return new InviteeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type is created, so this check always passes for holders from
        // onCreateViewHolder.
        if(holder instanceof InviteeItemHolder){
            ((InviteeItemHolder)holder).setItem(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class InviteeItemHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private Invite item;
        private TextView name;
        private TextView status;
        private TextView date;

        public InviteeItemHolder(View itemView){
            super(itemView);
            rootView = itemView;
            // The lambda reads the item field when clicked, so a recycled holder reports the
            // invite it was most recently bound to.
            rootView.setOnClickListener(v -> InviteeAdapter.this.listener.onInviteSelected(item));

            name = itemView.findViewById(R.id.invitee_name);
            status = itemView.findViewById(R.id.invitee_status);
            date = itemView.findViewById(R.id.invitee_date);
        }

        public void setItem(Invite item){

            this.item = item;

            name.setText(item.getFullName());
            status.setText(item.getStatus());

            Date itemDate = item.getInviteExpiryDate();
            // Any RuntimeException from formatting, for example a missing date, leaves the date
            // blank and is logged instead of breaking the bind.
            try {
                date.setText(MONTH_DAY.format(itemDate));
            }catch (RuntimeException e){
                date.setText("");
                Log.e(TAG, e.toString());
            }

            // Expired invites are shown greyed out
            if(item.getStatus().equalsIgnoreCase("expired")){
                name.setTextColor(ctx.getColor(R.color.colorBlackDisabled));
                status.setTextColor(ctx.getColor(R.color.colorBlackDisabled));
                date.setTextColor(ctx.getColor(R.color.colorBlackDisabled));
            }else{
                // Both branches set every color because holders are reused; otherwise a grey
                // expired row could pass its color to an active invite.
                name.setTextColor(ctx.getColor(R.color.colorBlack));
                status.setTextColor(ctx.getColor(R.color.colorBlack));
                date.setTextColor(ctx.getColor(R.color.colorBlack));
            }
        }
    }
}
