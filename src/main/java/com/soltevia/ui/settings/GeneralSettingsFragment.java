/*
 * Top-level settings screen for theme, language, font size and access to the two mini-view
 * editors. Theme and font size are written through SharedPreferencesUtils, and the activity is
 * then recreated so the new value takes effect. A language change first goes through a confirm
 * dialog that is requested with sticky events. The market and company editors open only for
 * non-free users; free users trigger a subscription dialog event instead. The fragment is
 * registered with EventBus only between onStart and onStop, and in that window its subscriber
 * answers a sticky ShowGeneralSettingsFragment by posting a ShowFragment with a new instance.
 */
package com.soltevia.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.utils.Language;
import com.soltevia.datasource.utils.Theme;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.ConfirmDialog;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;
import com.soltevia.ui.fragments.BaseFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeneralSettingsFragment extends BaseFragment {

    @BindView(R.id.btn_switch_theme)
    TextView btnSwitchTheme;
    @BindView(R.id.lang_icon)
    ImageView ivLangIcon;

    @BindView(R.id.font_size_cb)
    ExtendedComboBox fontSizeCb;

    /**
     * Shown on the theme button when the current theme is DARK; darkThemeMessage is shown
     * otherwise.
     */
    @BindString(R.string.general_theme_white)
    String lightThemeMessage;
    @BindString(R.string.general_theme_gray)
    String darkThemeMessage;


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // The combo box holds FontSize constants themselves, which is why the selection handler
        // can cast selectedItem back to FontSize.
        fontSizeCb.setActionsArrayList(Arrays.asList(FontSize.values()));
        // Label is the size caption plus the localized name, for example "<size caption> : <medium
        // label>". valueOf throws if the stored string is not one of SMALL, MEDIUM or LARGE.
        fontSizeCb.setText(getResources().getString(R.string.size_setting) + " : " +
                FontSize.valueOf(SharedPreferencesUtils.getFontSize()).toString());
        fontSizeCb.setOnComboBoxItemSelected(new ExtendedComboBox.onComboBoxItemSelected() {
            @Override
            public void onComboBoxItemSelected(AdapterView<?> parent, View view, int position, Object selectedItem, long id) {
                SharedPreferencesUtils.setFontSize((FontSize) selectedItem);
                fontSizeCb.setText(getResources().getString(R.string.size_setting) + " : " +
                        FontSize.valueOf(SharedPreferencesUtils.getFontSize()).toString());
                // Recreating the activity applies the new size; the label set just before is
                // rebuilt in the new instance.
                getActivity().recreate();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general_settings, container, false);
        ButterKnife.bind(this, rootView);
        // The button text is chosen once per view creation; switchTheme recreates the activity, so
        // the text is refreshed afterwards.
        Theme selectedTheme = SharedPreferencesUtils.getTheme(MainActivity.getAppContext());
        btnSwitchTheme.setText(
                selectedTheme.equals(Theme.DARK) ? lightThemeMessage : darkThemeMessage);
        return rootView;
    }

    //-----------------------------------------------close button onClick event---------------------------//
    @OnClick(R.id.dialog_close_general_settings)
    public void onClose() {
        EventBus.getDefault().postSticky(new MainActivityEvents.HideFragment());
    }

    //-----------------------------------------------switch theme  onClick event---------------------------//
    @OnClick({R.id.btn_switch_theme, R.id.switch_theme})
    public void SwitchTheme() {
        switchTheme();
    }

    //-----------------------------------------------switch language  onClick event---------------------------//
    @OnClick(R.id.general_language)
    public void switchLanguage() {
        Language currentLanguage = SharedPreferencesUtils.getLanguage();
        // Toggles between the two languages: Arabic offers English, and any other stored language
        // offers Arabic.
        if (currentLanguage.equals(Language.ARABIC))
        {
            showMessage(Language.ENGLISH, getActivity().getString(R.string.change_title),
                    getActivity().getString(R.string.restart_app));

        }
        else
        {
            showMessage(Language.ARABIC, getActivity().getString(R.string.change_title),
                    getActivity().getString(R.string.restart_app));
        }

    }

    //-----------------------------------------------edit market details button onClick event---------------------------//
    @OnClick(R.id.btn_edit_general_top_view_settings)
    public void editMarketDetailsViews() {

        // userService is inherited, not declared here; free users are sent to the subscription
        // dialog instead of the editor.
        if(userService.isFree()){
            MainActivityEvents.UserLoginSubscriptionDialog event = new MainActivityEvents.UserLoginSubscriptionDialog();
            EventBus.getDefault().postSticky(event);
        } else {
            MarketDetailsGeneralSettings marketDetailsGeneralSettingsFragment = new MarketDetailsGeneralSettings();
            MainActivityEvents.ShowFragment event = new MainActivityEvents.ShowFragment(marketDetailsGeneralSettingsFragment);
            EventBus.getDefault().postSticky(event);
        }
    }

    //-----------------------------------------------edit company details button onClick event---------------------------//
    @OnClick(R.id.btn_edit_general_bottom_view_settings)
    public void editCompanyDetailsViews() {

        if(userService.isFree()){
            MainActivityEvents.UserLoginSubscriptionDialog event = new MainActivityEvents.UserLoginSubscriptionDialog();
            EventBus.getDefault().postSticky(event);
        } else {
            CompanyDetailsGeneralSettings companyDetailsGeneralSettingsFragment = new CompanyDetailsGeneralSettings();
            MainActivityEvents.ShowFragment event = new MainActivityEvents.ShowFragment(companyDetailsGeneralSettingsFragment);
            EventBus.getDefault().postSticky(event);
        }
    }

    @OnClick(R.id.font_size_cb)
    public void showFontSizeDialog() {
        fontSizeCb.showDialog(getFragmentManager());
    }

    public void switchTheme()
    {
        // Only LIGHT flips to DARK; any other stored theme flips to LIGHT.
        Theme newTheme =  SharedPreferencesUtils.getTheme(MainActivity.getAppContext()).equals(Theme.LIGHT) ? Theme.DARK : Theme.LIGHT;
        SharedPreferencesUtils.setTheme(newTheme);
        // The theme is saved before the recreate, so the recreated activity reads the new value.
        getActivity().recreate();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showGeneralSettingsDialog(MainActivityEvents.ShowGeneralSettingsFragment event) {
        GeneralSettingsFragment generalSettingsFragment = new GeneralSettingsFragment();
        MainActivityEvents.ShowFragment showFragment = new MainActivityEvents.ShowFragment(generalSettingsFragment);
        EventBus.getDefault().postSticky(showFragment);
    }

    /**
     * To confirm language change
     *
     * @param language language to switch to if the user confirms
     * @param title    title text
     * @param message  message text
     */

    private void showMessage(Language language, String title, String message) {


        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmDialogCb(new ConfirmDialog.ConfirmDialogCb() {
            @Override
            public void onYes() {
                // The language is saved before recreate so the new activity starts with it. The
                // watch list update is posted sticky, so subscribers that register later, such as
                // after the recreate, still receive it.
                SharedPreferencesUtils.setLanguage(language);
                getActivity().recreate();
                WatchListService.UpdateWatchList updateWatchList = new WatchListService.UpdateWatchList();
                EventBus.getDefault().postSticky(updateWatchList);
            }

            @Override
            public void onNo() {

            }
        });


        // As in the company screen, the title and message event is posted before the dialog is
        // requested.
        ConfirmDialog.ConfirmDialogEvent confirmDialogEvent = new ConfirmDialog.ConfirmDialogEvent(title, message);
        EventBus.getDefault().postSticky(confirmDialogEvent);
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(confirmDialog));
    }

}
