package com.soltevia.ui.zag;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.Zag.ZagOrder;

/**
 * Holds the order being entered and whether it is new or an edit. zagOrder is null until set.
 */
public class ZagAbstractBuySellFragmentViewModel extends ViewModel {

    protected ZagOrder zagOrder;
    protected boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setZagOrder(ZagOrder zagOrder) {
        this.zagOrder = zagOrder;
    }
}
