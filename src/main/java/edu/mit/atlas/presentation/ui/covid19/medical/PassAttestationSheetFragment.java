/*
 * Builds the fourth and last page of the pass info slider, which PassStartSheet's pager shows for
 * every position past 2. It inflates its layout and fills a title, a subtitle, one detail text and
 * one icon from the page_4 keys through the base-class helpers, passing "COVIDPass" or a drawable
 * name as the fallback for each.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseFragment;

public class PassAttestationSheetFragment extends Covid19BaseFragment {
    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvDetails;
    ImageView imageView;

    public PassAttestationSheetFragment(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The base view this returns is dropped; the page's own inflated layout is what the
         // fragment returns.
         super.onCreateView(inflater, container, savedInstanceState);
         // attachToRoot is false because the fragment framework adds the returned view to
         // container itself.
         ViewGroup root = (ViewGroup) inflater.inflate(R.layout.pass_attestation_sheet, container, false);
         tvTitle = root.findViewById(R.id.tvTitle);
         tvTitle.setText(getResText("covid19.pass.info_modal.page_4.title", "COVIDPass"));
         tvSubTitle = root.findViewById(R.id.tvSubTitle);
         tvSubTitle.setText(getResText("covid19.pass.info_modal.page_4.sub_title", "COVIDPass"));
         tvDetails = root.findViewById(R.id.tvDetails);
         tvDetails.setText(getResText("covid19.pass.info_modal.page_4.item_1.text", "COVIDPass"));
         imageView = root.findViewById(R.id.imageView);
         // The icon is set as the background, not the image source, from the resource the helper
         // resolves for the key or fallback name.
         imageView.setBackgroundResource(getDrawableByResText("covid19.pass.info_modal.page_4.item_1.icon", "ic_file_medical_alt"));
         return root;
    }
}
