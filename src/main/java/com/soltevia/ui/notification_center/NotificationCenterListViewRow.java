/*
 * Renders one notification row. The constructor injects services, inflates the row layout into
 * this FrameLayout and binds the child views. viewData stripes the background by index, shows a
 * read or unread icon and stores the notification that onDetailsClick later sends. A details click
 * posts two sticky events, one with the notification and one asking the main activity to show the
 * dialog, and logs the action.
 */
package com.soltevia.ui.notification_center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.notification.Notification;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.utils.FontHelper;

import org.greenrobot.eventbus.EventBus;

public class NotificationCenterListViewRow extends FrameLayout {


    @BindView(R.id.notification_center_list_view_title_label)
    MyTextView lblTitle;

    @BindView(R.id.notification_center_list_view_description_label)
    MyTextView lblDescription;

    @BindView(R.id.notification_center_list_view_category_label)
    MyTextView lblCategory;

    @BindView(R.id.view_notification_row_details_button)
    Button btnDetails;

    @BindView(R.id.notification_center_view_row_frame_layout)
    FrameLayout frameLayout;

    @BindView(R.id.view_notification_row_read_image)
    ImageView readImageView;

    /**
     * Used by onDetailsClick to log the view-details action.
     */
    public UserTrackingService userTrackingService;


    public NotificationCenterListViewRow(Context context) {
        super(context);
        this.init(context);
    }


    private void init(Context context){
        TcServices.inject(this);
        // Inflating with this row as root attaches the layout's views directly to the row, which
        // ButterKnife then binds.
        View rootView = LayoutInflater.from(context).inflate(R.layout.notification_center_list_view_item,NotificationCenterListViewRow.this);
        ButterKnife.bind(this,rootView);

    }
    /**
     * Set by each viewData call, so it matches the text currently shown in the row.
     */
    private  Notification notification;

    @OnClick(R.id.view_notification_row_details_button)
    public void onDetailsClick() {
        NotificationMessageDialog.ShowNotificationDetailsEvent event = new NotificationMessageDialog.ShowNotificationDetailsEvent(this.notification);
        NotificationMessageDialog dialogFragment = new NotificationMessageDialog();
        // The details event is posted before the show request, so the dialog can find it as a
        // sticky event once it registers.
        EventBus.getDefault().postSticky(event);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(dialogFragment));
        userTrackingService.execute("notification-details-","view-details", null);
    }

    public void viewData(Notification notification,int index){
        // Odd indexes get the alternate colour to stripe the list: index 3 uses the list-row
        // background, and index 4 uses the details-view background.
        if (index%2 !=0)
            frameLayout.setBackgroundColor(ContextCompat.getColor(this.getContext(),R.color.anon_list_view_row_background));
        else
            frameLayout.setBackgroundColor(ContextCompat.getColor(this.getContext(),R.color.company_details_view_background_color));

        if(notification.isRead())
            readImageView.setBackgroundResource(R.drawable.notification_read);
        else
            readImageView.setBackgroundResource(R.drawable.notification_unread);

        FontHelper.getInstance().setTypeface(btnDetails, this.getContext());
        this.notification = notification;
        // The title label shows the date, and the description label shows the notification's
        // title.
        lblTitle.setText(notification.getDate());
        lblDescription.setText(notification.getTitle());
        // Needs a non-null category, whose toString gives the displayed text.
        lblCategory.setText(notification.getNotificationCategory().toString());
    }

}
