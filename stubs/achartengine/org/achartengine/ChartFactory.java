/*
 * Stand-in for achartengine's ChartFactory, which no registry here serves. Only the call the app
 * makes: a bar chart view over a dataset and its renderer.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		// The type is dropped and nothing is checked in this stub. achartengine's factory throws
		// IllegalArgumentException when the dataset or renderer is null or their series counts
		// differ.
		return new GraphicalView(context, dataset, renderer);
	}
}
