/*
 * Two event payloads that carry chart data for a trade object: a raw key/value update and an
 * extracted-value update, each with final fields.
 */
package com.soltevia.datasource.core_data;

import java.util.HashMap;
import java.util.Map;

public class ChartReceiverEvent {

    /**
     * The map is stored by reference, so later changes the sender makes to it are visible to
     * receivers.
     */
    public static class UpdateData
    {
        public final Map<String, String> data;
        public final TradeObject tradeObject;

        public UpdateData(Map<String, String> data, TradeObject tradeObject) {
            this.data = data;
            this.tradeObject = tradeObject;
        }
    }


    public static class UpdateExtractedData
    {
        public final HashMap<String, String> extractedData;
        public final TradeObject tradeObject;

        public UpdateExtractedData(HashMap<String, String> extractedData, TradeObject tradeObject) {
            this.extractedData = extractedData;
            this.tradeObject = tradeObject;
        }
    }

}
