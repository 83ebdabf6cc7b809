/*
 * Marks a modify-order reply successful when its text contains Success, and keeps the full text as
 * the message.
 */
package com.soltevia.datasource.Zag;

public class ZagModifyOrderResponseObject extends ZagResponseObject {

    public ZagModifyOrderResponseObject(String response){
        super();

        this.success = response.contains("Success");
        this.errorMessage = response;

    }
}
