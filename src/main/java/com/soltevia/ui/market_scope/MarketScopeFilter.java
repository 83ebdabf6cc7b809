/*
 * Decides whether a MarketScopeObject and its message pass an optional symbol check and an
 * optional message condition. Each unset criterion matches everything, so a filter whose two
 * fields are both null accepts every item.
 */
package com.soltevia.ui.market_scope;

import androidx.annotation.NonNull;

import com.soltevia.datasource.core_data.TradeObject;
import com.soltevia.datasource.market_scope.MarketScopeMessage;
import com.soltevia.datasource.market_scope.MarketScopeObject;

import java.io.Serializable;

public class MarketScopeFilter  implements Serializable
{
    private TradeObject tradeObject;
    private MarketScopeMessage condition;

    /**
     * Both checks must pass. Example: with a trade object whose symbol is X and a null condition,
     * any message for symbol X passes, and every other symbol is rejected.
     */
    public boolean applyFilter(@NonNull MarketScopeObject object,@NonNull String message)
    {
        boolean tradeObjectBoolean = true;
        if(tradeObject != null)
        {
            String symbol = object.getSymbol();
            // The equals call is made on the filter's symbol, so an object whose symbol is null is
            // simply rejected.
            if(!tradeObject.getSymbol().equals(symbol))
            {
                tradeObjectBoolean = false;
            }
        }

        boolean valueBoolean = true;
        boolean valueComboBoxValid =  condition != null;
        if(valueComboBoxValid)
        {
              // The message must equal the condition's text exactly, so case and spacing count.
              if (!message.equals(condition.getMessage()))
              {
                  valueBoolean = false;
              }
        }

        return valueBoolean && tradeObjectBoolean;
    }

    public MarketScopeFilter(TradeObject tradeObject, MarketScopeMessage condition)
    {
        this.tradeObject = tradeObject;
        this.condition = condition;
    }

    public TradeObject getTradeObject()
    {
        return tradeObject;
    }

    public void setTradeObject(TradeObject tradeObject)
    {
        this.tradeObject = tradeObject;
    }

    public MarketScopeMessage getCondition()
    {
        return condition;
    }

    public void setCondition(MarketScopeMessage condition)
    {
        this.condition = condition;
    }
}
