/*
 * Stand-in for achartengine's XYMultipleSeriesRenderer: how GraphicalView draws a chart. It keeps
 * what a plain bar renderer uses (colours, axis ranges, pan, margins, bar width, label size and
 * the X text labels); the other settings the app makes are accepted and not drawn.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private boolean clickEnabled;
	private boolean panXEnabled;
	private double[] panLimits;
	private int[] margins = { 20, 30, 10, 20 };
	private int marginsColor = Color.TRANSPARENT;
	private int axesColor = Color.LTGRAY;
	private int labelsColor = Color.LTGRAY;
	private float labelsTextSize = 10;
	private float barWidth = -1;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public synchronized void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public synchronized TreeMap<Double, String> getXTextLabels() {
		return new TreeMap<Double, String>(xTextLabels);
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public boolean isPanXEnabled() {
		return panXEnabled;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		// enabledY is dropped, so only X pans in this stub. achartengine's renderer also allows Y
		// panning.
		panXEnabled = enabledX;
	}

	/**
	 * { xMin, xMax, yMin, yMax } that panning keeps the axes within.
	 */
	public double[] getPanLimits() {
		return panLimits;
	}

	public void setPanLimits(double[] limits) {
		panLimits = limits;
	}

	/**
	 * { top, left, bottom, right } in pixels.
	 */
	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	/**
	 * The library paints this colour only once it is applied, which the app never asks for.
	 */
	public void setBackgroundColor(int color) {
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	/**
	 * In pixels; below 0 the bars share the plot's width.
	 */
	public float getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	/**
	 * This setter and the ones below keep nothing, so grid, title, legend, bar spacing and the
	 * label counts, colours, alignment and angle never reach the drawing. achartengine's renderer
	 * applies them.
	 */
	public void setGridColor(int color) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setShowGridY(boolean show) {
	}

	public void setChartTitle(String title) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setBarSpacing(double spacing) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int axis, int color) {
	}

	public void setXLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setXLabelsAngle(float angle) {
	}

	public void setXLabels(int xLabels) {
	}

	public void setYLabels(int yLabels) {
	}
}
