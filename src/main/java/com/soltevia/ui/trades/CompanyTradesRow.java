/*
 * A trade row variant that overrides init() to inflate a different row layout into itself and then
 * bind that layout's views through Butter Knife.
 */
package com.soltevia.ui.trades;

import android.content.Context;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import com.soltevia.R;

public class CompanyTradesRow extends CompanyTradesFragmentRow {

    public CompanyTradesRow(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // Inflating with this row as the root attaches the layout to the row, and the call returns
        // the row, so the binding runs against this row.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_company_trades_row, this));
    }
}
