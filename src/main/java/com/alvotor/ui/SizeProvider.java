/*
 * Contract for any object that reports a width and a height to its callers.
 */
package com.alvotor.ui;

public interface SizeProvider {

    int getWidth();

    int getHeight();
}
