/*
 * A trade object for a market category or index that holds its member companies and a
 * general-index flag. Its string setters pass each price value through
 * NumericUtility.GetDoubleValueFormat with precision 2 before storing it in the inherited fields.
 */
package com.soltevia.datasource.core_data;

import androidx.annotation.NonNull;

import com.soltevia.datasource.utils.NumericUtility;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Category extends TradeObject implements Serializable {

    /**
     * Created for each instance and returned directly, so callers such as AllCategory fill it in
     * place.
     */
    private ArrayList<Company> companies = new ArrayList<>();
    private boolean isGeneralIndex = false;

    /**
     * Leaves every inherited field at its default; AllCategory's constructor relies on it through
     * its implicit super call.
     */
    public Category()
    {}
    public Category(JSONObject companyJSON, String marketAbbr) throws JSONException {

        super(companyJSON,marketAbbr);


    }


    public ArrayList<Company> getCompanies() {
        return companies;
    }

    public boolean isGeneralIndex() {
        return isGeneralIndex;
    }

    public void setGeneralIndex(boolean generalIndex) {
        isGeneralIndex = generalIndex;
    }

    public void setHigh(String high) {
        this.high = NumericUtility.GetDoubleValueFormat(high, 2);
    }

    public void setPrice(String price) {
        this.price = NumericUtility.GetDoubleValueFormat(price, 2);
    }

    public void setLow(String low) {
        this.low = NumericUtility.GetDoubleValueFormat(low, 2);
    }

    public void setOpen(String open) {
        this.open = NumericUtility.GetDoubleValueFormat(open, 2);
    }
    public void setChange(String change) {
        this.change = NumericUtility.GetDoubleValueFormat(change, 2);
    }
    public void setId(String id) {

        super.setId(id);
    }


    /**
     * A category is shown by its inherited company name.
     */
    @NonNull
    public String toString() {

        return getCompanyName();
    }
}
