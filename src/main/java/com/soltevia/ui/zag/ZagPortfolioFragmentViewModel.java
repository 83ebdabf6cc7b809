/*
 * Keeps the account shown on the portfolio screen across view re-creation, plus an order status
 * group that defaults to All; zagUser stays null until the fragment sets it.
 */
package com.soltevia.ui.zag;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.Zag.ZagOrderStatusGroupType;
import com.soltevia.datasource.Zag.ZagUser;

public class ZagPortfolioFragmentViewModel  extends ViewModel {
    protected ZagOrderStatusGroupType zagOrderStatusGroupType = ZagOrderStatusGroupType.All;
    private ZagUser zagUser;

    public void setZagOrderStatusGroupType(ZagOrderStatusGroupType zagOrderStatusGroupType) {
        this.zagOrderStatusGroupType = zagOrderStatusGroupType;
    }

    public ZagUser getZagUser() {
        return zagUser;
    }

    public void setZagUser(ZagUser zagUser) {
        this.zagUser = zagUser;
    }
}
