/*
 * Declares one callback that receives a quantity value as a string.
 */
package com.soltevia.ui.derayah;

public interface CalculateInterface
{
    void selectQuantity(String quantityValue);


}
