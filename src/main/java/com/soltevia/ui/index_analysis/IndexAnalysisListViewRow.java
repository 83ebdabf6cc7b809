/*
 * Draws one row of the index analysis list: company name, price, change, effect value and a
 * percentage bar. The row inflates its layout into itself. viewData then fills the views from an
 * IndexAnalysis and chooses the striped background from the row position and the text and bar
 * colours from the sign of the effect value.
 */
package com.soltevia.ui.index_analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.index_analysis.IndexAnalysis;
import com.soltevia.ui.components.IndexBarText;
import com.soltevia.ui.components.MyTextView;

public class IndexAnalysisListViewRow extends FrameLayout {

    @BindView(R.id.index_analysis_company_text_view) MyTextView companyTextView;
    @BindView(R.id.index_analysis_pricee_text_view) MyTextView priceTextView;
    @BindView(R.id.index_analysis_change_text_view) MyTextView changeTextView;
    @BindView(R.id.index_analysis_influance_text_view) MyTextView influanceTextView;
    @BindView(R.id.index_analysis_perc_bar) IndexBarText percBar;
    @BindView(R.id.index_analysis_list_view_row_layout) FrameLayout frameLayout;

    /**
     * The only constructor takes just a Context, so the row is built in code rather than from XML
     * attributes.
     */
    public IndexAnalysisListViewRow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's views to this FrameLayout, so binding
        // against root finds them.
        View root = LayoutInflater.from(context).inflate(R.layout.index_analysis_list_view_row_item, this);
        ButterKnife.bind(this, root);
    }

    /**
     * Each call sets the background and colours anew, so a row reused for another position keeps
     * no colours from before.
     */
    public void viewData(IndexAnalysis indexAnalysis, int position) {
        setRowBackgroundColor(position);
        // The colours follow the effect value, not the change text shown beside it.
        setColors(indexAnalysis.getEffectDoubleValue());
        changeTextView.setText(indexAnalysis.getChange());
        companyTextView.setText(indexAnalysis.getArabicName());
        influanceTextView.setText(indexAnalysis.getEffect());
        percBar.setBarPercentage(indexAnalysis.getEffectPercentage());
        priceTextView.setText(indexAnalysis.getPrice());
    }

    private void setRowBackgroundColor(int position) {
        // Odd positions such as 1 and 3 get one background and even ones such as 0 and 2 the
        // other. The bar's back colour matches so it blends with the row.
        if (position % 2 != 0) {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.anon_list_view_row_background));
            percBar.setBackColor(getResources().getColor(R.color.anon_list_view_row_background));
        } else {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
            percBar.setBackColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        }
    }

    private void setColors(double change) {
        // Only a value strictly above zero is green; zero falls into the red branch along with
        // negatives.
        if (change > 0) {
            influanceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
            percBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bid_volume_bar_color));
            changeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
        } else {
            influanceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
            percBar.setBarColor(ContextCompat.getColor(getContext(), R.color.ask_volume_bar_color));
            changeTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        }

    }
}
