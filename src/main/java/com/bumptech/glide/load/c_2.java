/*
 * Exception for a failed HTTP request whose message combines URL and status code.
 */
package com.bumptech.glide.load;

import java.io.IOException;

public final class c_2 extends IOException {
    public c_2(int statusCode, String url, IOException cause) {
        super(url + ", status code: " + statusCode, cause);
    }
}
