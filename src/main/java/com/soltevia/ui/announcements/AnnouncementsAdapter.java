package com.soltevia.ui.announcements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltevia.datasource.announcement.AnnouncementData;

import java.util.List;

/**
 * Adapter for announcement lists. Each item is drawn by an AnnouncementsListViewRow; the list
 * passed in is read directly, so callers change it in place and call notifyDataSetChanged.
 */
public class AnnouncementsAdapter extends ArrayAdapter<AnnouncementData> {

    private List<AnnouncementData> announcements;

    public AnnouncementsAdapter(Context context, List<AnnouncementData> announcements) {
        super(context, 0, announcements);
        this.announcements = announcements;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new AnnouncementsListViewRow(getContext());
        }
        ((AnnouncementsListViewRow) convertView).viewData(announcements.get(position), position);
        return convertView;
    }
}
