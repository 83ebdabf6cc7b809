/*
 * Shows one time bucket of net liquidity as a list row: the buy, sell and net amounts, volumes,
 * contract counts, the bucket time and a percentage bar. The constructor inflates the row layout
 * into itself and binds its views. viewData then fills those views from a NetLiqObject, using the
 * row's position for striping.
 */
package com.soltevia.ui.net_liquidity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltevia.R;
import com.soltevia.datasource.utils.NumericUtility;
import com.soltevia.ui.components.BarTextView;
import com.soltevia.ui.components.MyTextView;

public class NetLiqTimeListViewRow extends FrameLayout {


	@BindView(R.id.net_liq_time_list_view_container)
	FrameLayout frameLayout;

	@BindView(R.id.liq_time_buy_text_view)
	MyTextView buyTextView;

	@BindView(R.id.liq_time_sell_text_view)
	MyTextView sellTextView;

	@BindView(R.id.liq_time_time_text_view)
	MyTextView timeTextView;

	@BindView(R.id.liq_time_liq_text_view)
	MyTextView liqTextView;

	@BindView(R.id.liq_time_perc_text_view)
	BarTextView percBar;

	@BindView(R.id.liq_time_buy_volume_text_view)
	MyTextView buyVolume;

	@BindView(R.id.liq_time_sell_volume_text_view)
	MyTextView sellVolume;

	@BindView(R.id.liq_time_buy_count_text_view)
	MyTextView buyCount;

	@BindView(R.id.liq_time_sell_count_text_view)
	MyTextView sellCount;

	public NetLiqTimeListViewRow(Context context) {
		super(context);
		init(context);
	}


	private void init(Context context) {
		// Inflating with this row as the root attaches the layout's children to the row, and the
		// call returns the row itself, which ButterKnife then searches for the bound ids.
		ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.net_liq_time_list_view_item, this));
	}

	public void viewData(NetLiqObject netLiqObject, int pos) {
		// Even positions get the first interlacing color and odd positions the second, so
		// positions 0, 2 and 4 share one shade and the rows alternate.
		if (pos % 2 == 0) {
			frameLayout.setBackgroundColor(getResources().getColor(R.color.table_interlacing_color1));
		} else {
			frameLayout.setBackgroundColor(getResources().getColor(R.color.table_interlacing_color2));
		}
		buyTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getBuyAmount()), 2));
		sellTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getSellAmount()), 2));
		timeTextView.setText(String.valueOf(netLiqObject.getTime()));

		// Setting the Color for the Liquidity Net
		if (netLiqObject.getLiquidityNet() >= 0) {
			liqTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green_color));
		} else {
			liqTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_color));
		}
		liqTextView.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getLiquidityNet()), 2));

		percBar.setBackColor(ContextCompat.getColor(getContext(), R.color.bar_red_color));
		percBar.setBackgroundAlpha(255);
		percBar.setBarColor(ContextCompat.getColor(getContext(), R.color.bar_green_color));
		percBar.setBarPercentage(netLiqObject.getLiquidityPercentage() / 100);
		percBar.setGravity(Gravity.CENTER);
		// The percent sign goes before the formatted number, not after it.
		String percText = "%";

		percText += NumericUtility.GetDoubleValueFormat(String.valueOf(netLiqObject.getLiquidityPercentage()), new int[]{2});
		percBar.setText(percText);
		percBar.setTextColor(getResources().getColor(R.color.net_liquidity_bar_text_color));
		buyVolume.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getBuyVolume()), 2));
		sellVolume.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getSellVolume()), 2));
		buyCount.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getBuyContracts()), 2));
		sellCount.setText(NumericUtility.formatLargeNumber(String.valueOf(netLiqObject.getSellContracts()), 2));

	}
}
