/*
 * SimpleDateFormat keeps mutable parsing state. Each thread gets its own instance from
 * initialValue on its first get(), instead of all threads sharing one.
 */
package com.ralveno.sender.util;

import java.text.SimpleDateFormat;

/**
 * One "yyyy-MM-dd HH:mm:ss" format per thread, for DataUtil.parseDate.
 */
class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

    @Override
    protected SimpleDateFormat initialValue() {
        // No locale is passed, so the device's default locale applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
