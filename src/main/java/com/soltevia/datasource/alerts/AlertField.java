/*
 * Enumerates the quote fields an alert can compare, each tied to the lowercase key used in alert
 * data. getValue gives that key, getFromValue turns a key back into a constant, and toString gives
 * a localized label read through the application context from MainActivity, so toString needs that
 * context and its text is not the key.
 */
package com.soltevia.datasource.alerts;

import com.soltevia.R;
import com.soltevia.ui.MainActivity;

public enum AlertField {

	/**
	 * Keys are lowercase with no separators, e.g. LAST_TRADE_PRICE is "lasttradeprice" and
	 * WEEK_52_HIGH is "week52high"; getFromValue must be given them exactly in this form.
	 */
	LAST("last"),
	LAST_TRADE_PRICE("lasttradeprice"),
	LAST_VOLUME("lastvolume"),
	CHANGE("change"),
	PCHANGE("pchange"),
	BID_VOLUME("bidvolume"),
	BID_PRICE("bidprice"),
	ASK_PRICE("askprice"),
	ASK_VOLUME("askvolume"),
	VOLUME("volume"),
	VALUE("value"),
	TRADES("trades"),
	OPEN("open"),
	HIGH("high"),
	LOW("low"),
	PCLOSE("pclose"),
	IN_FLOW_ORDERS("infloworders"),
	OUT_FLOW_ORDERS("outfloworders"),
	IN_FLOW_VOLUME("inflowvolume"),
	OUT_FLOW_VOLUME("outflowvolume"),
	IN_FLOW_VALUE("inflowvalue"),
	OUT_FLOW_VALUE("outflowvalue"),
	WEEK_52_HIGH("week52high"),
	WEEK_52_LOW("week52low"),

	MAX("max"),
	MIN("min"),
	PHIGH("phigh"),
	PLOW("plow"),
	FPRICE("fprice"),
	TBV("tbv"),
	TAV("tav"),
	WGI("wgi"),
	WSI("wsi"),
	EGI("egi"),
	ESI("esi");

	/**
	 * Package-private and not final; getFromValue reads it directly instead of through getValue.
	 */
	String value;

	private AlertField(String value){
		this.value = value;
	}


	/**
	 * Returns a label from string resources, not the key, looked up anew on each call; ASK_PRICE,
	 * ASK_VOLUME and VALUE use the offerprice, offervolume and the_value strings, so their
	 * resource names differ from their keys.
	 */
	@Override
	public String toString() {
		switch (this) {
			case LAST:
				return MainActivity.getAppContext().getResources().getString(R.string.last);
			case LAST_TRADE_PRICE:
				return MainActivity.getAppContext().getResources().getString(R.string.lasttradeprice);
			case LAST_VOLUME:
				return MainActivity.getAppContext().getResources().getString(R.string.lastvolume);
			case CHANGE:
				return MainActivity.getAppContext().getResources().getString(R.string.change);
			case PCHANGE:
				return MainActivity.getAppContext().getResources().getString(R.string.pchange);
			case BID_VOLUME:
				return MainActivity.getAppContext().getResources().getString(R.string.bidvolume);
			case BID_PRICE:
				return MainActivity.getAppContext().getResources().getString(R.string.bidprice);
			case ASK_PRICE:
				return MainActivity.getAppContext().getResources().getString(R.string.offerprice);
			case ASK_VOLUME:
				return MainActivity.getAppContext().getResources().getString(R.string.offervolume);
			case VOLUME:
				return MainActivity.getAppContext().getResources().getString(R.string.volume);
			case VALUE:
				return MainActivity.getAppContext().getResources().getString(R.string.the_value);
			case TRADES:
				return MainActivity.getAppContext().getResources().getString(R.string.trades);
			case OPEN:
				return MainActivity.getAppContext().getResources().getString(R.string.open);
			case HIGH:
				return MainActivity.getAppContext().getResources().getString(R.string.high);
			case LOW:
				return MainActivity.getAppContext().getResources().getString(R.string.low);
			case PCLOSE:
				return MainActivity.getAppContext().getResources().getString(R.string.pclose);
			case IN_FLOW_ORDERS:
				return MainActivity.getAppContext().getResources().getString(R.string.infloworders);
			case OUT_FLOW_ORDERS:
				return MainActivity.getAppContext().getResources().getString(R.string.outfloworders);
			case IN_FLOW_VOLUME:
				return MainActivity.getAppContext().getResources().getString(R.string.inflowvolume);
			case OUT_FLOW_VOLUME:
				return MainActivity.getAppContext().getResources().getString(R.string.outflowvolume);
			case IN_FLOW_VALUE:
				return MainActivity.getAppContext().getResources().getString(R.string.inflowvalue);
			case OUT_FLOW_VALUE:
				return MainActivity.getAppContext().getResources().getString(R.string.outflowvalue);
			case WEEK_52_HIGH:
				return MainActivity.getAppContext().getResources().getString(R.string.week52high);
			case WEEK_52_LOW:
				return MainActivity.getAppContext().getResources().getString(R.string.week52low);
			case MAX:
				return MainActivity.getAppContext().getResources().getString(R.string.max);
			case MIN:
				return MainActivity.getAppContext().getResources().getString(R.string.min);
			case PHIGH:
				return MainActivity.getAppContext().getResources().getString(R.string.phigh);
			case PLOW:
				return MainActivity.getAppContext().getResources().getString(R.string.plow);
			case FPRICE:
				return MainActivity.getAppContext().getResources().getString(R.string.fprice);
			case TBV:
				return MainActivity.getAppContext().getResources().getString(R.string.tbv);
			case TAV:
				return MainActivity.getAppContext().getResources().getString(R.string.tav);
			case WGI:
				return MainActivity.getAppContext().getResources().getString(R.string.wgi);
			case WSI:
				return MainActivity.getAppContext().getResources().getString(R.string.wsi);
			case EGI:
				return MainActivity.getAppContext().getResources().getString(R.string.egi);
			case ESI:
				return MainActivity.getAppContext().getResources().getString(R.string.esi);
			// Every constant has a case above, so this only runs if a constant is added without
			// one.
			default:
				throw new RuntimeException("Invalid Field type");
		}
	}

	public String getValue() {
		return value;
	}

	/**
	 * Linear scan in declaration order with a case-sensitive equals: "pchange" gives PCHANGE,
	 * while "PChange", an unknown key or null gives null, so callers must check the result before
	 * use.
	 */
	public static AlertField getFromValue(String value) {
		for (AlertField field: values()){
			if (field.value.equals(value)){
				return field;
			}
		}
		return null;
	}
}
