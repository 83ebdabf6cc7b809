package com.welrorel.stockchart;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONException;

/**
 * Helper class for activities including StockChartViewPro.
 */

public abstract class StockChartActivityPro extends Activity {
	
	/**
	 * Used as the Bundle key, so saving and restoring must use the same key.
	 */
	private final String TAG = "StockChartProActivity";
	private StockChartViewPro fStockChartView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created before restore or init so both subclass hooks can reach it through
		// getStockChartViewPro.
		fStockChartView = new StockChartViewPro(this);
		
		// When saved chart state exists, initChart is not called. If loading fails, restoreChart is
		// skipped and the chart is initialised afresh.
		if(savedInstanceState != null && savedInstanceState.getString(TAG) != null)
        	restoreChartFromState(savedInstanceState);
        else
            initChart();
		
		setContentView(fStockChartView, 
        		new ViewGroup.LayoutParams(
        				ViewGroup.LayoutParams.FILL_PARENT, 
        				ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	
	/**
	 * Get the StockChartViewPro handled by this activity. 
	 * @return
	 */
	public StockChartViewPro getStockChartViewPro(){
		return fStockChartView;
	}
	
	
	/**
	 * Initialize the chart here. 
	 */
	protected abstract void initChart();
	
	/**
	 * Restore chart here.
	 */
	protected abstract void restoreChart();
	
	
	/**
	 * Save the state of the chart.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			// A serialisation failure is only printed, and then no chart state is written under
			// TAG.
			outState.putString(TAG, fStockChartView.saveToString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * Load the saved chart state into the chart view.
	 * @param outState
	 */
    private void restoreChartFromState(Bundle outState){
    	
    	String data = outState.getString(TAG);
    	try {
			fStockChartView.loadFromString(data);
			// Runs only after loadFromString succeeded, so subclasses see the restored series.
			restoreChart();
		} catch (JSONException e) {
			e.printStackTrace();
			fStockChartView = new StockChartViewPro(this);
			initChart();
		}
    	
    }
}
