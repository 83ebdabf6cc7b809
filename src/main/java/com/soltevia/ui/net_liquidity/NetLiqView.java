/*
 * Shows a compact net-liquidity panel for a trade object: inflow and outflow volume and amount,
 * flow, net, and a flow percentage bar. init inflates and binds the layout, then picks a mask by
 * user state. Unregistered users see a no-subscription mask; other users see a select-company
 * mask, which hideSelectCompanyMask removes. viewData fills the labels. The expand button either
 * asks free users to subscribe or opens the full price view for the object given to
 * setTradeObject.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.Category;
import com.soltevia.datasource.core_data.MarketStreamerServices;
import com.soltevia.datasource.core_data.MultiMarketService;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.core_data.TradeObjectsService;
import com.soltevia.datasource.freemium.UserService;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.MyTextView;
import com.soltevia.ui.components.PercentageBar;
import com.soltevia.ui.freemium.RegistrationDialog;

import org.greenrobot.eventbus.EventBus;

public class NetLiqView extends RelativeLayout {
    @BindView(R.id.net_liq_company_layout)
    RelativeLayout lytSelection;

    @BindView(R.id.layout_company_net_liquidity_in_volume_label)
    TextView lblInVolume;

    @BindView(R.id.layout_company_net_liquidity_in_amount_label)
    TextView lblInValue;

    @BindView(R.id.layout_company_net_liquidity_out_volume_label)
    TextView lblOutVolume;

    @BindView(R.id.layout_company_net_liquidity_out_amount_label)
    TextView lblOutValue;

    @BindView(R.id.layout_company_net_liquidity_flow_label)
    TextView lblFLowValue;

    @BindView(R.id.layout_company_net_liquidity_net_label)
    TextView lblNetValue;

    @BindView(R.id.layout_company_net_liquidity_net_liquidity_bar)
    PercentageBar barNetLiq;

    @BindView(R.id.expand_net_liq)
    ImageView expandNetLiq;

    protected TradeObject tradeObject;

    @BindView(R.id.view_select_company_mask)
    View selectCompanyMask;

    @BindView(R.id.view_no_sub_mask)
    View noSubMask;

    @BindView(R.id.no_sub_title)
    MyTextView noSubTitle;
   /**
    * These public services are not assigned in this class. init hands the view to
    * TcServices.inject before reading userService, so userService must be set by then or init
    * fails.
    */
   public UserService userService;
   public UserTrackingService userTrackingService;
    public MarketStreamerServices marketStreamerServices;
    public TradeObjectsService tradeObjectsService;
    public MultiMarketService multiMarketService;




    /**
     * Only the expand button reads this object, and viewData does not update it, so callers must
     * set it separately.
     */
    public void setTradeObject(TradeObject obj) {
        tradeObject = obj;
    }

    /**
     * Each constructor runs init, so the panel is built the same way whether it is created in code
     * or inflated from XML.
     */
    public NetLiqView(Context context) {
        super(context);
        init();
    }

    public NetLiqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetLiqView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so the bus drops this view once it is
        // detached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    protected void init() {
        TcServices.inject(this);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_company_net_liquidity, this);
        ButterKnife.bind(this, v);
        // Starts the bar at its midpoint until viewData supplies a real percentage.
        barNetLiq.setProgress(0.5);
        expandNetLiq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free users get the subscription dialog. Other users open the price fragment with
                // tradeObject, which is null if setTradeObject was never called.
                if(userService.isFree()){
                    EventBus.getDefault().postSticky(new MainActivityEvents.UserLoginSubscriptionDialog());
                } else {
                    EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqPriceFragment()));
                    EventBus.getDefault().postSticky(new NetLiqPriceFragment.NetLiqPriceFragmentEvent(tradeObject));
                    userTrackingService.execute("company-net-liq-view", "show-company-net-liq", null);
                }
            }
        });

        // The user state is read only here, so a later change in registration is not reflected
        // until a new view is built.
        if(userService.isUnregistered()){
            noSubMask.setVisibility(VISIBLE);
            String noSubTitleText = getResources().getString(R.string.feature) + " " + getResources().getString(R.string.ar_the_net_liq_fragment);
            noSubTitle.setText(noSubTitleText);
        }else{
            noSubMask.setVisibility(GONE);
            showSelectCompanyMask();
        }
    }


    public void viewData(TradeObject tradeObj) {
        // For a Category the button is hidden but keeps its space, because INVISIBLE, unlike GONE,
        // still takes part in layout.
        expandNetLiq.setVisibility(tradeObj instanceof Category ? INVISIBLE : VISIBLE);
        lblInVolume.setText(tradeObj.getLiquidityInVolume());
        lblInValue.setText(tradeObj.getLiquidityInAmount());

        lblOutVolume.setText(tradeObj.getLiquidityOutVolume());
        lblOutValue.setText(tradeObj.getLiquidityOutAmount());
        lblFLowValue.setText(tradeObj.getLiquidityFlow());
        lblNetValue.setText(tradeObj.getLiquidityNet());
        // The bar takes the object's double flow percentage, replacing the 0.5 placeholder set in
        // init.
        barNetLiq.setProgress(tradeObj.getDoubleliquidityFlowPercentage());
    }

    public void hideSelectCompanyMask(){
        selectCompanyMask.setVisibility(GONE);
    }

    public void showSelectCompanyMask(){
        selectCompanyMask.setVisibility(VISIBLE);
    }

    public void setImageVisibility(int visiability){
        expandNetLiq.setVisibility(visiability);
    }

    /**
     * ButterKnife attaches this handler to the mask's button, which opens the registration dialog.
     */
    @OnClick(R.id.mask_sub_btn)
    public void onLogin(){
        EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(new RegistrationDialog()));
    }
}
