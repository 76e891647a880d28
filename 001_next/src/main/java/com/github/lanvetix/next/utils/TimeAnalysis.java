/*
 * Logs at debug level how long a named step took since a nanoTime start.
 */
package com.github.lanvetix.next.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TimeAnalysis {

    private static final Logger LOGGER = LoggerFactory.getLogger(TimeAnalysis.class);

    /** start is a System.nanoTime() value. */
    public static void log(long start, String name) {
        // Dividing by the double 1000000.0 keeps fractions, so 2500000 ns logs 2.5 ms.
        LOGGER.debug("{} took {} ms", name, (System.nanoTime() - start) / 1000000.0);
    }
}
