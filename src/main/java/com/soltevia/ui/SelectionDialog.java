/*
 * Shows a two-button choice dialog whose message text arrives as a sticky SelectionDialogEvent on
 * the EventBus, and passes the user's choice to a SelectionDialogInterface callback after
 * dismissing. The dialog is subscribed only between onStart and onStop. Because the event is
 * sticky, one posted before the dialog starts is still delivered once it registers, and is then
 * removed. The callback must be set through setSelectionDialog before either button is pressed,
 * since both click handlers call it without a check.
 */
package com.soltevia.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.utils.FontHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectionDialog extends BaseDialogFragment {

    /**
     * Receiver of the user's choice; stays null until setSelectionDialog is called.
     */
    private SelectionDialogInterface selectionDialogInterface;

    @BindView(R.id.dialog_selection_message)
    TextView lblMessage;

    @BindView(R.id.dialog_show_later_button)
    Button btnShowLater;

    @BindView(R.id.dialog_close_forever_button)
    Button btnCloseForEver;

    private String message;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater
                .inflate(R.layout.dialog_selection, container, false);

        // Binding must come before the typeface and listener setup below, which use the bound
        // buttons.
        ButterKnife.bind(this, view);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the inflated layout itself is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        // Loaded from assets on every view creation and applied to both buttons before FontHelper
        // is called on them at the end of this method.
        final Typeface rgularTypeface = Typeface.createFromAsset(
                getActivity().getAssets(), "fonts/DroidSansArabic.ttf");

        btnShowLater.setTypeface(rgularTypeface);
        btnCloseForEver.setTypeface(rgularTypeface);

        btnShowLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then notifies, so the callback runs while the dialog is already
                // closing.
                dismiss();
                selectionDialogInterface.onShowAgain();
            }
        });

        btnCloseForEver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                selectionDialogInterface.onCloseForever();
            }
        });
        FontHelper.getInstance().setTypeface(btnShowLater, getContext());
        FontHelper.getInstance().setTypeface(btnCloseForEver, getContext());
        return view;
    }

    public void setSelectionDialog(SelectionDialogInterface selectionDialogInterface) {
        this.selectionDialogInterface = selectionDialogInterface;
    }

    /**
     * Runs on the main thread because it writes to lblMessage. onCreateView runs before onStart,
     * so the label is already bound when registration delivers a sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showMessageDialog(final SelectionDialogEvent selectionDialogEvent) {
        this.message = selectionDialogEvent.message;
        this.lblMessage.setText(this.message);
        // Removing the sticky event stops a later registration, such as the next time the dialog
        // is shown, from showing the same message again.
        EventBus.getDefault().removeStickyEvent(selectionDialogEvent);
    }

    public interface SelectionDialogInterface {
        void onCloseForever();

        void onShowAgain();
    }

    public static class SelectionDialogEvent {
        public final String message;

        public SelectionDialogEvent(String message) {
            this.message = message;
        }
    }
}
