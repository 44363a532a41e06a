/*
 * initialValue runs once per thread, on that thread's first get(). This gives each thread a
 * private SimpleDateFormat, because the class is not safe to share between threads.
 */
package com.ralveno.sender.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One "yyyy-MM-dd" format per thread; Locale.US keeps its output to digits and dashes.
 */
class DayFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
