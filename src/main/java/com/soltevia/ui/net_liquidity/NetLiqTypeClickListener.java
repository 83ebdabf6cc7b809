/*
 * Handles a choice in the net-liquidity type combo box. It records the choice on the combo box and
 * switches to the price, date or time fragment. Each switch posts two sticky EventBus events, a
 * show-fragment request and then an event carrying the trade object, followed by a tracking call.
 */
package com.soltevia.ui.net_liquidity;

import android.view.View;
import android.widget.AdapterView;

import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.user.UserTrackingService;
import com.soltevia.datasource.utils.TranslatedString;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.components.ExtendedComboBox;

import org.greenrobot.eventbus.EventBus;

public class NetLiqTypeClickListener implements AdapterView.OnItemClickListener {
    /**
     * Public and never assigned in this class; the constructor passes the listener to
     * TcServices.inject. handleSelection uses this field for each of the three recognized keys, so
     * it must be set before a click.
     */
    public UserTrackingService userTrackingService;
    private ExtendedComboBox combobox;
    private TradeObject tradeObject;

    public NetLiqTypeClickListener(TradeObject tradeObject, ExtendedComboBox combobox) {
        this.combobox = combobox;
        this.tradeObject = tradeObject;
        TcServices.inject(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selected item is taken from the popup's adapter at the clicked position. It must be
        // a TranslatedString, because its field key is read next.
        combobox.setSelectItem(combobox.comboBoxPopup.getListView().getAdapter().getItem(position));
        combobox.setSelectIndex(position);
        String type = ((TranslatedString) combobox.getSelectItem()).getFieldKey();
        handleSelection(type);
    }

    private void handleSelection(String item) {
        // Keys other than price, date and time fall through with no event and no tracking, and a
        // null key throws from the switch.
        switch (item) {
            case "price":
                // Sticky posting keeps the latest event of each type on the bus, so the new
                // fragment can still receive its trade object if it subscribes after this post.
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqPriceFragment()));
                EventBus.getDefault().postSticky(new NetLiqPriceFragment.NetLiqPriceFragmentEvent(tradeObject));
                userTrackingService.execute("net-liq", "show-company-price-net-liq", null);
                break;
            case "date":
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqDateFragment()));
                EventBus.getDefault().postSticky(new NetLiqDateFragment.NetLiqDateFragmentEvent(tradeObject));
                userTrackingService.execute("net-liq", "show-company-date-net-liq", null);
                break;
            case "time":
                EventBus.getDefault().postSticky(new MainActivityEvents.ShowFragment(new NetLiqTimeFragment()));
                EventBus.getDefault().postSticky(new NetLiqTimeFragment.NetLiqTimeFragmentEvent(tradeObject));
                userTrackingService.execute("net-liq", "show-company-time-net-liq", null);
                break;
        }
    }
}
