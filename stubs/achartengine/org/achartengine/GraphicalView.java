/*
 * Stand-in for achartengine's GraphicalView: a plain bar chart renderer. It draws every series as
 * bars within the renderer's axis range, in the renderer's colours on its margins colour (no
 * background colour is applied), with the X text labels; a drag pans the X range within the pan
 * limits and tells the PanListeners; a tap picks the bar under it for getCurrentSeriesAndPoint()
 * and then clicks the view.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.PanListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final List<PanListener> panListeners = new ArrayList<PanListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SeriesSelection selection;
	private float downX;
	private float lastX;
	private boolean dragged;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void addPanListener(PanListener listener) {
		panListeners.add(listener);
	}

	/**
	 * The bar the last tap picked, or null when it hit none.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		return selection;
	}

	/**
	 * An unset X range becomes 0 to 10 here, with xMax below adding 10. achartengine instead takes
	 * each missing end from the series' own X values.
	 */
	private double xMin() {
		return Double.isNaN(renderer.getXAxisMin()) ? 0 : renderer.getXAxisMin();
	}

	private double xMax() {
		return Double.isNaN(renderer.getXAxisMax()) ? xMin() + 10 : renderer.getXAxisMax();
	}

	/**
	 * An unset Y minimum is 0 in this stub, where achartengine uses the lowest Y value of the
	 * series.
	 */
	private double yMin() {
		return Double.isNaN(renderer.getYAxisMin()) ? 0 : renderer.getYAxisMin();
	}

	/**
	 * The renderer's maximum, or the highest value shown when it has none.
	 */
	private double yMax() {
		if (!Double.isNaN(renderer.getYAxisMax())) {
			return renderer.getYAxisMax();
		}
		double max = yMin() + 1;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				max = Math.max(max, series.getY(i));
			}
		}
		return max;
	}

	private float left() {
		return renderer.getMargins()[1];
	}

	private float plotWidth() {
		return Math.max(1, getWidth() - renderer.getMargins()[1] - renderer.getMargins()[3]);
	}

	private float toScreenX(double x) {
		return (float) (left() + (x - xMin()) * plotWidth() / (xMax() - xMin()));
	}

	/**
	 * The renderer's width, narrowed so that neighbouring bars stay apart.
	 */
	private float barWidth() {
		float unit = plotWidth() / (float) (xMax() - xMin());
		float width = renderer.getBarWidth();
		return Math.max(1, width > 0 ? Math.min(width, unit * 0.8f) : unit / 2);
	}

	/**
	 * Room under the plot for the most lines an X label has.
	 */
	private float labelsHeight() {
		int lines = 0;
		for (String label : renderer.getXTextLabels().values()) {
			lines = Math.max(lines, label.split("\n").length);
		}
		return lines * renderer.getLabelsTextSize() * 1.2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] margins = renderer.getMargins();
		float top = margins[0];
		float bottom = getHeight() - margins[2] - labelsHeight();
		float right = left() + plotWidth();
		canvas.drawColor(renderer.getMarginsColor());
		paint.setStyle(Paint.Style.FILL);

		double yMin = yMin();
		double yRange = yMax() - yMin;
		float half = barWidth() / 2;
		canvas.save();
		canvas.clipRect(left(), top, right, bottom);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			int count = renderer.getSeriesRendererCount();
			paint.setColor(count == 0 ? 0xff0000ff
					: renderer.getSeriesRendererAt(Math.min(s, count - 1)).getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				double x = series.getX(i);
				if (x < xMin() - 1 || x > xMax() + 1) {
					continue;
				}
				float sx = toScreenX(x);
				float sy = (float) (bottom - (series.getY(i) - yMin) * (bottom - top) / yRange);
				canvas.drawRect(sx - half, Math.min(sy, bottom), sx + half, bottom, paint);
			}
		}
		canvas.restore();

		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left(), bottom, right, bottom, paint);
		canvas.drawLine(left(), top, left(), bottom, paint);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			if (label.getKey() < xMin() || label.getKey() > xMax()) {
				continue;
			}
			float y = bottom + renderer.getLabelsTextSize();
			for (String line : label.getValue().split("\n")) {
				canvas.drawText(line, toScreenX(label.getKey()), y, paint);
				y += renderer.getLabelsTextSize() * 1.2f;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragged = true;
			}
			if (dragged && renderer.isPanXEnabled()) {
				pan((lastX - event.getX()) * (xMax() - xMin()) / plotWidth());
			}
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged && renderer.isClickEnabled()) {
				selection = pick(event.getX());
				performClick();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Moves the X range by dx, keeping it within the pan limits.
	 */
	private void pan(double dx) {
		double min = xMin() + dx;
		double max = xMax() + dx;
		double[] limits = renderer.getPanLimits();
		if (limits != null && min < limits[0]) {
			max += limits[0] - min;
			min = limits[0];
		}
		if (limits != null && max > limits[1]) {
			min -= max - limits[1];
			max = limits[1];
		}
		renderer.setXAxisMin(min);
		renderer.setXAxisMax(max);
		for (PanListener listener : panListeners) {
			listener.panApplied();
		}
		invalidate();
	}

	/**
	 * The bar of the first series under screen position sx.
	 */
	private SeriesSelection pick(float sx) {
		if (dataset.getSeriesCount() == 0) {
			return null;
		}
		// Only the first series is searched and the tap's height is ignored. achartengine's view
		// tests the tapped point against the drawn areas of every series.
		XYSeries series = dataset.getSeriesAt(0);
		float half = Math.max(barWidth() / 2, 10);
		for (int i = 0; i < series.getItemCount(); i++) {
			double x = series.getX(i);
			if (x >= xMin() && x <= xMax() && Math.abs(toScreenX(x) - sx) <= half) {
				return new SeriesSelection(series.getX(i));
			}
		}
		return null;
	}
}
