package com.soltevia.datasource.alerts;

/**
 * Callback for alert requests: true on success, false when the request failed.
 */
public interface AlertHttpListener {
    /**
     * <p>Action that takes place when the request is executed and its response parsed.</p>
     * @param operationSuccessful {@link Boolean}
     */
    void alertHttpResponse(boolean operationSuccessful);

}
