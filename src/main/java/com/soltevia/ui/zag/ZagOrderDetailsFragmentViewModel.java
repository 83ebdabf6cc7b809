/*
 * Holds the latest order shown by the details fragment, kept across configuration changes.
 */
package com.soltevia.ui.zag;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.Zag.ZagOrder;

public class ZagOrderDetailsFragmentViewModel extends ViewModel {
    protected ZagOrder zagOrder;

    public void setZagOrder(ZagOrder zagOrder) {
        this.zagOrder = zagOrder;
    }
}
