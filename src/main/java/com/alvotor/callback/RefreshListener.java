/*
 * Single-method listener that is called when the user asks for a refresh.
 */
package com.alvotor.callback;

public interface RefreshListener {
    void OnClickRefresh();
}
