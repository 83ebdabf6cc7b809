/*
 * A list row that inflates its item layout into itself and shows an announcement's date and title
 * on alternating backgrounds. Tapping the details button posts sticky EventBus events that carry
 * the row's current announcement and a dialog to be shown. viewData must run before a tap is
 * meaningful, since the click handler sends whatever announcementData holds at that moment, which
 * is null before the first call.
 */
package com.soltevia.ui.announcements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.announcement.AnnouncementData;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.utils.FontHelper;

import org.greenrobot.eventbus.EventBus;

public class AnnouncementsListViewRow extends FrameLayout {
    @BindView(R.id.view_company_announcements_title_label)
    MyTextView lblTitle;
    @BindView(R.id.view_company_announcements_description_label)
    MyTextView lblDescription;
    @BindView(R.id.view_company_announcements_details_button)
    Button btnDetails;
    @BindView(R.id.announcement_list_view_row_frame_layout)
    FrameLayout frameLayout;
    private AnnouncementData announcementData;
    public UserTrackingService userTrackingService;

    public AnnouncementsListViewRow(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(@NonNull Context context) {
        TcServices.inject(this);
        View view = LayoutInflater.from(context).inflate(R.layout.announcements_list_view_item, this);
        ButterKnife.bind(this, view);
        FontHelper.getInstance().setTypeface(btnDetails, getContext());
        // One dialog instance is created per row and reused for every tap, even after the row is
        // rebound to other data.
        final AnnouncementDialog announcementDialog = new AnnouncementDialog();
        btnDetails.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data event is posted sticky and before the show request, so the dialog still
                // receives it even if it subscribes only after being shown.
                EventBus.getDefault().postSticky(new AnnouncementDialog.AnnouncementDialogEvent(announcementData));
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(announcementDialog));
                userTrackingService.execute("company-details-announcements", "show-details", null);

            }
        });
    }

    public void viewData(@NonNull AnnouncementData data, int position) {
        // Odd positions get one colour and even positions the other; for example, position 3 uses
        // anon_list_view_row_background and position 0 uses company_details_view_background_color.
        if (position % 2 != 0) {
            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.anon_list_view_row_background));
        } else {

            frameLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.company_details_view_background_color));
        }
        this.announcementData = data;
        // The title label joins the announcement_on string, a space and the date; the description
        // label shows the announcement's title.
        lblTitle.setText(getContext().getString(R.string.announcement_on) + " " + data.getDate());
        lblDescription.setText(data.getTitle());
    }
}
