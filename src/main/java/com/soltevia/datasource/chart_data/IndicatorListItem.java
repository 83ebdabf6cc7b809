/*
 * Makes the TranslatedString subclass IndicatorListItem passable through Android Parcels, with
 * CREATOR rebuilding items from a Parcel and allocating typed arrays.
 */
package com.soltevia.datasource.chart_data;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltevia.datasource.utils.TranslatedString;

public class IndicatorListItem extends TranslatedString implements Parcelable {


    protected IndicatorListItem(Parcel in) {
    }

    public static final Creator<IndicatorListItem> CREATOR = new Creator<IndicatorListItem>() {
        @Override
        public IndicatorListItem createFromParcel(Parcel in) {
            return new IndicatorListItem(in);
        }

        @Override
        public IndicatorListItem[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new IndicatorListItem[size];
        }
    };

    public IndicatorListItem() {
        super();
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


}
