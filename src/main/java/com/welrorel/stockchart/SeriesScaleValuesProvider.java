/*
 * Places evenly spaced scale values across an axis range and labels each with the ID of the series
 * point nearest it; calculate must run first, as both getters only append its stored results to
 * the caller's list.
 */
package com.welrorel.stockchart;

import java.util.ArrayList;

public class SeriesScaleValuesProvider implements IScaleValuesProvider {

	private final Series series;
	private ArrayList<Double> valuesResult = new ArrayList<Double>();
	private ArrayList<String> labelsResult = new ArrayList<String>();
	
	public SeriesScaleValuesProvider( Series series )
	{
		this.series = series;
		
	}

	@Override
	public void calculate(PaintInfo axis, int desiredScaleCount) {
		// Each pass starts from empty lists, so values from earlier draws do not pile up.
		valuesResult.clear();
		labelsResult.clear();
		// With Min 0, Max 100 and four scales the step is 20, giving 20, 40, 60 and 80, so neither
		// end gets a value.
		double totalSteps = (axis.Max - axis.Min) / (1 + (double) desiredScaleCount);
		double currentStep = axis.Min + totalSteps;
		
		for( int i=0; i<desiredScaleCount; i++ )
		{
			valuesResult.add( currentStep );
			labelsResult.add( series.getPointAtValue( currentStep ).getID().toString() );
			currentStep += totalSteps;
		}
			
		
	}

	@Override
	public void getScaleValues( ArrayList<Double> values ) {
		values.addAll(valuesResult);
	}
	
	@Override
	public void getScaleValuesLabels( ArrayList<String> values ) {
		values.addAll(labelsResult);
		
	}

}
