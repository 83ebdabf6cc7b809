/*
 * Maps the server's numeric action codes to five action types and back, and gives each type a
 * localised label.
 */
package com.soltevia.datasource.derayah;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum OrderDetailsActionType {NEW, MODIFY, MainModify, Cancel ,Execution;

    /**
     * Codes are 1 to 4 and 6; no constant uses 5, and the final branch is reached only by a
     * constant that has no code here.
     */
    public String toServerAPI(){
        if ( equals( NEW) ) {
            return "1";
        } else if ( equals( MODIFY) ) {
            return "2";
        } else if ( equals( MainModify) ) {
            return "3";
        } else if ( equals( Cancel ) ) {
            return "4";
        } else if ( equals( Execution ) ) {
            return "6";
        }else{
            throw new RuntimeException("not supported ORDER Action type ");
        }

    }

    /**
     * The inverse of toServerAPI; any other text, including 5 or a padded 01, throws with the
     * value in the message.
     */
    public static OrderDetailsActionType fromServerAPI(String serverValue){

        if ( serverValue.equals("1") ) {
            return NEW;
        } else if ( serverValue.equals("2") ) {
            return MODIFY;
        } else if ( serverValue.equals("3") ) {
            return MainModify;
        } else if ( serverValue.equals("4") ) {
            return Cancel ;
        } else if ( serverValue.equals("6") ) {
            return Execution ;
        }else{
            throw new RuntimeException("this order action type side api value is incorrect " +serverValue);
        }
    }

    @Override
    public String toString()      {
        // MODIFY and MainModify return the same label; the trailing throw runs only for a constant
        // with no case.
        switch (this) {
            case NEW:
                return MainActivity.getAppContext().getString(R.string.ar_new);
            case MODIFY:
                return MainActivity.getAppContext().getString(R.string.avg);
            case MainModify:
                return MainActivity.getAppContext().getString(R.string.avg);
            case Cancel:
                return MainActivity.getAppContext().getString(R.string.canceled);
            case Execution:
                return MainActivity.getAppContext().getString(R.string.the_executed);
        }
        throw new IndexOutOfBoundsException(" no string value for  "+ super.toString());
    }
}
