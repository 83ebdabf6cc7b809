/*
 * Declares UpdateListView, an empty event class that carries no data.
 */
package com.soltevia.datasource.index_analysis;

public class IndexAnalysisEvent {
    public static class UpdateListView {

        public UpdateListView() {
        }
    }
}
