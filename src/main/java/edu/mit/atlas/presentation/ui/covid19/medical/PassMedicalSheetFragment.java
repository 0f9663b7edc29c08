/*
 * Builds the third page (position 2) of the pass info slider in PassStartSheet. It inflates its
 * layout, then fills a title, a subtitle and three text-and-icon rows from the page_3 keys through
 * the base-class helpers. Each text falls back to "COVIDPass" and each icon to the same drawable
 * name.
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

public class PassMedicalSheetFragment extends Covid19BaseFragment {
    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvDetails1;
    TextView tvDetails2;
    TextView tvDetails3;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;


    public PassMedicalSheetFragment(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view this returns is dropped; only the layout inflated below is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to container.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.pass_medical_sheet, container, false);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvTitle.setText(getResText("covid19.pass.info_modal.page_3.title", "COVIDPass"));
        tvSubTitle = root.findViewById(R.id.tvSubTitle);
        tvSubTitle.setText(getResText("covid19.pass.info_modal.page_3.sub_title", "COVIDPass"));
        // Each row pairs view ids with a number suffix and keys with the same item number, so row
        // 2 reads item_2.text into tvDetails2 and item_2.icon into imageView2; adding a row needs
        // a new id pair in the layout and a new key pair here.
        tvDetails1 = root.findViewById(R.id.tvDetails1);
        tvDetails1.setText(getResText("covid19.pass.info_modal.page_3.item_1.text", "COVIDPass"));
        imageView1 = root.findViewById(R.id.imageView1);
        // The icon goes in as a background resource, so it stretches to the view's bounds rather
        // than being scaled as image content.
        imageView1.setBackgroundResource(getDrawableByResText("covid19.pass.info_modal.page_3.item_1.icon", "ic_file_medical_alt"));
        tvDetails2 = root.findViewById(R.id.tvDetails2);
        tvDetails2.setText(getResText("covid19.pass.info_modal.page_3.item_2.text", "COVIDPass"));
        imageView2 = root.findViewById(R.id.imageView2);
        imageView2.setBackgroundResource(getDrawableByResText("covid19.pass.info_modal.page_3.item_2.icon", "ic_file_medical_alt"));
        tvDetails3 = root.findViewById(R.id.tvDetails3);
        tvDetails3.setText(getResText("covid19.pass.info_modal.page_3.item_3.text", "COVIDPass"));
        imageView3 = root.findViewById(R.id.imageView3);
        imageView3.setBackgroundResource(getDrawableByResText("covid19.pass.info_modal.page_3.item_3.icon", "ic_file_medical_alt"));
        return root;
    }
}
