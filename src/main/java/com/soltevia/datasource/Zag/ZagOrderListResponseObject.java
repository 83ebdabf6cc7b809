/*
 * Marks an order-list reply as failed only when it is exactly "Unknown", which is then kept as the
 * error message; any other text counts as success, and a null response throws
 * NullPointerException.
 */
package com.soltevia.datasource.Zag;

public class ZagOrderListResponseObject extends ZagResponseObject {
    public ZagOrderListResponseObject( String response){
        if (!response.equals("Unknown")){
            this.success = true;
        }else {
            this.success = false;
            this.errorMessage = response;
        }

    }
}
