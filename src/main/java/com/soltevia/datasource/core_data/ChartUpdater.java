/*
 * Splits semicolon-joined chart fields out of a streamer update and publishes the result as sticky
 * EventBus events. updateCharts first calls extractMergedUpdates, which rewrites the caller's map
 * in place, so the later UpdateData event carries the stripped values. Receivers can be added to
 * and removed from a static list, but updateCharts does not read it.
 */
package com.soltevia.datasource.core_data;

import com.soltevia.datasource.chart_data.ChartDataReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ChartUpdater
{
	private static Pattern patternUpdatesSplit = Pattern.compile(";");
	private static ArrayList<ChartDataReceiver> chartDataReceivers = new ArrayList<ChartDataReceiver>();
	
	public static void addChartDataReceiver(ChartDataReceiver chartDataReceiver)
	{
		chartDataReceivers.add(chartDataReceiver);
	}

	public static void removeChartDataReceiver(ChartDataReceiver chartDataReceiver)
	{
		chartDataReceivers.remove(chartDataReceiver);
	}

	/**
	 * postSticky keeps the latest event of each type on the bus, so a subscriber that registers
	 * later still gets the last update. UpdateExtractedData is posted only when at least one field
	 * held a ';', and it is always posted before UpdateData.
	 */
	public static void updateCharts(Map<String, String> marketStreamerData, TradeObject tradeObject)
	{
		HashMap<String, String> mergedUpdatesMap = new HashMap<String, String>();
		extractMergedUpdates(marketStreamerData, mergedUpdatesMap);

		if (mergedUpdatesMap.size() > 0)
		{
			EventBus.getDefault().postSticky( new ChartReceiverEvent.UpdateExtractedData(mergedUpdatesMap, tradeObject));
		}

		EventBus.getDefault().postSticky( new ChartReceiverEvent.UpdateData(marketStreamerData, tradeObject));
	}
	
	/**
	 * Each of volume, value, close, high and low that contains ';' is split in two: the part
	 * before it stays in marketStreamerData and the part after it goes to mergedUpdatesMap.
	 * Missing fields and fields without ';' are left alone. Example: volume "1200;350" leaves
	 * "1200" in the stream map and puts "350" in the merged map. Text after a second ';' is
	 * dropped.
	 */
	private static void extractMergedUpdates(Map<String, String> marketStreamerData, HashMap<String, String> mergedUpdatesMap)
	{
		String volumeValue = marketStreamerData.get("volume");
		String valueValue = marketStreamerData.get("value");
		String closeValue = marketStreamerData.get("close");
		String highValue = marketStreamerData.get("high");
		String lowValue = marketStreamerData.get("low");

		if (volumeValue != null && volumeValue.indexOf(';') != -1)
		{
			String[] segementValues = patternUpdatesSplit.split(volumeValue);
			mergedUpdatesMap.put("volume", segementValues[1]);
			marketStreamerData.put("volume", segementValues[0]);
		}

		if (valueValue != null && valueValue.indexOf(';') != -1)
		{
			String[] segementValues = patternUpdatesSplit.split(valueValue);
			mergedUpdatesMap.put("value", segementValues[1]);
			marketStreamerData.put("value", segementValues[0]);
		}

		if (closeValue != null && closeValue.indexOf(';') != -1)
		{
			String[] segementValues = patternUpdatesSplit.split(closeValue);
			mergedUpdatesMap.put("close", segementValues[1]);
			marketStreamerData.put("close", segementValues[0]);
		}

		if (highValue != null && highValue.indexOf(';') != -1)
		{
			String[] segementValues = patternUpdatesSplit.split(highValue);
			mergedUpdatesMap.put("high", segementValues[1]);
			marketStreamerData.put("high", segementValues[0]);
		}

		if (lowValue != null && lowValue.indexOf(';') != -1)
		{
			String[] segementValues = patternUpdatesSplit.split(lowValue);
			mergedUpdatesMap.put("low", segementValues[1]);
			marketStreamerData.put("low", segementValues[0]);
		}
	}
}
