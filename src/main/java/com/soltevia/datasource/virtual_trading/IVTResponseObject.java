/*
 * Callback interface that receives whether a virtual trading request succeeded.
 */
package com.soltevia.datasource.virtual_trading;

public interface IVTResponseObject {
    public void response(boolean isSuccess);
}
