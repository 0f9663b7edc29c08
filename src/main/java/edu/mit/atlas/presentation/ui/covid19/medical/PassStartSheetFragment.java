/*
 * Builds the first page (position 0) of the pass info slider in PassStartSheet. It inflates its
 * layout, fills a title and a subtitle, then fills four text-and-icon rows from the page_1 keys
 * through the base-class helpers. Each text falls back to "COVIDPass" and each icon to the same
 * drawable name.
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

public class PassStartSheetFragment extends Covid19BaseFragment {
    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvDetails1;
    TextView tvDetails2;
    TextView tvDetails3;
    TextView tvDetails4;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;

    public PassStartSheetFragment(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view this returns is dropped; the layout inflated next is what the page shows.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the pager's fragment machinery adds the view to container.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.pass_start_sheet, container, false);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvTitle.setText(getResText("covid19.pass.info_modal.page_1.title", "COVIDPass"));
        tvSubTitle = root.findViewById(R.id.tvSubTitle);
        tvSubTitle.setText(getResText("covid19.pass.info_modal.page_1.sub_title", "COVIDPass"));

        // Rows follow one pattern: item_N.text fills tvDetailsN and item_N.icon sets imageViewN's
        // background, so the layout must have ids 1 to 4 or findViewById returns null and setText
        // throws.
        tvDetails1 = root.findViewById(R.id.tvDetails1);
        tvDetails1.setText(getResText("covid19.pass.info_modal.page_1.item_1.text", "COVIDPass"));
        imageView1 = root.findViewById(R.id.imageView1);
        imageView1.setBackgroundResource(getDrawableByResText("covid19.pass.info_modal.page_1.item_1.icon", "ic_file_medical_alt"));

        tvDetails2 = root.findViewById(R.id.tvDetails2);
        tvDetails2.setText(getResText("covid19.pass.info_modal.page_1.item_2.text", "COVIDPass"));
        imageView2 = root.findViewById(R.id.imageView2);
        imageView2.setBackgroundResource(getDrawableByResText("covid19.pass.info_modal.page_1.item_2.icon", "ic_file_medical_alt"));

        tvDetails3 = root.findViewById(R.id.tvDetails3);
        tvDetails3.setText(getResText("covid19.pass.info_modal.page_1.item_3.text", "COVIDPass"));
        imageView3 = root.findViewById(R.id.imageView3);
        imageView3.setBackgroundResource(getDrawableByResText("covid19.pass.info_modal.page_1.item_3.icon", "ic_file_medical_alt"));

        // The fourth row is the one this page has beyond the medical page's three, so its layout
        // needs the extra id pair.
        tvDetails4 = root.findViewById(R.id.tvDetails4);
        tvDetails4.setText(getResText("covid19.pass.info_modal.page_1.item_4.text", "COVIDPass"));
        imageView4 = root.findViewById(R.id.imageView4);
        imageView4.setBackgroundResource(getDrawableByResText("covid19.pass.info_modal.page_1.item_4.icon", "ic_file_medical_alt"));
        return root;
    }
}
