/*
 * Holds one market watch row: the constructor inflates the layout, and init binds views and
 * colors, builds the price-flash animation and wires the chart button. viewData then fills every
 * label from a TradeObject, choosing background, colors, selection mask and flag icon for it. The
 * mask layout serves two purposes: playHighlightAnimation flashes it when the price changes, and
 * checkSelection turns it into the selection highlight. The highlighted flag is mirrored in the
 * TradeObject's selected state, so selection follows the data when the holder is recycled. The
 * chart and details buttons open screens by posting sticky EventBus events.
 */
package com.soltevia.ui.marketwatch;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.Company;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.watchlist.WatchList;
import com.soltevia.datasource.watchlist.WatchListService;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.charts.ChartFragment;
import com.soltevia.ui.company_details.CompanyDetailsFragment;
import com.soltevia.ui.components.PercentageBar;
import com.soltevia.ui.freemium.RegistrationDialog;
import com.soltevia.ui.settings.FontSize;

import org.greenrobot.eventbus.EventBus;

public class MarketWatchRowView extends RecyclerView.ViewHolder implements Animation.AnimationListener {

    @BindColor(R.color.market_watch_cell_background_color)
    @ColorInt int companyBackColor;

    @BindColor(R.color.market_watch_sector_row_background_color)
    @ColorInt int sectorBackColor;

    @BindColor(R.color.green_color_highlight)
    int highlightGreenColor;

    @BindColor(R.color.red_color_highlight)
    int highlightRedColor;

    @BindColor(R.color.green_color)
    int greenColor;

    @BindColor(R.color.red_color)
    int redColor;

    @BindColor(R.color.dark_green_color)
    int darkGreenColor;

    @BindColor(R.color.dark_red_color)
    int darkRedColor;

    @BindView(R.id.view_market_watch_row_symbol_label)
    TextView companySymbolLabel;

    @BindView(R.id.view_market_watch_row_name_label)
    TextView companyNameLabel;

    //  Defines which background color of control will be set.
    private @ColorInt
    int currentBackColor = -1;

    @BindView(R.id.view_market_watch_row_net_liquidity_label)
    PercentageBar companyNetLiqValueBar;

    @BindView(R.id.view_market_watch_row_price_label)
    TextView companyPriceValueLabel;

    @BindView(R.id.view_market_watch_row_change_label)
    TextView companyPriceValueSub1Label;

    @BindView(R.id.view_market_watch_row_pchange_label)
    TextView companyPriceValueSub2Label;

    @BindView(R.id.view_market_watch_row_amount_label)
    TextView companyValueLabel;

    @BindView(R.id.view_market_watch_row_trades_label)
    TextView companyTradeValueLabel;

    @BindView(R.id.view_market_watch_row_volume_label)
    TextView companyVolumeLabel;

    @BindView(R.id.view_market_watch_row_ask_label)
    TextView companyAskValueLabel;

    @BindView(R.id.view_market_watch_row_ask_volume_label)
    TextView companyAskValueSubLabel;

    @BindView(R.id.view_market_watch_row_bid_label)
    TextView companyBidValueLabel;

    @BindView(R.id.view_market_watch_row_bid_volume_label)
    TextView companyShowBidSubLabel;

    @BindView(R.id.view_market_watch_row_high_label)
    TextView companyHLValueLabel;

    @BindView(R.id.view_market_watch_row_low_label)
    TextView companyHLSubLabel;

    @BindView(R.id.company_flag)
    ImageView companyFlagImageView;

    @BindView(R.id.view_market_watch_row_layout)
    FrameLayout controlsContainer;

    private TradeObject myTradeObject;

    @BindView(R.id.view_market_watch_row_chart_label)
    ImageView openCompanyChartButton;

    @BindView(R.id.view_market_watch_row_mask)
    LinearLayout maskLinearLayout;

    public UserService userService;
    public UserTrackingService userTrackingService;
    public WatchListService watchListService;

