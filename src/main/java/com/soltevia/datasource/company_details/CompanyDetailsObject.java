/*
 * Builds the rows of the company details screen for one trade object, each row pairing two
 * CompanyDetailFields. getCompanyDetailsObjects reads a JSON asset from a folder named by a string
 * resource and walks its top-level keys. For each entry it binds two labels, two color rules and
 * two getters, found by name on the trade object's runtime class. Rows are added in the order the
 * JSON object's key iterator returns them.
 */
package com.soltevia.datasource.company_details;

import com.soltevia.R;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.ui.MainActivity;
import com.soltevia.utils.TcAsset;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetailsObject {


    private CompanyDetailField firstCompanyDetailField;
    private CompanyDetailField secondCompanyDetailField;


    /**
     * Each asset entry needs all six of these string keys; a missing one makes getString throw
     * JSONException, which ends the whole build.
     */
    private static final String FIRST_LABEL_NAME_KEY = "LABEL_1";
    private static final String FIRST_COLOR_NAME_KEY = "FIRST_COLOR";
    private static final String FIRST_METHOD_NAME_KEY = "METHOD_NAME_1";

    private static final String SECOND_LABEL_NAME_KEY = "LABEL_2";
    private static final String SECOND_COLOR_NAME_KEY = "SECOND_COLOR";
    private static final String SECOND_METHOD_NAME_KEY = "METHOD_NAME_2";

    public CompanyDetailField getFirstCompanyDetailField() {
        return firstCompanyDetailField;
    }

    public void setFirstCompanyDetailField(CompanyDetailField firstCompanyDetailField) {
        this.firstCompanyDetailField = firstCompanyDetailField;
    }

    public CompanyDetailField getSecondCompanyDetailField() {
        return secondCompanyDetailField;
    }

    public void setSecondCompanyDetailField(CompanyDetailField secondCompanyDetailField) {
        this.secondCompanyDetailField = secondCompanyDetailField;
    }


    public static ArrayList<CompanyDetailsObject> getCompanyDetailsObjects(TradeObject tradeObject) {
        ArrayList<CompanyDetailsObject> deailsObjects = new ArrayList<>();
        // The asset path is the folder from the company_details_json resource plus the fixed file
        // name; it needs MainActivity's app context.
        TcAsset asset = new TcAsset(MainActivity.getAppContext().getResources().getString(R.string.company_details_json) + "/CompanyDetailsJSON.json");
        JSONObject jsonObject = asset.assetJSONContent();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Category objects skip the three entries keyed Expected-Open-Volume, Bid-Ask and
            // Volume-Bid-Ask; any other trade object gets every entry.
            if((tradeObject instanceof Category) && (key.equals("Expected-Open-Volume")||key.equals("Bid-Ask")||key.equals("Volume-Bid-Ask"))){
                continue;
            }
            CompanyDetailsObject companyDetailsObject = new CompanyDetailsObject();
            CompanyDetailField firstCompanyDetailField = new CompanyDetailField(tradeObject);
            CompanyDetailField secondCompanyDetailField = new CompanyDetailField(tradeObject);
            try {
                JSONObject subJsonObject = jsonObject.getJSONObject(key);
                String firstLabel = subJsonObject.getString(FIRST_LABEL_NAME_KEY);
                String firstColor = subJsonObject.getString(FIRST_COLOR_NAME_KEY);
                String firstMethod = subJsonObject.getString(FIRST_METHOD_NAME_KEY);

                String secondLabel = subJsonObject.getString(SECOND_LABEL_NAME_KEY);
                String secondColor = subJsonObject.getString(SECOND_COLOR_NAME_KEY);
                String secondMethod = subJsonObject.getString(SECOND_METHOD_NAME_KEY);
                // getMethod finds only public methods with no parameters, inherited ones included;
                // a name that is not found throws NoSuchMethodException.
                firstCompanyDetailField.setMethod(tradeObject.getClass().getMethod(firstMethod));
                secondCompanyDetailField.setMethod(tradeObject.getClass().getMethod(secondMethod));
                firstCompanyDetailField.setLabel(firstLabel);
                secondCompanyDetailField.setLabel(secondLabel);
                firstCompanyDetailField.setStringColor(firstColor);
                secondCompanyDetailField.setStringColor(secondColor);
                companyDetailsObject.setFirstCompanyDetailField(firstCompanyDetailField);
                companyDetailsObject.setSecondCompanyDetailField(secondCompanyDetailField);
                deailsObjects.add(companyDetailsObject);
            } catch (NoSuchMethodException | JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return deailsObjects;
    }
}
