/*
 * Stand-in for achartengine's XYSeriesRenderer. A plain renderer draws each series as bars in its
 * colour; the point settings the app makes are accepted and not drawn.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color = 0xff0000ff;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/**
	 * These setters keep nothing, where achartengine's renderer stores them and draws with them.
	 */
	public void setPointStyle(PointStyle style) {
	}

	public void setLineWidth(float width) {
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setHighlighted(boolean highlighted) {
	}

	public void setFillPoints(boolean fill) {
	}
}
