/*
 * Dialog that turns the custom-columns market watch on or off and opens the custom-columns
 * settings screen. Its switch and settings row start from the stored preference, and the row is
 * dimmed and made unclickable while custom columns are off. Flipping the switch posts a sticky
 * ToggleMarketWatchMode and closes the dialog. Tapping the row posts sticky events that show
 * CustomColumnsSettingFragment for the market-watch column type, closes the dialog and logs a
 * tracking event.
 */
package com.soltevia.ui.custom_columns;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.custom_columns.CustomColumnType;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.marketwatch.MarketWatchFragment;
import com.soltevia.ui.virtual_trading.CustomColumnsSettingFragment;

import org.greenrobot.eventbus.EventBus;

public class MarketWatchSettingsDialog extends BaseDialogFragment
{
    /**
     * Alpha of the settings row while custom columns are off; ALPHA_ENABLED is widened to 1.0f
     * when passed to setAlpha.
     */
    private static final float ALPHA_DISABLED = 0.3f;
    private static final int   ALPHA_ENABLED  = 1;

    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.custom_columns_settings_container)
    ViewGroup customColumnsSettings;
    @BindView(R.id.custom_market_watch_switch)
    Switch customColumnsSwitch;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.market_watch_settings, container, true);
        ButterKnife.bind(this, view);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                dismiss();
            }
        });
        boolean isCustomColumnsMarketWatch = SharedPreferencesUtils.isCustomColumnsMarketWatch();
        // bind has already attached the switch listener, so this call can reach
        // onCustomMarketWatchCheckedChanged, whose preference check then returns early.
        customColumnsSwitch.setChecked(isCustomColumnsMarketWatch);
        customColumnsSettings.setEnabled(isCustomColumnsMarketWatch);
        // Applied after bind because setting a click listener makes a view clickable; this
        // restores the stored state.
        customColumnsSettings.setClickable(isCustomColumnsMarketWatch);
        customColumnsSettings.setAlpha(isCustomColumnsMarketWatch ? ALPHA_ENABLED : ALPHA_DISABLED);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        fullParentWidthLayout();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Switch
    @OnCheckedChanged(R.id.custom_market_watch_switch)
    public void onCustomMarketWatchCheckedChanged(CompoundButton switchView, boolean isChecked)
    {
        // Returns when the switch already matches the stored preference, which covers the
        // setChecked call in onCreateView. This method does not write the preference itself.
        if (SharedPreferencesUtils.isCustomColumnsMarketWatch() == isChecked)
            return;
        if (isChecked)
        {
            customColumnsSettings.setAlpha(ALPHA_ENABLED);
            customColumnsSettings.setEnabled(true);
            customColumnsSettings.setClickable(true);
        }
        else
        {
            customColumnsSettings.setAlpha(ALPHA_DISABLED);
            customColumnsSettings.setEnabled(false);
            customColumnsSettings.setClickable(false);
        }
        // Sticky, so a subscriber that registers after the dialog is gone still receives the
        // toggle.
        EventBus.getDefault().postSticky(new MarketWatchFragment.ToggleMarketWatchMode());
        dismiss();
    }

    // settings
    @OnClick(R.id.custom_columns_settings_container)
    public void onCustomColumnSettingClicked()
    {
        // Both events are sticky so the settings fragment can still receive the column type after
        // it is shown and registered, even though they are posted before that.
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CustomColumnsSettingFragment()));
        EventBus.getDefault().postSticky(new CustomColumnsSettingFragment.OnShowCustomColumnsSetting(CustomColumnType.MARKET_WATCH_CUSTOM_COLUMNS));
        dismiss();
        userTrackingService.execute("MarketWatch", "ShowCustomColumnsSetting", null);
    }
}
