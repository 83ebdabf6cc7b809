/*
 * Computes a three-line indicator from bar highs and lows and draws it as two line series, one bar
 * series and a label row. Closes only set the array length. The constructor builds the series,
 * registers three color keys and applies the colors, and setColors can be run again to reapply
 * them. compute reads four integer periods, derives per-bar up and down movement arrays and
 * combines their rolling sums into a ratio series. It smooths that ratio twice, then replaces the
 * points of all three series and the label values with the results.
 */
package com.soltevia.datasource.chart_data.indicators;

import android.graphics.Color;

import com.welrorel.stockchart.renderers.LinearRenderer;
import com.welrorel.stockchart.series.BarSeries;
import com.welrorel.stockchart.series.LineSeries;
import com.soltevia.datasource.chart_data.Packet;
import com.soltevia.datasource.utils.NumericUtility;
import com.tictactec.ta.lib.MInteger;

import java.util.List;

public class DDI extends BaseIndicator {

	/**
	 * Parameter keys: period1 is the rolling-sum window, period2 and period3 both go to the SMA
	 * smoothing, and period4 goes to the final MA.
	 */
	public static final String PERIOD_PARAMETER_KEY_1 = "period1";
	public static final String PERIOD_PARAMETER_KEY_2 = "period2";
	public static final String PERIOD_PARAMETER_KEY_3 = "period3";
	public static final String PERIOD_PARAMETER_KEY_4 = "period4";
	
	/**
	 * Each color key is looked up in the configuration's series colors and passed to
	 * Color.parseColor, which throws IllegalArgumentException for a string it does not recognize.
	 */
	public static final String MACD_SERIES_COLOR_KEY = "DDI color";
	public static final String HISTOGRAM_SERIES_COLOR_KEY = "ADDI color";
	public static final String SIGNAL_SERIES_COLOR_KEY = "AD color";

	/**
	 * Drawn as bars; compute fills it with histogramSeries.
	 */
	private BarSeries macdHistogram;

	/**
	 * compute fills this with the raw ratio series (macdSeries) built from the rolling sums.
	 */
	private LineSeries macdSignal;
	/**
	 * compute fills this with the first smoothed series (signalSeries); it is drawn with a 2.0
	 * outline width.
	 */
	private LineSeries macd;
	
	public DDI(BaseIndicatorConfiguration config) {
		super(config);
		macdHistogram = new BarSeries();
		macdSignal = new LineSeries();
		macd = new LineSeries();
		// Registers the keys with the configuration; setColors reads their values back.
		this.getBaseIndicatorConfiguration().colorKeys.add(MACD_SERIES_COLOR_KEY);
		this.getBaseIndicatorConfiguration().colorKeys.add(HISTOGRAM_SERIES_COLOR_KEY);
		this.getBaseIndicatorConfiguration().colorKeys.add(SIGNAL_SERIES_COLOR_KEY);
		
		this.macd.getRenderer().getAppearance().setOutlineWidth(2.0f);
		
		((LinearRenderer)macdSignal.getRenderer()).getAppearance().setOutlineColor(Color.GREEN);
		((LinearRenderer)macdSignal.getRenderer()).getAppearance().setOutlineWidth(2.0f);
		
		this.macd.getRenderer().getAppearance().setAutoFontColor(true);
		this.macdSignal.getRenderer().getAppearance().setAutoFontColor(true);
		this.macdHistogram.getRenderer().getAppearance().setAutoFontColor(true);
		
		// Series are added in this order: the two lines, the bars, then the shared label series.
		this.addNewSeries(this.macd);
		this.addNewSeries(this.macdSignal);
		this.addNewSeries(this.macdHistogram);
		this.addNewSeries(this.getLabelSeries());
		// Runs last because it dereferences all three series, and it replaces the green outline
		// set on macdSignal above with the configured signal color.
		setColors();
	}

