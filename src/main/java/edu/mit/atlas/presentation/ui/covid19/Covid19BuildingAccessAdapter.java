package edu.mit.atlas.presentation.ui.covid19;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.BuildingAccess;

import java.util.List;

/**
 * Shows one row per BuildingAccess, displaying its building key.
 */
public class Covid19BuildingAccessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "edu.mit.atlas.presentation.ui.covid19.Covid19BuildingAccessAdapter";

    /** List of building access */
    private List<BuildingAccess> buildingList;

    /**
     * Keeps the caller's list rather than a copy. Later changes to it appear only after a notify
     * call.
     */
    public Covid19BuildingAccessAdapter(List<BuildingAccess> buildingList) {
        this.buildingList = buildingList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //get context of the activity
        Context mContext = parent.getContext();

        //inflate the layout
        LayoutInflater inflater = LayoutInflater.from(mContext);

        //take the building item layout and use this layout as a new item of the view
        View view = inflater.inflate(R.layout.list_covid19_building_item, parent, false);

        //Return a new holder instance with the building
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //get the view holder
        MyViewHolder buildingHolder = (MyViewHolder)holder;

        //assign values to View holder
        buildingHolder.tvBuilding.setText(buildingList.get(position).getBuildingKey());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows. A null list throws here.
        return this.buildingList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        /** text of the building item*/
        public TextView tvBuilding;

        public MyViewHolder(View itemView) {
            //Initialize the View Holder base with each item view of the RecyclerView
            super(itemView);

            //bind the UI controls
            this.tvBuilding = itemView.findViewById(R.id.covid19_tvBuilding);
        }
    }
}
