/*
 * Receives a bridge message's data and may reply through the callback.
 */
package com.alvotor.BridgeWebView;

/**
 * BridgeHandler，所有Handler的父类
 */

public interface BridgeHandler {
	void handle(String data, BridgeCallback callback);
}
