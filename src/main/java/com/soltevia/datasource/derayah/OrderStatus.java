/*
 * Names the order states and translates the server's numeric string codes into them through a
 * lazily built lookup map. fromServerAPI relies on getOrderStatusMap to fill that map on first
 * use. toString groups many states under a few shared display texts read from Android string
 * resources. editableStatus picks out a fixed subset of states. There is no toServerAPI here, so
 * conversion runs only from server code to state.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public enum OrderStatus {
    OPEN,
    StopOrCancelled,
    BackOfficeExecution,
    FrontEndExecution,
    OrderAlreadyPartiallyExecuted,
    CancelRemainingQuantityForPartialExecution,
    New,
    DEFAULT_OPEN,
    ActivePurchaseOrSaleEquityInternetOrder,
    Cancelled,
    CancelledPurchaseOrSaleEquityOrder,
    Executed,
    BackOfficeExecutedOrder,
    FullyExecutedInternetOrder,
    Expired,
    Rejected,
    PartiallyExecuted,
    PartiallyExecutedInternetOrder,
    PartiallyFilledCancelled,
    PartiallyFilledExpired,
    ExecutedRejected,
    PartiallyFilledRejected,
    ;
    /**
     * Maps numeric server codes, held as strings, to states. It is filled on the first call to
     * getOrderStatusMap.
     */
    static HashMap<String, OrderStatus> orderStatusMap = new HashMap<>();

    /**
     * Codes run from "1" to "26", but not every number is used: "7", "8", "14" and "15" have no
     * entry, so they map to nothing. The map is filled only when empty, and the same shared map is
     * returned to every caller.
     */
    public static HashMap<String, OrderStatus> getOrderStatusMap() {
        if (orderStatusMap.isEmpty()) {
            orderStatusMap.put("9", New);
            orderStatusMap.put("1", OPEN);
            orderStatusMap.put("10", DEFAULT_OPEN);
            orderStatusMap.put("17", ActivePurchaseOrSaleEquityInternetOrder);
            orderStatusMap.put("11", Cancelled);
            orderStatusMap.put("2", StopOrCancelled);
            orderStatusMap.put("18", CancelledPurchaseOrSaleEquityOrder);
            orderStatusMap.put("12", Executed);
            orderStatusMap.put("3", BackOfficeExecution);
            orderStatusMap.put("4", FrontEndExecution);
            orderStatusMap.put("21", BackOfficeExecutedOrder);
            orderStatusMap.put("19", FullyExecutedInternetOrder);
            orderStatusMap.put("22", Expired);
            orderStatusMap.put("16", Rejected);
            orderStatusMap.put("13", PartiallyExecuted);
            orderStatusMap.put("5", OrderAlreadyPartiallyExecuted);
            orderStatusMap.put("20", PartiallyExecutedInternetOrder);
            orderStatusMap.put("6", CancelRemainingQuantityForPartialExecution);
            orderStatusMap.put("23", PartiallyFilledCancelled);
            orderStatusMap.put("24", PartiallyFilledExpired);
            orderStatusMap.put("25", ExecutedRejected);
            orderStatusMap.put("26", PartiallyFilledRejected);
        }
        return orderStatusMap;
    }

    /**
     * Unlike the other enums here, an unknown code or null returns null instead of throwing,
     * because HashMap.get returns null for absent keys, so callers must check the result. For
     * example, "12" yields Executed while "7" yields null.
     */
    public static OrderStatus fromServerAPI(String serverValue) {
        return getOrderStatusMap().get(serverValue);
    }

    /**
     * Returns a new fixed-size list on each call. It includes PartiallyExecuted but not
     * OrderAlreadyPartiallyExecuted or PartiallyExecutedInternetOrder, so membership is by exact
     * constant, not by shared display text.
     */
    public static List<OrderStatus> editableStatus() {
        return Arrays.asList(OrderStatus.New, OrderStatus.DEFAULT_OPEN, OrderStatus.OPEN, OrderStatus.ActivePurchaseOrSaleEquityInternetOrder, OrderStatus.PartiallyExecuted);
    }

    @Override
    public String toString() {
        // Several states map to one text: Executed, BackOfficeExecution, FrontEndExecution,
        // BackOfficeExecutedOrder and FullyExecutedInternetOrder all show R.string.executed, and
        // OPEN, DEFAULT_OPEN and ActivePurchaseOrSaleEquityInternetOrder all show
        // R.string.open_word.
        switch (this) {
            case OPEN:
                return MainActivity.getAppContext().getString(R.string.open_word);
            case StopOrCancelled:
                return MainActivity.getAppContext().getString(R.string.canceled);
            case BackOfficeExecution:
                return MainActivity.getAppContext().getString(R.string.executed);
            case FrontEndExecution:
                return MainActivity.getAppContext().getString(R.string.executed);
            case OrderAlreadyPartiallyExecuted:
                return MainActivity.getAppContext().getString(R.string.partially_executed);
            case CancelRemainingQuantityForPartialExecution:
                return MainActivity.getAppContext().getString(R.string.partially_exec_remains_canceled);
            case New:
                return MainActivity.getAppContext().getString(R.string.ar_new);
            case DEFAULT_OPEN:
                return MainActivity.getAppContext().getString(R.string.open_word);
            case ActivePurchaseOrSaleEquityInternetOrder:
                return MainActivity.getAppContext().getString(R.string.open_word);
            case Cancelled:
                return MainActivity.getAppContext().getString(R.string.canceled);
            case CancelledPurchaseOrSaleEquityOrder:
                return MainActivity.getAppContext().getString(R.string.canceled);
            case Executed:
                return MainActivity.getAppContext().getString(R.string.executed);
            case BackOfficeExecutedOrder:
                return MainActivity.getAppContext().getString(R.string.executed);
            case FullyExecutedInternetOrder:
                return MainActivity.getAppContext().getString(R.string.executed);
            case Expired:
                return MainActivity.getAppContext().getString(R.string.expired);
            case Rejected:
                return MainActivity.getAppContext().getString(R.string.rejected);
            case PartiallyExecuted:
                return MainActivity.getAppContext().getString(R.string.partially_executed);
            case PartiallyExecutedInternetOrder:
                return MainActivity.getAppContext().getString(R.string.partially_executed);
            case PartiallyFilledCancelled:
                return MainActivity.getAppContext().getString(R.string.partially_exec_remains_canceled);
            case PartiallyFilledExpired:
                return MainActivity.getAppContext().getString(R.string.partially_exec_remains_expired);
            case ExecutedRejected:
                return MainActivity.getAppContext().getString(R.string.executed_rejected);
            case PartiallyFilledRejected:
                return MainActivity.getAppContext().getString(R.string.partially_filled_rejected);
            // Reached only if a constant is added without a case above, which then surfaces as
            // IndexOutOfBoundsException when the state is displayed.
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }
}
