/*
 * Shows one market's summary (short name, general index price, change, percent change, status and
 * clock) inside a RelativeLayout, and lets the user flip to another market. Each constructor runs
 * init, which inflates the layout, binds views with ButterKnife and takes the services from
 * TcServices before it reads the current market's summary. The market shown is stored in
 * multiMarketService under this class's simple name. switchToNextMarket advances that market and
 * repaints through updateTopMarketSummery. While the view is attached to a window it listens on
 * the default EventBus, where a drawer reload decides whether switching is offered, and its clicks
 * post sticky events for the main activity to show dialogs or fragments.
 */
package com.soltevia.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.MarketSummary;
import com.soltevia.datasource.core_data.MarketSummeryService;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.ui.market_details.MarketDetailsFragment;
import com.soltevia.ui.navigation.drawer.AboutUsDialog;
import com.soltevia.ui.navigation.drawer.NavigationDrawerEvents;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopMarketSummaryViewHolder extends RelativeLayout
{
    @BindView(R.id.market_name)
    TextView marketName;
    @BindView(R.id.fragment_main_price_value_label)
    TextView generalIndexValue;
    @BindView(R.id.fragment_main_change_value_label)
    TextView generalIndexChange;
    @BindView(R.id.fragment_main_pchange_value_label)
    TextView generalIndexChangePercent;
    @BindView(R.id.fragment_main_price_icon_image)
    ImageView generalIndexDirection;
    @BindView(R.id.fragment_main_market_clock_label)
    TextView marketTime;
    @BindView(R.id.fragment_main_market_status_label)
    TextView marketStatus;
    @BindView(R.id.fragment_main_market_details_label)
    ViewGroup marketDetailsRelativeLayout;
    @BindView(R.id.fragment_main_switch_market)
    ViewGroup switchMarketClickable;
    @BindView(R.id.multi_market_icon)
    ImageView multiMarketIcon;
    @BindView(R.id.fragment_main_small_logo_image)
    ImageView imageView;

    @BindColor(R.color.green_color)
    int greenColor;
    @BindColor(R.color.red_color)
    int redColor;

    /**
     * TcServices.inject fills these three in init, and everything after the inject call relies on
     * them being set.
     */
    public MarketSummeryService marketSummeryService;
    public MultiMarketService multiMarketService;
    public UserService userService;

    /**
     * The summary currently painted; init sets it first and updateTopMarketSummery replaces it.
     */
    public MarketSummary myMarketSummery;
    /**
     * Maps the raw status text from MarketSummary.getStatus to a resource string. A status that is
     * not one of the six keys gives null, and setText(null) leaves the status label empty.
     */
    private HashMap<String,String> marketStatusToArabic;

    /**
     * The event is posted sticky, so a subscriber that registers after the click still receives
     * it.
     */
    @OnClick(R.id.fragment_main_small_logo_image)
    public void onLogoClick()
    {
        //Show about us dialog
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new AboutUsDialog()));
    }

    @OnClick(R.id.fragment_main_switch_market)
    public void onMarketSwitch()
    {
        // Flip effect: the view shrinks vertically to zero in 100 ms, the market is swapped while
        // the view is flat, and then it grows back in 100 ms.
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
        final ObjectAnimator growAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);

        shrinkAnimator.setInterpolator(new DecelerateInterpolator());
        growAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Both calls run in the same end callback on the UI thread, so the new labels are
                // set before the grow animation draws its first frame.
                growAnimator.start();
                switchToNextMarket();
            }
        });

        shrinkAnimator.setDuration(100);
        growAnimator.setDuration(100);
        shrinkAnimator.start();
    }

    public void switchToNextMarket()
    {
        // Example with keys [A, B, C]: current B gives (1+1)%3 = 2, so C; current C gives (2+1)%3
        // = 0, so A wraps round; a current market not in the list gives indexOf -1, so index 0.
        // The size is the divisor, so at least one market is required.
        ArrayList<String> marketAbbreviations = new ArrayList<>(multiMarketService.marketInformationMap.keySet());
        int nextMarketIndex = (marketAbbreviations.indexOf(getMarketAbbr())+1)%marketAbbreviations.size();
        String nextMarketAbbreviation = marketAbbreviations.get(nextMarketIndex);
        // The new choice is stored before repainting, so getMarketAbbr, which the details click
        // reads, already returns the new market.
        multiMarketService.setViewMarketAbbreviation(getViewId(),nextMarketAbbreviation);
        MarketSummary marketSummery = marketSummeryService.marketSummaryMap.get(nextMarketAbbreviation);
        updateTopMarketSummery(marketSummery);

    }

    /**
     * This key is the same for every instance, so every TopMarketSummaryViewHolder reads and
     * writes one shared selected market.
     */
    private String getViewId()
    {
        return TopMarketSummaryViewHolder.class.getSimpleName();
    }

    public String getMarketAbbr()
    {
        return multiMarketService.getMarketForView(getViewId());
    }

    public TopMarketSummaryViewHolder(Context context)
    {
        super(context);
        init(context);
    }

    public TopMarketSummaryViewHolder(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TopMarketSummaryViewHolder(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context)
    {
        // The layout must be inflated before ButterKnife.bind, because bind finds the child views
        // by id under this view.
        LayoutInflater.from(context).inflate(R.layout.fragment_main_market_summary, this);

        //init ButterKnife
        ButterKnife.bind(this);

        //init dependency injection
        TcServices.inject(this);

        // The field is always null on the first call; the check only stops a second init call from
        // rebuilding the map.
        if (marketStatusToArabic==null) {
            marketStatusToArabic = new HashMap<>();
            marketStatusToArabic.put("closed",getContext().getString(R.string.market_closed));
            marketStatusToArabic.put("closing auction",getContext().getString(R.string.market_auction_closing));
            marketStatusToArabic.put("pre close",getContext().getString(R.string.market_pre_close));
            marketStatusToArabic.put("open",getContext().getString(R.string.market_open));
            marketStatusToArabic.put("pre open",getContext().getString(R.string.market_auction_opening));
            marketStatusToArabic.put("trade at last", getContext().getString(R.string.market_trade_at_last));
        }

        // Painting here follows the same rules as updateTopMarketSummery, using the summary of the
        // market stored for this view.
        myMarketSummery = marketSummeryService.marketSummaryMap.get(getMarketAbbr());


        //General Index Value
        marketName.setText(myMarketSummery.getMarketShortName());
        generalIndexValue.setText(myMarketSummery.getGeneralIndexPrice());
        generalIndexChange.setText(myMarketSummery.getGeneralIndexChange());
        generalIndexChangePercent.setText(myMarketSummery.getGeneralIndexChangePercentage());
        marketStatus.setText(marketStatusToArabic.get(myMarketSummery.getStatus()));
        marketTime.setText(myMarketSummery.getTime());
        // A change of exactly zero counts as a rise, so 0.0 shows green with the up arrow.
        if(myMarketSummery.getDoubleChangePercent() >= 0){
            generalIndexValue.setTextColor(greenColor);
            generalIndexChange.setTextColor(greenColor);
            generalIndexChangePercent.setTextColor(greenColor);
            generalIndexDirection.setImageResource(R.drawable.img_arrow_up);
        }
        else if(myMarketSummery.getDoubleChangePercent() < 0){
            generalIndexValue.setTextColor(redColor);
            generalIndexChange.setTextColor(redColor);
            generalIndexChangePercent.setTextColor(redColor);
            generalIndexDirection.setImageResource(R.drawable.img_arrow_down);
        }

        // Free users get the login/subscription dialog. Other users get the details fragment,
        // followed by ShowMarketDetail carrying the market read at click time, so after a switch
        // it follows the new market.
        marketDetailsRelativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (userService.isFree()){
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                }else {
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new MarketDetailsFragment()));
                    EventBus.getDefault().postSticky(new MarketDetailsFragment.ShowMarketDetail(getMarketAbbr() ));
                }
            }
        });


    }

    /**
     * Repaints every label from the summary it is given without looking anything up. A NaN percent
     * matches neither branch, so the colours and arrow stay as they were.
     */
    public void updateTopMarketSummery(MarketSummary marketSummary)
    {
        this.myMarketSummery = marketSummary;
        marketName.setText(myMarketSummery.getMarketShortName());
        generalIndexValue.setText(myMarketSummery.getGeneralIndexPrice());
        generalIndexChange.setText(myMarketSummery.getGeneralIndexChange());
        generalIndexChangePercent.setText(myMarketSummery.getGeneralIndexChangePercentage());
        marketStatus.setText(marketStatusToArabic.get(myMarketSummery.getStatus()));
        marketTime.setText(myMarketSummery.getTime());
        if(myMarketSummery.getDoubleChangePercent() >= 0){
            generalIndexValue.setTextColor(greenColor);
            generalIndexChange.setTextColor(greenColor);
            generalIndexChangePercent.setTextColor(greenColor);
            generalIndexDirection.setImageResource(R.drawable.img_arrow_up);
        }
        else if(myMarketSummery.getDoubleChangePercent() < 0){
            generalIndexValue.setTextColor(redColor);
            generalIndexChange.setTextColor(redColor);
            generalIndexChangePercent.setTextColor(redColor);
            generalIndexDirection.setImageResource(R.drawable.img_arrow_down);
        }
    }

    /**
     * Because the subscription is sticky, registering delivers the last ReloadDrawerItemsEvent at
     * once, so the switch control is set up as soon as the view is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void subscriptionEvent(NavigationDrawerEvents.ReloadDrawerItemsEvent event){

        // With a single market the icon is hidden and the switch area is made unclickable, so
        // onMarketSwitch cannot be triggered.
        if (multiMarketService.hasMultiMarkets())
        {
            multiMarketIcon.setVisibility(VISIBLE);
            switchMarketClickable.setClickable(true);
        }
        else
        {
            multiMarketIcon.setVisibility(GONE);
            switchMarketClickable.setClickable(false);

        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so a detached view
        // receives no events.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDetachedFromWindow()
    {
        EventBus.getDefault().unregister(this);

        super.onDetachedFromWindow();
    }



}
