/*
 * A checked IOException subtype with a fixed serialVersionUID.
 */
package com.alvotor.ui;

import java.io.IOException;

public class GifIOException extends IOException {
    private static final long serialVersionUID = 13038402904505L;
}
