/*
 * Shows a placeholder layout with an edit button that opens a general-settings screen. The
 * isMarketDetails flag picks the screen: market details settings when true, company details
 * settings otherwise. The screen is opened by posting a sticky ShowFragment event rather than by
 * handling fragments here.
 */
package com.soltevia.ui.market_details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.settings.CompanyDetailsGeneralSettings;
import com.soltevia.ui.settings.MarketDetailsGeneralSettings;

import org.greenrobot.eventbus.EventBus;

public class NoViewsToDisplayMask extends RelativeLayout {

    @BindView(R.id.edit_button)
    LinearLayout editButton;

    /**
     * Defaults to false, so the single-argument constructor leads to the company details settings.
     */
    boolean isMarketDetails;

    public NoViewsToDisplayMask(Context context) {
        super(context);

        init();
    }

    public NoViewsToDisplayMask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoViewsToDisplayMask(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoViewsToDisplayMask(Context context, boolean isMarketDetails) {
        super(context);

        this.isMarketDetails = isMarketDetails;

        init();
    }

    private void init() {
        // Inflates into this view and binds editButton before the click listener is attached to
        // it.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.edit_views_settings_mask, this));

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, so its value when the button is pressed decides
                // which settings fragment is posted.
                if(isMarketDetails) {
                    MarketDetailsGeneralSettings marketDetailsGeneralSettings = new MarketDetailsGeneralSettings();

                    // Posted as sticky, so a subscriber that registers after the post still
                    // receives the request.
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(marketDetailsGeneralSettings));

                } else {
                    CompanyDetailsGeneralSettings companyDetailsGeneralSettings = new CompanyDetailsGeneralSettings();

                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(companyDetailsGeneralSettings));

                }
            }
        });
    }
}
