/*
 * Checks that a returning free user gets no broker trading link after start. Tapping "connect
 * broker" must open the subscription dialog and never the broker selection.
 */
package com.soltevia.ui.virtual_trading;

import static com.soltevia.AppDriver.await;
import static com.soltevia.AppDriver.fragment;
import static com.soltevia.ui.virtual_trading.TradingScreens.*;
import static org.junit.Assert.*;

import com.soltevia.AppTestRunner;
import com.soltevia.ui.MainActivity;
import com.soltevia.ui.freemium.SubscriptionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Trading is for subscribed users: a free user gets the subscription dialog, and no broker links. */
@RunWith(AppTestRunner.class)
public class TradingGatingTest {

    @After
    public void end() throws Exception {
        finish();
    }

    @Test
    public void freeUserGetsSubscriptionDialogInsteadOfBrokers() {
        returningUser(false);
        MainActivity a = start(false);
        // For a free user the broker trading link is expected to stay null once the loader is
        // through.
        assertNull("broker links only for subscribed users", derayahBase());
        tapConnectBroker(a);
        await(a, SubscriptionDialog.class);
        assertNull(fragment(a, BrokerSelectionDialog.class));
    }
}
