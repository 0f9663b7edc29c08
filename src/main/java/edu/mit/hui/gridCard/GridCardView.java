/*
 * Builds a card widget from the grid_card_view layout that shows an icon, an optional minor icon,
 * a title and a progress bar over a colored background. The constructor inflates the layout into
 * this view and finds the child views. It then reads the GridCardView XML attributes and pushes
 * them through the public setters, so values from XML and later setter calls take the same path.
 * Colors set later through setPrimaryColor and setSecondaryColor replace the ones taken from the
 * attributes.
 */
package edu.mit.hui.gridCard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import edu.mit.hui.R;
import edu.mit.hui.icon.Icon;

public class GridCardView extends LinearLayout {

    private Icon _ivImage;
    private Icon _ivMinorImage;
    private ProgressBar _pbProgress;
    private TextView _tvTitle;
    private RelativeLayout _rlBackground;
    private MaterialCardView _card;

    public GridCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and
        // rootView is this view itself.
        View rootView = layoutInflater.inflate(R.layout.grid_card_view, this, true);
        _ivImage = rootView.findViewById(R.id.ivImage);
        _ivMinorImage = rootView.findViewById(R.id.ivMinorImage);
        _pbProgress = rootView.findViewById(R.id.pbProgress);
        _tvTitle = rootView.findViewById(R.id.tvTitle);
        _card = rootView.findViewById(R.id.card);
        _rlBackground = rootView.findViewById(R.id.rlBackground);

        // Every attribute has to be read before the recycle call below, because the TypedArray
        // must not be used after it is recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridCardView, 0, 0);
        String titleText = a.getString(R.styleable.GridCardView_titleText);
        String cardIcon = a.getString(R.styleable.GridCardView_cardIcon);
        String minorIcon = a.getString(R.styleable.GridCardView_minorIcon);

        int progress = a.getInt(R.styleable.GridCardView_progress, 0);
        // Fallback is the resolved holo blue color, not its resource id
        int defaultColor = context.getResources().getColor(android.R.color.holo_blue_light);
        // If an attribute is absent, the background and the title fall back to the same color.
        int bgColor = a.getColor(R.styleable.GridCardView_backgroundColor, defaultColor);
        int titleTextColor = a.getColor(R.styleable.GridCardView_titleColor, defaultColor);
        a.recycle();

        _rlBackground.setBackgroundColor(bgColor);
        _tvTitle.setTextColor(titleTextColor);
        // The title color also tints the progress bar, but the main icon keeps its own color until
        // setPrimaryColor is called.
        _pbProgress.setProgressTintList(ColorStateList.valueOf(titleTextColor));


        setTitle(titleText);
        setProgress(progress);
        setIcon(cardIcon);
        setMinorIcon(minorIcon);
    }

    public void setProgress(int progress) {
        // ProgressBar clamps the value into its own range, so a value outside that range is
        // limited rather than rejected.
        _pbProgress.setProgress(progress);
    }

    public void setTitle(String title) {
        _tvTitle.setText(title);
    }

    public void setIcon(String imageName) {
        // A null or empty name leaves the current icon text unchanged. Any other string is parsed
        // as HTML, so character references in it are shown as the characters they encode.
        if (imageName != null && !imageName.isEmpty())
            _ivImage.setText(Html.fromHtml(imageName));
    }

    public void setMinorIcon(String minorImageName) {
        if (minorImageName != null && !minorImageName.isEmpty()) {
            _ivMinorImage.setVisibility(View.VISIBLE);
            _ivMinorImage.setText(Html.fromHtml(minorImageName));
        }else
            _ivMinorImage.setVisibility(View.GONE);
    }

    public void setPrimaryColor(int color) {
        _ivImage.setTextColor(color);
        _tvTitle.setTextColor(color);
        _pbProgress.setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setSecondaryColor(int color) {
        _rlBackground.setBackgroundColor(color);
    }
}
