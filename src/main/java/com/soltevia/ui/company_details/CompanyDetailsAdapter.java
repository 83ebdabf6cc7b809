/*
 * Supplies the company details ListView with its rows. Each position's CompanyDetailsObject is
 * drawn by a CompanyDetailsRowView, which is created once and then reused through convertView. The
 * list given to the constructor goes to ArrayAdapter and is also kept in values, which getView
 * reads by position.
 */
package com.soltevia.ui.company_details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.company_details.CompanyDetailsObject;

import java.util.ArrayList;

public class CompanyDetailsAdapter extends ArrayAdapter<CompanyDetailsObject> {

    private ArrayList<CompanyDetailsObject> values;

    public CompanyDetailsAdapter(Context context, ArrayList<CompanyDetailsObject> companyDetailsObjects) {
        super(context, 0, companyDetailsObjects);
        this.values = companyDetailsObjects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Only one row type exists, so a non-null convertView can always be cast to
        // CompanyDetailsRowView and refilled.
        if (view == null) {
            view = new CompanyDetailsRowView(getContext());

        }

        CompanyDetailsRowView companyDetailsRowView = (CompanyDetailsRowView) view;
        companyDetailsRowView.setData(values.get(position));

        return view;

    }

}
