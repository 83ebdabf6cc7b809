/*
 * Displays one analysis entry as a list row. The constructor inflates a layout into the row and
 * binds its child views. viewData fills those views from an AnalysisData and keeps that entry. The
 * details button reads the kept entry, so viewData must run before a click; the click asks for an
 * AnalysisDialog to be shown, posts the entry for download and records a tracking event.
 */
package com.soltevia.ui.my_analysis;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.my_analysis.AnalysisData;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.utils.FontHelper;

import org.greenrobot.eventbus.EventBus;

public class AnalysisListViewRow extends FrameLayout {

    @BindView(R.id.view_company_analysis_title_label)
    MyTextView lblTitle;
    @BindView(R.id.view_company_analysis_description_label)
    MyTextView lblDescription;
    @BindView(R.id.view_views_analysis_company_label)
    MyTextView companyNameTextView;
    @BindView(R.id.view_company_analysis_details_button)
    Button btnDetails;
    @BindView(R.id.view_views_analysis_description_label)
    MyTextView viewsCount;
    @BindView(R.id.view_analyst_analysis_description_label)
    MyTextView analyst;
    @BindView(R.id.announcement_list_view_row_frame_layout)
    FrameLayout frameLayout;

    /**
     * Not assigned in this class, yet the click handler calls it, so it must be non-null before
     * the first click.
     */
    public UserTrackingService userTrackingService;
    /**
     * Last entry passed to viewData; null until then, and read by the details click handler.
     */
    private AnalysisData analysisData;

    public AnalysisListViewRow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        TcServices.inject(this);
        // Passing this as the root attaches the layout under the row and returns the row itself,
        // which is what ButterKnife then binds against.
        View view = LayoutInflater.from(context).inflate(R.layout.analysis_list_view_item, this);
        ButterKnife.bind(this, view);
        FontHelper.getInstance().setTypeface(btnDetails, getContext());
        btnDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisDialog analysisDialog = new AnalysisDialog();
                // Both posts are sticky, so a subscriber that registers only after this call still
                // receives the latest event of each type.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(analysisDialog));
                EventBus.getDefault().postSticky(new AnalysisDialog.DownloadAnalysis(analysisData));
                userTrackingService.execute("analysis-row-view", "show-details", null);

            }
        });

    }

    public void viewData(AnalysisData data, int index) {
        // Odd indexes take one colour and even ones another, e.g. index 0 gets the company-details
        // colour and index 1 the alternate row colour.
        if ((index % 2) != 0) {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.anon_list_view_row_background));
        } else {
            frameLayout.setBackgroundColor(getResources().getColor(R.color.company_details_view_background_color));
        }

        analysisData = data;
        // Colours go in as the decimal int that getColor returns, and the visit count sits in the
        // second font span, e.g. 12 visits gives the views label followed by " 12 ".
        String text = " <font color=" + getResources().getColor(R.color.white_color) + ">  " + getContext().getString(R.string.number_of_views) + "  </font> " +
                "<font color=" + getResources().getColor(R.color.index_analysis_label_text_color) + "> " + analysisData.getVisits() + " </font> ";
        lblTitle.setText(getContext().getString(R.string.analysis_on)+" "+analysisData.getDailyDate());
        lblDescription.setText(data.getTitle());
        viewsCount.setText(Html.fromHtml(text));
        analyst.setText(getContext().getString(R.string.analyst) + " " + data.getName());
        companyNameTextView.setText(getContext().getString(R.string.the_company) + " : " + data.getArabicName());

    }
}
