/*
 * Carries a category name and its checked flag through a Parcel, so the category list can be
 * passed between Android components and rebuilt on the other side by CREATOR.
 */
package com.soltevia.datasource.community;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pickable idea category. checked is the row's state in the publish categories list.
 */
public class IdeaCategory implements Parcelable {

    private final String name;
    private boolean checked;

    public IdeaCategory(String name) {
        this.name = name;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: name first, then checked as one
     * byte, where any nonzero value means true.
     */
    protected IdeaCategory(Parcel in) {
        name = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<IdeaCategory> CREATOR = new Creator<IdeaCategory>() {
        @Override
        public IdeaCategory createFromParcel(Parcel in) {
            return new IdeaCategory(in);
        }

        @Override
        public IdeaCategory[] newArray(int size) {
            return new IdeaCategory[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // checked goes out as a single byte, 1 or 0, because the reading constructor takes a byte.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
