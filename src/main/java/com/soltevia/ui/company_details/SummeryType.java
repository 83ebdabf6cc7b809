package com.soltevia.ui.company_details;

/**
 * Which company summary layout is shown: the plain one, or the trading one with bid, ask and
 * buy/sell buttons.
 */
public enum SummeryType {
    NORMAL,
    TRADING
}
