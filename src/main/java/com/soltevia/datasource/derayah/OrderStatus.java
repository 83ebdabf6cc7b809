package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Order states as sent by the server. Several states share one label, so compare constants rather
 * than toString output.
 */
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
     * getOrderTypeArrayList.
     */
    static HashMap<String, OrderStatus> orderTypeArrayList = new HashMap<>();

    /**
     * Codes "7", "8", "14" and "15" have no entry. The map holds 22 codes for 22 constants.
     */
    public static HashMap<String, OrderStatus> getOrderTypeArrayList() {
        if (orderTypeArrayList.isEmpty()) {
            orderTypeArrayList.put("9", New);
            orderTypeArrayList.put("1", OPEN);
            orderTypeArrayList.put("10", DEFAULT_OPEN);
            orderTypeArrayList.put("17", ActivePurchaseOrSaleEquityInternetOrder);
            orderTypeArrayList.put("11", Cancelled);
            orderTypeArrayList.put("2", StopOrCancelled);
            orderTypeArrayList.put("18", CancelledPurchaseOrSaleEquityOrder);
            orderTypeArrayList.put("12", Executed);
            orderTypeArrayList.put("3", BackOfficeExecution);
            orderTypeArrayList.put("4", FrontEndExecution);
            orderTypeArrayList.put("21", BackOfficeExecutedOrder);
            orderTypeArrayList.put("19", FullyExecutedInternetOrder);
            orderTypeArrayList.put("22", Expired);
            orderTypeArrayList.put("16", Rejected);
            orderTypeArrayList.put("13", PartiallyExecuted);
            orderTypeArrayList.put("5", OrderAlreadyPartiallyExecuted);
            orderTypeArrayList.put("20", PartiallyExecutedInternetOrder);
            orderTypeArrayList.put("6", CancelRemainingQuantityForPartialExecution);
            orderTypeArrayList.put("23", PartiallyFilledCancelled);
            orderTypeArrayList.put("24", PartiallyFilledExpired);
            orderTypeArrayList.put("25", ExecutedRejected);
            orderTypeArrayList.put("26", PartiallyFilledRejected);
        }
        return orderTypeArrayList;
    }

    /**
     * This returns null for an unmapped or null code; it does not throw. For example, "7" gives
     * null and "12" gives Executed.
     */
    public static OrderStatus fromServerAPI(String serverValue) {
        return getOrderTypeArrayList().get(serverValue);
    }

    /**
     * States in which an order may still be edited. OrderAlreadyPartiallyExecuted and
     * PartiallyExecutedInternetOrder are not included, only PartiallyExecuted.
     */
    public static List<OrderStatus> editableStatus() {
        return Arrays.asList(OrderStatus.New, OrderStatus.DEFAULT_OPEN, OrderStatus.OPEN, OrderStatus.ActivePurchaseOrSaleEquityInternetOrder, OrderStatus.PartiallyExecuted);
    }

    /**
     * The label depends on the current locale through the application context. Use name() for
     * values that must stay stable.
     */
    @Override
    public String toString() {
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
            default:
                throw new IndexOutOfBoundsException(" no string value for  " + super.toString());
        }
    }
}
