/*
 * Strips a company summary view down for use inside the alert edit dialog. After each
 * constructor's parent setup it hides the summary image and the create-alert and expand icons, and
 * empties the mask text. Showing data and toggling the mask keep the parent's behaviour unchanged.
 */
package com.soltevia.ui.alert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soltevia.R;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.company_details.CompanySummaryView;

public class AlertEditCompanySummary extends CompanySummaryView {

    public AlertEditCompanySummary(Context context)
    {
        super(context);
        init();
    }

    public AlertEditCompanySummary(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AlertEditCompanySummary(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs at the end of every constructor, after the parent constructor. Each lookup must find
     * its child view, because a null result makes the setter that follows throw
     * NullPointerException.
     */
    private void  init(){

        View mCompanySummaryImageView = findViewById(R.id.company_summary_image);
        TextView mCompanySummaryMaskTextView = findViewById(R.id.company_summary_mask_textview);
        View mCompanySummaryCreateAlertImageView = findViewById(R.id.company_summary_create_alert_image);
        View mCompanySummaryExpandImageView = findViewById(R.id.company_summary_expand_image);

        mCompanySummaryImageView.setVisibility(GONE);
        mCompanySummaryMaskTextView.setText("");
        mCompanySummaryCreateAlertImageView.setVisibility(GONE);
        mCompanySummaryExpandImageView.setVisibility(GONE);
    }

    @Override
    public void viewData(TradeObject tradeObject){
        super.viewData(tradeObject);
    }

    @Override
    public void hideSelectCompanyMask()
    {
        super.hideSelectCompanyMask();
    }

    @Override
    public void showSelectCompanyMask()
    {
        super.showSelectCompanyMask();
    }
}
