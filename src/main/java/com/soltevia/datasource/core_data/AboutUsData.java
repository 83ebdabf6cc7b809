/*
 * Holds contact details read once from a JSON response: two phone numbers, the working days and
 * the working hours, each taken from a fixed key into a final field.
 */
package com.soltevia.datasource.core_data;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsData {

    public final String saudiPhoneNumber;
    public final String jordanPhoneNumber;
    public final String workingDays;
    public final String workingHours;

    private final static String SAUDI_NUMBER_JSON_KEY = "SAUDI_NUMBER";
    private final static String JORDAN_NUMBER_JSON_KEY = "JORDAN_NUMBER";
    private final static String WORKING_DAYS_JSON_KEY = "WORKING_DAYS";
    private final static String WORKING_HOURS_JSON_KEY = "WORKING_HOURS";

    /**
     * A missing key makes getString throw JSONException, so the object is either filled completely
     * or not created at all.
     */
    public AboutUsData(JSONObject response) throws JSONException {
        this.saudiPhoneNumber = response.getString(SAUDI_NUMBER_JSON_KEY);
        this.jordanPhoneNumber = response.getString(JORDAN_NUMBER_JSON_KEY);
        this.workingDays = response.getString(WORKING_DAYS_JSON_KEY);
        this.workingHours = response.getString(WORKING_HOURS_JSON_KEY);

    }
}
