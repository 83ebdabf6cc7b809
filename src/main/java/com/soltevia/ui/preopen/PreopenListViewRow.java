/*
 * Renders one row of a pre-open list: the view inflates its layout into itself once at
 * construction, and viewData then fills the bound text views from a Company and picks the
 * background and text colours. ButterKnife fills the annotated fields through the matching binding
 * class, so viewData must only be called after the constructor's init has run.
 */
package com.soltevia.ui.preopen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.MyTextView;

public class PreopenListViewRow extends FrameLayout {

    @BindView(R.id.pre_open_list_view_layout) FrameLayout frameLayout;
    @BindView(R.id.pre_open_list_view_company) MyTextView companyTextView;
    @BindView(R.id.pre_open_list_view_open_expected) MyTextView expectedPreopenTextView;
    @BindView(R.id.pre_open_list_view_volume_expected) MyTextView expectedVolumeTextView;
    @BindView(R.id.pre_open_list_view_change_percentage) MyTextView changePercentageTextView;

    public PreopenListViewRow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout as this row's child, so the returned
        // view is the row itself and the ids looked up by the binding resolve inside it.
        View view = inflater.inflate(R.layout.pre_open_list_view_row, this);
        ButterKnife.bind(this, view);
    }

    public void viewData(Company company, int position) {
        // Row backgrounds alternate by parity: positions 1, 3 and 5 take the list-row colour, and
        // 0, 2 and 4 take the details colour. A negative odd position such as -1 gives remainder
        // -1, which also counts as odd.
        if(position % 2 != 0)
        {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.anon_list_view_row_background));
        }
        else
        {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        }
        companyTextView.setText(company.getCompanyName());
        expectedPreopenTextView.setText(NumericUtility.GetDoubleValueFormat(company.getPreOpenClose(),2));
        expectedVolumeTextView.setText(NumericUtility.GetLongValueFormat(company.getPreOpenVolume()));
        changePercentageTextView.setText(NumericUtility.GetDoubleValueFormat(company.getPreOpenChangePercentage(), 2));

        // The colour follows the sign of the change: 1.5 shows green, -0.2 shows red, and exactly
        // zero shows white, so a flat instrument appears neutral.
        if (NumericUtility.DoubleValue(company.getPreOpenChangePercentage()) > 0) {
            changePercentageTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
        } else if (NumericUtility.DoubleValue(company.getPreOpenChangePercentage()) < 0) {
            changePercentageTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
        } else {
            changePercentageTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_color));
        }
    }
}
