/*
 * Holds a quote's bid, ask, their volumes and an extra change field on top of TradeObject, turning
 * raw streamer strings into display text plus numeric copies. updateByHashMapFromStreamer lets the
 * base class apply its fields first, then sends only the keys that are present to the setters
 * here. Static comparators order companies for gainer, loser, value, volume and contract lists.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.datasource.utils.NumericUtility;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Company extends TradeObject
{
	private double doubleBid;
	private double doubleAsk;
	private double doubleIChange;

	public static final int ONE_MILLION = 1000000;
	
	public Company()
	{
	}

	public Company(JSONObject companyJSON, final String marketAbbr) throws JSONException
	{
		super(companyJSON, marketAbbr);
	}

	private String bid = "0.00";

	public String getBid()
	{
		return bid;
	}

	public double getDoubleBid()
	{
		return doubleBid;
	}

	/**
	 * Forex objects pass 5 to the formatter and all others pass 3. Non-numeric input shows "-" but
	 * leaves doubleBid unchanged, so getDoubleBid keeps returning the last numeric bid.
	 */
	public void setBid(String bid)
	{
		if (NumericUtility.isNumeric(bid))
		{
			this.bid = NumericUtility.GetDoubleValueFormat(bid, new int[] {this.isForexTradeObject() ? 5 : 3});
			this.doubleBid = NumericUtility.DoubleValue(bid);
		}
		else
			this.bid = "-";
	}

	private String bidVolume = "0.00";

	public String getBidVolume()
	{
		return bidVolume;
	}

	/**
	 * Only values strictly above ONE_MILLION are shortened by formatLargeNumber with 2; exactly
	 * 1000000 still uses the plain long format.
	 */
	public void setBidVolume(String bidVolume)
	{
		if (NumericUtility.LongValue(bidVolume) > ONE_MILLION)
			this.bidVolume = NumericUtility.formatLargeNumber(bidVolume, 2);
		else
			this.bidVolume = NumericUtility.GetLongValueFormat(bidVolume);
	}

	private String ask = "0.00";

	public String getAsk()
	{
		return ask;
	}
	
	public double getDoubleAsk()
	{
		return doubleAsk;
	}

	/**
	 * Same rules as setBid: 5 or 3 is chosen by the forex flag, and non-numeric input shows "-"
	 * while doubleAsk stays unchanged.
	 */
	public void setAsk(String ask)
	{
		if (NumericUtility.isNumeric(ask))
		{
			this.ask = NumericUtility.GetDoubleValueFormat(ask, new int[] {this.isForexTradeObject() ? 5 : 3});
			this.doubleAsk = NumericUtility.DoubleValue(ask);
		}
		else
			this.ask = "-";
	}

	private String askVolume = "0.00";

	public String getAskVolume()
	{
		return askVolume;
	}

	public void setAskVolume(String askVolume)
	{
		if (NumericUtility.LongValue(askVolume) > ONE_MILLION)
			this.askVolume = NumericUtility.formatLargeNumber(askVolume, 2);
		else
			this.askVolume = NumericUtility.GetLongValueFormat(askVolume);
	}
	
	private String IChange = "-";
	/**
	 * Stores the raw text exactly as given, including "#", and parses the numeric copy at the same
	 * time.
	 */
	public void setIChange(String IChange)
	{
		this.IChange = IChange;
		doubleIChange = NumericUtility.DoubleValue(IChange);
	}
	
	public double getDoubleIChange()
	{
		return doubleIChange;
	}

	/**
	 * A stored "#" is shown as "-", but the field itself still holds "#".
	 */
	public String getIChange()
	{
		return this.IChange.equals("#") ? "-" : this.IChange;
	}
	
	@Override
	public void updateByHashMapFromStreamer(Map<String, String> rowMap)
	{
		super.updateByHashMapFromStreamer(rowMap);

		if (rowMap.containsKey("askprice"))
			this.setAsk(rowMap.get("askprice"));
		if (rowMap.containsKey("askvolume"))
			this.setAskVolume(rowMap.get("askvolume"));

		if (rowMap.containsKey("bidprice"))
			this.setBid(rowMap.get("bidprice"));
		if (rowMap.containsKey("bidvolume"))
			this.setBidVolume(rowMap.get("bidvolume"));
		if (rowMap.containsKey("ichange"))
			this.setIChange(rowMap.get("ichange"));
	}
	
	/**
	 * Sorts ascending by change percentage, so a company at -3.2 comes before one at 1.5 and the
	 * biggest losers end up at the top.
	 */
	public static Comparator<Company> LoserComparator = new Comparator<Company>()
	{
		public int compare(Company u1, Company u2)
		{
			if (u1.doubleChangePercentage > u2.doubleChangePercentage)
				return 1; // Lower first
			else if (u1.doubleChangePercentage < u2.doubleChangePercentage)
				return -1; // Upper last
			else
				return 0; // Equal retain order
		}
	};

	/**
	 * The reverse of LoserComparator: descending, so 4.0 sorts ahead of -1.0.
	 */
	public static Comparator<Company> GainersComparator = new Comparator<Company>()
	{
		public int compare(Company u1, Company u2)
		{
			if (u1.doubleChangePercentage < u2.doubleChangePercentage)
				return 1; // Upper first
			else if (u1.doubleChangePercentage > u2.doubleChangePercentage)
				return -1; // Lower last
			else
				return 0; // Equal retain order
		}
	};

	/**
	 * Descending by doubleAmount, so the largest traded amount comes first.
	 */
	public static Comparator<Company> ValueComparator = new Comparator<Company>()
	{
		public int compare(Company u1, Company u2)
		{
			if (u1.doubleAmount < u2.doubleAmount)
				return 1; // Upper first
			else if (u1.doubleAmount > u2.doubleAmount)
				return -1; // Lower last
			else
				return 0; // Equal retain order
		}
	};
	
	/**
	 * Descending by longVolume; equal volumes compare as 0.
	 */
	public static Comparator<Company> VolumeComparator = new Comparator<Company>() {
		public int compare(Company lhs, Company rhs) {
			return (lhs.longVolume > rhs.longVolume ? -1 : (lhs.longVolume == rhs.longVolume ? 0 : 1));
		}
	};
	
	public static Comparator<Company> ContractsComparator = new Comparator<Company>() {
		public int compare(Company lhs, Company rhs) {
			return (lhs.longContracts > rhs.longContracts ? -1 : (lhs.longContracts == rhs.longContracts ? 0 : 1));
		}
	};

}
