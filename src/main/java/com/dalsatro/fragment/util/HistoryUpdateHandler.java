/*
 * Callback contract for objects that redraw their view when refreshView is called.
 */
package com.dalsatro.fragment.util;

public interface HistoryUpdateHandler {
    void refreshView();
}
