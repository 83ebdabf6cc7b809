/*
 * Callback contract that receives a chosen quantity as text.
 */
package com.soltevia.ui.zag;

public interface ZagCalculateInterface {
    void selectQuantity(String quantity);
}
