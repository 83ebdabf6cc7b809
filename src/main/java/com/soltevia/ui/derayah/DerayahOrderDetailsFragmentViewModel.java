/*
 * Keeps the order last set by the fragment, which reads it when requesting details.
 */
package com.soltevia.ui.derayah;

import androidx.lifecycle.ViewModel;

import com.soltevia.datasource.derayah.Order;

public class DerayahOrderDetailsFragmentViewModel extends ViewModel {
    protected Order order;

    public void setOrder(Order order) {
        this.order = order;
    }
}
