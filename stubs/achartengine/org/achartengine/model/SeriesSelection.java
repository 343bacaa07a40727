/*
 * Stand-in for achartengine's SeriesSelection: the point a tap picked.
 */
package org.achartengine.model;

public class SeriesSelection {
	private final double xValue;

	/**
	 * Holds only the X value. achartengine's SeriesSelection also carries the series index, point
	 * index and Y value.
	 */
	public SeriesSelection(double xValue) {
		this.xValue = xValue;
	}

	public double getXValue() {
		return xValue;
	}
}
