/*
 * Holds the order on the form and whether it edits an existing order, kept across configuration
 * changes for the fragment that owns it.
 */
package com.soltevia.ui.virtual_trading;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.virtual_trading.VTOrder;

public class VTAbstractBuySellFragmentViewModel extends ViewModel {

    protected VTOrder vtOrder;
    protected boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setVtOrder(VTOrder vtOrder) {
        this.vtOrder = vtOrder;
    }
}