    /**
     * Fade-in runs from 0 to 0.8 alpha over 500 ms. Fade-out starts at a 500 ms offset and runs
     * 500 ms more, so a full flash takes 1000 ms.
     */
    public static final int ANIMATION_DURATION_MILLIS = 500;
    public static final float ANIMATION_FROM_ALPHA = 0.8f;
    private Animation fadeInAlphaAnimation;
    private Animation fadeOutAlphaAnimation;
    private AnimationSet fadeInFadeOutAnimationSet;

    /**
     * Mirrors the TradeObject's selected flag. viewData reads it back from the data and
     * setHighlighted writes it through.
     */
    public boolean highlighted = false;

    public MarketWatchRowView(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.view_market_watch_row, parent, false));

        init();
    }

    protected void init() {
        TcServices.inject(this);
        ButterKnife.bind(this, this.itemView);

        fadeInAlphaAnimation = new AlphaAnimation(0, ANIMATION_FROM_ALPHA);
        fadeInAlphaAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAlphaAnimation.setDuration(ANIMATION_DURATION_MILLIS);

        fadeOutAlphaAnimation = new AlphaAnimation(ANIMATION_FROM_ALPHA, 0);
        fadeOutAlphaAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAlphaAnimation.setStartOffset(ANIMATION_DURATION_MILLIS);
        fadeOutAlphaAnimation.setDuration(ANIMATION_DURATION_MILLIS);

        // Passing false lets each child keep its own interpolator, decelerating in and
        // accelerating out. This holder is the listener, so the set's end triggers onAnimationEnd.
        fadeInFadeOutAnimationSet = new AnimationSet(false);
        fadeInFadeOutAnimationSet.addAnimation(fadeInAlphaAnimation);
        fadeInFadeOutAnimationSet.addAnimation(fadeOutAlphaAnimation);
        fadeInFadeOutAnimationSet.setAnimationListener(this);

        openCompanyChartButton.setClickable(true);
        openCompanyChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The watch list is looked up by the MarketWatchFragment class name. Both events
                // are sticky, so the chart fragment still receives its symbol context if it
                // subscribes after they are posted; the show event is posted first.
                WatchList selectedWatchList = watchListService.getViewWatchList(MarketWatchFragment.class.getSimpleName());
                // show main chart and use the selected symbol as a context
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new ChartFragment()));
                EventBus.getDefault().postSticky(new ChartFragment.ChartFragmentEvent(selectedWatchList, getMyTradeObject()));

                userTrackingService.execute("market-watch-cell", "show-main-chart", null);
            }
        });
    }

    @Optional
    @OnClick(R.id.view_market_watch_row_company_details_label)
    public void onExpandButtonClicked() {

        if(userService.isUnregistered()) {
            EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
            return;
        }

        EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new CompanyDetailsFragment()));
        EventBus.getDefault().postSticky(new CompanyDetailsFragment.CompanyDetailsFragmentEvent(getMyTradeObject()));
    }

    /**
     * Must run before playHighlightAnimation or either button click, since those read
     * myTradeObject. Every label is rewritten on each call because the holder is reused for other
     * trade objects.
     */
    public void viewData(TradeObject tradeObject, int listPosition) {
        myTradeObject = tradeObject;

        companySymbolLabel.setText(tradeObject.getSymbolFormatted());
        companyNameLabel.setText(tradeObject.getFormattedCompanyName());
        companyNetLiqValueBar.setProgress(tradeObject.getDoubleliquidityFlowPercentage());

        // High Low
        companyHLValueLabel.setText(tradeObject.getHigh());
        companyHLSubLabel.setText(tradeObject.getLow());

        companyTradeValueLabel.setText(tradeObject.getContracts());
        companyVolumeLabel.setText(tradeObject.getVolumeWithLargeNumberFormat());
        companyValueLabel.setText(tradeObject.getAmountWithLargeNumberFormat());

        // Only a Company carries ask and bid values. For any other TradeObject those labels are
        // cleared so a recycled row does not keep the previous company's numbers, and it gets the
        // sector background.
        if (tradeObject instanceof Company) {

            Company company = (Company) tradeObject;

            companyAskValueLabel.setText(company.getAsk());
            companyAskValueSubLabel.setText(company.getAskVolume());
            companyBidValueLabel.setText(company.getBid());
            companyShowBidSubLabel.setText(company.getBidVolume());

            updateRowBackColor(companyBackColor);

        } else {

            companyAskValueLabel.setText("");
            companyAskValueSubLabel.setText("");
            companyBidValueLabel.setText("");
            companyShowBidSubLabel.setText("");

            updateRowBackColor(sectorBackColor);
        }

        // A change of exactly 0 counts as a gain and is shown in green. The mask gets the matching
        // flash color here, and checkSelection below replaces it with the selection color if the
        // row is highlighted.
        if (tradeObject.getDoubleValueChangePercentage() >= 0) {

            companyPriceValueLabel.setTextColor(greenColor);
            companyPriceValueSub1Label.setTextColor(darkGreenColor);
            companyPriceValueSub2Label.setTextColor(darkGreenColor);
            maskLinearLayout.setBackgroundColor(highlightGreenColor);

        } else {

            companyPriceValueLabel.setTextColor(redColor);
            companyPriceValueSub1Label.setTextColor(darkRedColor);
            companyPriceValueSub2Label.setTextColor(darkRedColor);
            maskLinearLayout.setBackgroundColor(highlightRedColor);
        }

        // Only a Category whose price string is exactly "0.00" has its price labels blanked. The
        // check is a string match, so "0" or "0.000" would still be shown.
        if (tradeObject instanceof Category && tradeObject.getPrice().equals("0.00")) {
            companyPriceValueLabel.setText("");
            companyPriceValueSub1Label.setText("");
            companyPriceValueSub2Label.setText("");
        } else {
            companyPriceValueLabel.setText(tradeObject.getPrice());

            // The change and percentage labels are rewritten together, only when either text
            // differs from the one shown.
            if (!tradeObject.getChange().equals(companyPriceValueSub1Label.getText())
                    || !(tradeObject.getChangePercentage() + "%").equals(companyPriceValueSub2Label.getText())) {
                companyPriceValueSub1Label.setText(tradeObject.getChange());
                companyPriceValueSub2Label.setText(tradeObject.getChangePercentage() + "%");
            }
        }

        // Mask
        highlighted = getMyTradeObject().isSelected();
        checkSelection();

        // Flag icon
        switch (tradeObject.getCompanyFlag()) {
            case "y":
                companyFlagImageView.setVisibility(View.VISIBLE);
                companyFlagImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.yellow_flag));
                break;
            case "r":
                companyFlagImageView.setVisibility(View.VISIBLE);
                companyFlagImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.red_flag));
                break;
            case "o":
                companyFlagImageView.setVisibility(View.VISIBLE);
                companyFlagImageView.setImageDrawable(ContextCompat.getDrawable(MainActivity.getAppContext(), R.drawable.orange_flag));
                break;
            default:
                companyFlagImageView.setVisibility(View.GONE);
                break;
        }
    }

    private void updateRowBackColor(@ColorInt int backColor) {
        // Returns early when the color is unchanged, so rebinding rows of the same kind does not
        // repaint. Only the container and its direct children are painted, not deeper descendants.
        if (currentBackColor == backColor)
            return;

        currentBackColor = backColor;

        controlsContainer.setBackgroundColor(backColor);

        for (int i = 0; i < controlsContainer.getChildCount(); i++) {
            controlsContainer.getChildAt(i).setBackgroundColor(backColor);
        }
    }

    private void setupToScreen(Configuration config) {

        // Converts the pixel width to dp by dividing by densityDpi / 160. For example, 1080 px at
        // 480 dpi gives 1080 / 3 = 360 dp, which falls in the first bucket below 411.
        float screenWidthDPDefaultDensity = Resources.getSystem().getDisplayMetrics().widthPixels / (config.densityDpi / 160f);
        int screenWidthDp = Math.round(screenWidthDPDefaultDensity);
        int orientation = config.orientation;

        // Each width bucket sets only the views it lists. Views a bucket leaves out, such as
        // high/low, volume and amount at 750 dp and wider, keep whatever visibility they had
        // before.
        if (screenWidthDp < 411) {
            companyTradeValueLabel.setVisibility(View.GONE);
            companyNetLiqValueBar.setVisibility(View.GONE);

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                companyHLSubLabel.setVisibility(View.GONE);
                companyHLValueLabel.setVisibility(View.GONE);
                companyVolumeLabel.setVisibility(View.GONE);
                companyValueLabel.setVisibility(View.GONE);
            } else {
                companyHLSubLabel.setVisibility(View.VISIBLE);
                companyHLValueLabel.setVisibility(View.VISIBLE);
                companyVolumeLabel.setVisibility(View.VISIBLE);
                companyValueLabel.setVisibility(View.VISIBLE);
            }

        }
        else if (screenWidthDp < 600) {
            companyTradeValueLabel.setVisibility(View.GONE);

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                companyHLSubLabel.setVisibility(View.VISIBLE);
                companyHLValueLabel.setVisibility(View.VISIBLE);
                companyVolumeLabel.setVisibility(View.GONE);
                companyValueLabel.setVisibility(View.GONE);
                companyNetLiqValueBar.setVisibility(View.GONE);
            }
            else {
                companyHLSubLabel.setVisibility(View.VISIBLE);
                companyHLValueLabel.setVisibility(View.VISIBLE);
                companyVolumeLabel.setVisibility(View.VISIBLE);
                companyValueLabel.setVisibility(View.VISIBLE);
                companyNetLiqValueBar.setVisibility(View.VISIBLE);
            }

        }
        else if (screenWidthDp < 750) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                companyHLSubLabel.setVisibility(View.GONE);
                companyHLValueLabel.setVisibility(View.GONE);
                companyNetLiqValueBar.setVisibility(View.GONE);
                companyTradeValueLabel.setVisibility(View.GONE);
            } else {
                companyHLSubLabel.setVisibility(View.VISIBLE);
                companyHLValueLabel.setVisibility(View.VISIBLE);
                companyNetLiqValueBar.setVisibility(View.VISIBLE);
                companyTradeValueLabel.setVisibility(View.VISIBLE);
            }

            // hide the trades column with the large font size
            String fontSize = SharedPreferencesUtils.getFontSize();
            // In the 600 to 749 dp bucket the large font hides the trades column in either
            // orientation, overriding the landscape setting just above. getFontSize must return a
            // non-null string.
            if (fontSize.equalsIgnoreCase(FontSize.LARGE.getValue()))
                companyTradeValueLabel.setVisibility(View.GONE);

        }
        else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                companyNetLiqValueBar.setVisibility(View.GONE);
                companyTradeValueLabel.setVisibility(View.GONE);
            } else {
                companyNetLiqValueBar.setVisibility(View.VISIBLE);
                companyTradeValueLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    public void playHighlightAnimation() {

        // Flashes only when the bound TradeObject reports a price change. The mask is made visible
        // first because checkSelection may have left it GONE.
        if (myTradeObject.isPriceChanged()) {
            maskLinearLayout.setVisibility(View.VISIBLE);
            maskLinearLayout.startAnimation(fadeInFadeOutAnimationSet);
        }
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;

        // Writes the flag through to the TradeObject so the next viewData restores the same
        // selection.
        if (getMyTradeObject() != null) {
            getMyTradeObject().setSelected(highlighted);
        }
        checkSelection();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reacts only to the end of the whole set, not its children. The mask stays VISIBLE after
        // the flash, so checkSelection hides it again or turns it back into the selection
        // highlight.
        if (animation == fadeInFadeOutAnimationSet) {
            checkSelection();
        }
    }

    public void checkSelection() {
        if (highlighted) {
            // The selection color is reapplied every time because viewData overwrites the mask
            // background with the green or red flash color.
            maskLinearLayout.setBackgroundColor(MainActivity.getAppContext().getResources().getColor(R.color.grid_row_selection_color));
            maskLinearLayout.setVisibility(View.VISIBLE);
        } else {
            maskLinearLayout.setVisibility(View.GONE);
        }
    }

    public TradeObject getMyTradeObject() {
        return myTradeObject;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
