/*
 * Models the delivery state of an order's last action toward the exchange, keyed by one-letter
 * server codes. Each letter is held three times: in the constructor argument, in the lazily filled
 * lookup map, and in the toServerAPI and fromServerAPI chains, so changing a letter means changing
 * all three. toString gives display text from Android string resources, with two states sharing
 * the same sending text.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.HashMap;

public enum OrderLastActionStatus {
    NotSentToExchangeCode("N"),
    FetchedToBeSentToExchangeCode("Y"),
    AcknowledgeAfterFetch("K"),
    SendToExchangeCode("A"),
    Rejected("R"),
    Void("V"),;
    String serverName;
    /**
     * Static and shared by every constant; empty until getOrderLastActionMap is first called.
     */
    static HashMap<String,OrderLastActionStatus> orderLastActionMap = new HashMap<>();

    OrderLastActionStatus(String server) {
        this.serverName = server;
    }

    /**
     * Returns the letter passed to the constructor, which equals what toServerAPI returns for the
     * same constant.
     */
    public String getServerName() {
        return serverName;
    }
    /**
     * Fills the map on the first call only and returns the shared map itself, so a caller's edits
     * are seen by later callers; fromServerAPI does not use it.
     */
    public static HashMap<String, OrderLastActionStatus> getOrderLastActionMap() {
        if (orderLastActionMap.isEmpty()) {
            orderLastActionMap.put("N",NotSentToExchangeCode);
            orderLastActionMap.put("Y",FetchedToBeSentToExchangeCode);
            orderLastActionMap.put("K",AcknowledgeAfterFetch);
            orderLastActionMap.put("A",SendToExchangeCode);
            orderLastActionMap.put("R",Rejected);
            orderLastActionMap.put("V",Void);
        }
        return orderLastActionMap;
    }
    public String toServerAPI(){
        if(this.equals(NotSentToExchangeCode)){
            return "N";
        }else if(this.equals(FetchedToBeSentToExchangeCode)){
            return "Y";
        }else if(this.equals(AcknowledgeAfterFetch)){
            return "K";
        }else if(this.equals(SendToExchangeCode)){
            return "A";
        }else if(this.equals(Rejected)){
            return "R";
        } else if(this.equals(Void)) {
            return "V";
        }
        else{
            throw new RuntimeException("not supported ORDER Action type ");
        }
    }
    /**
     * An unknown letter throws RuntimeException rather than returning null as a map lookup would;
     * a null argument throws NullPointerException from equals.
     */
    public static OrderLastActionStatus fromServerAPI (String serverValue){
        if(serverValue.equals("N")){
            return NotSentToExchangeCode;
        }else if(serverValue.equals("Y")){
            return OrderLastActionStatus.FetchedToBeSentToExchangeCode;
        }else if(serverValue.equals("K")){
            return OrderLastActionStatus.AcknowledgeAfterFetch;
        }else if(serverValue.equals("A")){
            return OrderLastActionStatus.SendToExchangeCode;
        }else if(serverValue.equals("R")){
            return OrderLastActionStatus.Rejected;
        } else if(serverValue.equals("V")) {
            return OrderLastActionStatus.Void;
        }
        else{
            throw new RuntimeException("this order action type side api value is incorrect " + serverValue);
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case NotSentToExchangeCode:
                return MainActivity.getAppContext().getString(R.string.under_processing);
            // FetchedToBeSentToExchangeCode and AcknowledgeAfterFetch both display
            // R.string.sending, so the text alone cannot tell them apart.
            case FetchedToBeSentToExchangeCode:
                return MainActivity.getAppContext().getString(R.string.sending);
            case AcknowledgeAfterFetch:
                return MainActivity.getAppContext().getString(R.string.sending);
            case SendToExchangeCode:
                return MainActivity.getAppContext().getString(R.string.accepted);
            case Rejected:
                return MainActivity.getAppContext().getString(R.string.rejected);
            case Void:
                return MainActivity.getAppContext().getString(R.string.canceled);
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }
}
