/*
 * Stand-in for achartengine's BarChart: only the bar type the app names.
 */
package org.achartengine.chart;

public class BarChart {
	public enum Type {
		DEFAULT
	}
}
