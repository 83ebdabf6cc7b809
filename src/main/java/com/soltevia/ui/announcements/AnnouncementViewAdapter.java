package com.soltevia.ui.announcements;

import android.content.Context;

import com.soltevia.datasource.announcement.AnnouncementData;

import java.util.ArrayList;

/**
 * Adapter for the announcement mini views; the rows are the same as on the full screens.
 */
public class AnnouncementViewAdapter extends AnnouncementsAdapter {

    public AnnouncementViewAdapter(Context context, ArrayList<AnnouncementData> announcements) {
        super(context, announcements);
    }
}
