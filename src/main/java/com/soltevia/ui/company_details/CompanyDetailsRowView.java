/*
 * Draws one list row showing two label–value pairs side by side from a CompanyDetailsObject. The
 * constructor inflates the row layout into this FrameLayout and binds its four text views. setData
 * fills the labels directly, then computes each value and its color through the
 * CompanyDetailField, and reports any failure to Crashlytics instead of throwing.
 */
package com.soltevia.ui.company_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltevia.R;
import com.soltevia.datasource.company_details.CompanyDetailField;
import com.soltevia.datasource.company_details.CompanyDetailsObject;
import com.soltevia.ui.components.MyTextView;

public class CompanyDetailsRowView extends FrameLayout {

    @BindView(R.id.company_details_first_label)
    MyTextView firstLabelTextView;
    @BindView(R.id.company_details_first_value)
    MyTextView firstValueTextView;
    @BindView(R.id.company_details_second_value)
    MyTextView secondValueTextView;
    @BindView(R.id.company_details_second_label)
    MyTextView secondLabelTextView;

    public CompanyDetailsRowView(Context context) {
        super(context);
        // Passing this as root attaches the layout to the row and returns the row itself, so the
        // bind below uses the row as its source.
        View view = LayoutInflater.from(context).inflate(R.layout.company_details_list_view_row, this);
        ButterKnife.bind(this, view);
    }

    public void setData(CompanyDetailsObject companyDetailsObject) {

        CompanyDetailField leftCompanyDetailField = companyDetailsObject.getFirstCompanyDetailField();
        CompanyDetailField rightCompanyDetailField = companyDetailsObject.getSecondCompanyDetailField();
        // Labels are set before the try block, so they still show when computing a value fails.
        firstLabelTextView.setText(leftCompanyDetailField.getLabel());
        secondLabelTextView.setText(rightCompanyDetailField.getLabel());

        try {
            // Both values are computed before either view is set. An exception from invokeMethod
            // therefore leaves both value views with their earlier text and color.
            String leftValue = leftCompanyDetailField.invokeMethod();
            String rightValue = rightCompanyDetailField.invokeMethod();

            // getColor picks the text color from the computed value and the field's color string.
            firstValueTextView.setTextColor(leftCompanyDetailField.getColor(leftValue,
                    leftCompanyDetailField.getStringColor(), getContext()));
            firstValueTextView.setText(leftValue);

            secondValueTextView.setText(rightValue);
            secondValueTextView.setTextColor(rightCompanyDetailField.getColor(rightValue,
                    rightCompanyDetailField.getStringColor(), getContext()));

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

}
