package com.alvotor.cache2;

import java.io.IOException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Allows up to four retries on a connection the server dropped or on a client protocol error;
 * other I/O failures fail at once.
 */
final class RetryHandler implements HttpRequestRetryHandler { //重试次数：默认5次
    @Override
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean res = false;

        // executionCount starts at 1, so attempts 1 to 4 can retry and at most five attempts are
        // made.
        if (executionCount < 5) {
            //Do not retry if over max retry count
            // Retry if the server dropped connection on us
            if (exception instanceof NoHttpResponseException)  res = true;
            // Retry on client protocol errors
            if (exception instanceof ClientProtocolException) res = true;
        }

        return res;
    }
}