	@Override
	public void setColors()
	{	
		// The histogram uses the one configured color for all of its parts and for its fill.
		macdHistogram.getRenderer().getAppearance().setAllColors(Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(HISTOGRAM_SERIES_COLOR_KEY).getValue()));
		macdHistogram.getRenderer().getAppearance().setFillColors(Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(HISTOGRAM_SERIES_COLOR_KEY).getValue()));
		
		macd.getRenderer().getAppearance().setOutlineColor(Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(MACD_SERIES_COLOR_KEY).getValue()));
		macd.getRenderer().getAppearance().setFillColors(Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(MACD_SERIES_COLOR_KEY).getValue()));
		macdSignal.getRenderer().getAppearance().setOutlineColor(Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SIGNAL_SERIES_COLOR_KEY).getValue()));
		macdSignal.getRenderer().getAppearance().setFillColors(Color.parseColor(this.getBaseIndicatorConfiguration().getSeriesColors().get(SIGNAL_SERIES_COLOR_KEY).getValue()));
		
	}
	
	@Override
	public void compute(List<Packet> quotes) {
		
		double[] highSeries = new double[quotes.size()];
		double[] lowSeries = new double[quotes.size()];
		double[] closeSeries = new double[quotes.size()];
		
		for (int i = 0; i < quotes.size(); i++) {
			highSeries[i] = quotes.get(i).getHigh();
			lowSeries[i] = quotes.get(i).getLow();
			closeSeries[i] = quotes.get(i).getClose();
		}
		
		// Empty input returns before any series is cleared, so points from an earlier call stay on
		// the chart.
		int length = closeSeries.length;
		if(length == 0)
			return;
		double[] macdSeries;
		double[] signalSeries;
		double[] histogramSeries;
		
		// Each period is parsed from its stored string, so a non-numeric value throws
		// NumberFormatException before any series is touched.
		int period1 = Integer.parseInt(this.getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_1).getValue());
		int period2 = Integer.parseInt(this.getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_2).getValue());
		int period3 = Integer.parseInt(this.getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_3).getValue());
		int period4 = Integer.parseInt(this.getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_4).getValue());
		
		// Ref with -1 shifts the series by one bar, so each index can be compared with the bar
		// before it.
		double[] highPrevious = TCLibCore.Ref(highSeries, -1);
		double[] lowPrevious = TCLibCore.Ref(lowSeries, -1);
		
		
		double[] highEvolution = new double[length];
		MInteger outbegIdx = new MInteger();
		MInteger outnbElement = new MInteger();
		// Computes over every bar from 0 to length-1; the begin index and count reported here are
		// not read afterwards.
		LibCore.sub(0, highSeries.length-1, highSeries, highPrevious, outbegIdx, outnbElement, highEvolution);
		
		double[] lowEvolution = new double[length];
		outbegIdx = new MInteger();
		outnbElement = new MInteger();
		LibCore.sub(0, lowSeries.length-1, lowSeries, lowPrevious, outbegIdx, outnbElement, lowEvolution);
		
		double[] priceSum = new double[length];
		outbegIdx =new MInteger();
		outnbElement = new MInteger();
		// Adds high and low for each bar; previousSum below does the same for the shifted arrays,
		// and comparing the two sums picks each bar's direction.
		LibCore.add(0, highSeries.length-1, lowSeries, highSeries, outbegIdx, outnbElement, priceSum);
		
		double[] previousSum = new double[length];
		outbegIdx =new MInteger();
		outnbElement = new MInteger();
		LibCore.add(0, highSeries.length-1, lowPrevious, highPrevious, outbegIdx, outnbElement, previousSum);
		
		// For example, high 10→12 and low 8→7 give changes 2 and -1 and sums 19 now versus 18
		// before, so mdPlus takes max(2,1)=2 and mdMinus takes the zero array's 0. When the two
		// sums are equal, both take 0.
		double[] mdPlus = TCLibCore.IF((TCLibCore.greaterOrEqual(previousSum, priceSum)), new double[length], TCLibCore.MAX(TCLibCore.ABS(highEvolution), TCLibCore.ABS(lowEvolution)));
		double[] mdMinus = TCLibCore.IF((TCLibCore.greaterOrEqual(priceSum, previousSum)), new double[length], TCLibCore.MAX(TCLibCore.ABS(highEvolution), TCLibCore.ABS(lowEvolution)));

		
		// SUM(mdPlus,n)/(SUM(mdPlus,n)+SUM(mdMinus,n)) - SUM(mdMinus,n)/(SUM(mdMinus,n)+SUM(mdPlus,n))
		macdSeries = TCLibCore.sub(TCLibCore.div(TCLibCore.SUM(mdPlus, period1), TCLibCore.add(TCLibCore.SUM(mdPlus, period1), TCLibCore.SUM(mdMinus, period1))), TCLibCore.div(TCLibCore.SUM(mdMinus, period1), TCLibCore.add(TCLibCore.SUM(mdMinus, period1), TCLibCore.SUM(mdPlus, period1))));
		// With rolling sums 3 for mdPlus and 1 for mdMinus, the ratio above is 3/4 - 1/4 = 0.5.
		// Because both inputs are non-negative, the ratio lies between -1 and 1.
		signalSeries = TCLibCore.SMA(macdSeries, period2, period3);
		histogramSeries = TCLibCore.MA(signalSeries, period4);
		
		// Each series is cleared before points are added, so a recompute replaces its points
		// instead of appending to them.
		macd.getPointAdapter().clear();
		// The macd line shows signalSeries and macdSignal shows macdSeries; the labels below keep
		// the same pairing.
		macd.addLinePoints(signalSeries);
		
		macdSignal.getPointAdapter().clear();
		macdSignal.addLinePoints(macdSeries);
		
		macdHistogram.getPointAdapter().clear();
		macdHistogram.addBarPoints(histogramSeries);
		
		// Only the last element of each array reaches the labels, formatted by NumericUtility with
		// 3 as its argument.
		String macdValueForLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(signalSeries[signalSeries.length - 1]), 3);

		String signalValueForLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(macdSeries[macdSeries.length - 1]), 3);

		String histogramlValueForLabel = NumericUtility.GetDoubleValueFormatForIndicator(Double.toString(histogramSeries[histogramSeries.length-1]), 3);

		this.getLabelSeries().clearValuesMap();
		this.getLabelSeries().setIndicatorNameColor(Color.parseColor(this.getBaseIndicatorConfiguration().getTextColor()));
		// Labels are added as smoothed line, histogram, then raw line, each tinted with its
		// series' current outline color.
		this.getLabelSeries().addIndicatorSeriseValue(macdValueForLabel, this.macd.getRenderer().getAppearance().getOutlineColor());
		this.getLabelSeries().addIndicatorSeriseValue(histogramlValueForLabel, macdHistogram.getRenderer().getAppearance().getOutlineColor());
		this.getLabelSeries().addIndicatorSeriseValue(signalValueForLabel, macdSignal.getRenderer().getAppearance().getOutlineColor());
	}

	@Override
	public String toString() {
		// Only period1 appears in the displayed name.
		return "DDI ("+this.getBaseIndicatorConfiguration().getIndicatorParameters().get(PERIOD_PARAMETER_KEY_1).getValue()+")";
	}

	@Override
	public int getCommunityTaIndicator() {
		// Returns -1 as the community indicator id.
		return -1;
	}
}
