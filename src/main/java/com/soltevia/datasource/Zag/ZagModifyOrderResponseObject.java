package com.soltevia.datasource.Zag;

public class ZagModifyOrderResponseObject extends ZagResponseObject {

    public ZagModifyOrderResponseObject(String errorMessage){
        super();

        this.success = errorMessage.contains("Success");
        this.errorMessage = errorMessage;

    }
}
