/*
 * Shows one market analysis entry as a list row with company name, date and title. Each
 * constructor inflates the row layout, binds its views and wires the details button. setData fills
 * the labels and stores the entry, which the button later posts together with a request to show an
 * AnalysisDialog. The background alternates between two shades by list index.
 */
package com.soltevia.ui.my_analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.my_analysis.AnalysisData;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.utils.FontHelper;

import org.greenrobot.eventbus.EventBus;

public class MarketAnalysisCenterRow extends FrameLayout {

    @BindView(R.id.view_market_analysis_row_description_label)
    TextView lblDescription;
    @BindView(R.id.view_market_analysis_row_date_label)
    TextView lblDate;
    @BindView(R.id.view_market_analysis_row_company_name_label)
    TextView lblCompanyName;
    @BindView(R.id.view_market_analysis_row_details_button)
    Button btnDetails;
    @BindView(R.id.analysis_center_list_row_root_view)
    FrameLayout frameLayout;

    /**
     * Not assigned in this class; the click handler calls it without a check.
     */
    public UserTrackingService userTrackingService;
    /**
     * Set by setData and read when the details button is clicked.
     */
    private AnalysisData analysisData;

    public MarketAnalysisCenterRow(Context context) {
        super(context);
        init();
    }

    public MarketAnalysisCenterRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarketAnalysisCenterRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        TcServices.inject(this);
        // Passing this as root attaches the layout's children to the row and returns the row,
        // which ButterKnife binds against.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_market_analysis_row, this);
        ButterKnife.bind(this, view);
        FontHelper.getInstance().setTypeface(btnDetails, getContext());

        btnDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalysisDialog analysisDialog = new AnalysisDialog();
                // Sticky posts keep the last event of each type, so a subscriber that registers
                // after this click still gets both the dialog and its entry.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(analysisDialog));
                EventBus.getDefault().postSticky(new AnalysisDialog.DownloadAnalysis(analysisData));
                userTrackingService.execute("market-details-analysis", "view-details", null);
            }
        });
    }

    public void setData(AnalysisData data , int index) {
        // Indexes 1, 3, ... use the bright shade and 0, 2, ... the dim one.
        if ((index % 2) != 0) {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.interlacing_color_bright));
        } else {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.interlacing_color_dim));
        }
        analysisData = data;
        lblCompanyName.setText(data.getArabicName());
        lblDate.setText(data.getDailyDate());
        lblDescription.setText(data.getTitle());
    }
}
