/*
 * Fills one page of the pass information sheet with a title, a subtitle and two detail rows with
 * icons, each taken from the texts by key with a fixed fallback. The base class's onCreateView is
 * called, but this fragment returns its own inflated layout.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseFragment;

public class PassAcknowledgeSheetFragment extends Covid19BaseFragment {

    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvDetails1;
    TextView tvDetails2;
    ImageView imageView1;
    ImageView imageView2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container, because the framework adds the returned view
        // itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.pass_acknowledge_sheet, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(this.getResText("covid19.pass.info_modal.page_2.title", "COVIDPass"));
        tvSubTitle= view.findViewById(R.id.tvSubTitle);
        tvSubTitle.setText(this.getResText("covid19.pass.info_modal.page_2.sub_title", "COVIDPass"));
        tvDetails1= view.findViewById(R.id.tvDetails1);
        tvDetails1.setText(this.getResText("covid19.pass.info_modal.page_2.item_1.text", "COVIDPass"));
        imageView1= view.findViewById(R.id.imageView1);
        // The icon resource comes from the inherited getDrawableByResText, given a text key and
        // the drawable name ic_file_medical_alt.
        imageView1.setBackgroundResource( this.getDrawableByResText("covid19.pass.info_modal.page_2.item_1.icon", "ic_file_medical_alt"));
        tvDetails2= view.findViewById(R.id.tvDetails2);
        tvDetails2.setText(this.getResText("covid19.pass.info_modal.page_2.item_2.text", "COVIDPass"));
        imageView2= view.findViewById(R.id.imageView2);
        imageView2.setBackgroundResource( this.getDrawableByResText("covid19.pass.info_modal.page_2.item_2.icon", "ic_file_medical_alt"));
        return view;
    }
}
