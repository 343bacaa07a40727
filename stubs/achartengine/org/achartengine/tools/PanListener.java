/*
 * Stand-in for achartengine's PanListener: told after each drag has moved the X range.
 */
package org.achartengine.tools;

public interface PanListener {
	void panApplied();
}
