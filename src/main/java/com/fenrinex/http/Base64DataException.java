package com.fenrinex.http;

import java.io.IOException;

/**
 * IOException subtype for malformed Base64 input, so callers can catch it together with other
 * stream errors.
 */
public class Base64DataException extends IOException {

	 /**
     * Constructs a new <code>Base64DataException</code> with the given detail
     * message.
     * 
     * @param detail
     *            the detail message for this exception.
     */
    public Base64DataException(String detail) {
        super(detail);
    }
	
}
