package com.soltevia.datasource.alerts;

/**
 * Callback for alert requests. Add, edit and delete only report true.
 */
public interface AlertHttpListener {
    /**
     * <p>Action that takes place when the request is executed and its response parsed.</p>
     * @param operationSuccessful {@link Boolean}
     */
    void alertHttpResponse(boolean operationSuccessful);

}
