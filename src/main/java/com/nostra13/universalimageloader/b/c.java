package com.nostra13.universalimageloader.b;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拷贝流
 */
public final class c {

    /** 默认 缓冲器 Defines buffer size for IO operations in bytes */
    public static final int a = 32 * 1024; // 32 Kb

    /** 拷贝百分比阈值：只有已拷贝的百分比低于该值时才允许中断拷贝 */
    public static final int        c = 75;
    /** 无法获取流长度时使用的估计大小 */
    public static final int b     = 500 * 1024;

    private c() {
    }

    /**
     *       将inputstream 拷贝到outputStream
     */
    public static boolean a(InputStream is, OutputStream os, final a listener) throws IOException {
        // Uses the default 32 KB buffer; return value and listener rules are the same as the
        // four-argument form.
        return a(is, os, listener, a);
    }

    public static boolean a(InputStream is, OutputStream os, final a listener, int bufferSize)
            throws IOException {
        int current = 0;
        // available() may report 0 when the length is unknown, so it is only an estimate of the
        // total.
        int total   = is.available();

        // With no usable length, 500 KB stands in as the total so the percentage always has a
        // nonzero divisor; 100 KB copied then reads as 20%.
        if (total <= 0) {
            total = b;
        }
        byte[] buffer = new byte[bufferSize];
        int    count;
        // The listener is asked once before any read, with current 0, so it can stop the copy
        // before it starts.
        if (a(listener, current, total)) return false;
        while ((count = is.read(buffer, 0, buffer.length)) != -1) {
            os.write(buffer, 0, count);
            current += count;
            if (a(listener, current, total)) return false;
        }
        os.flush();
        return true;
    }

    /** 返回 true 表示应中断拷贝 */
    private static boolean a(a listener, int current, int total) {
        boolean shouldContinue = true;
        if (listener != null) {
            shouldContinue = listener.onBytesCopied(current, total);
            if (!shouldContinue) {
                // 监听器要求中断，且拷贝百分比低于阈值
                final int percent     = (current * 100) / total;
                // A stop request is honoured only below 75%. For example, 300 of 400 bytes is
                // exactly 75, so the copy runs to the end.
                if (percent < c) return true;
            }
        }
        return false;
    }

    /**
     * Reads the stream to its end, drops the data, swallows read errors and always closes the
     * stream.
     */
    public static void a(InputStream stream) {
        byte[] buffer = new byte[a]; // any will do
        try {
            while (stream.read(buffer, 0, a) != -1) {
                // do nothing, just consume whatever is being read
            }
        } catch (IOException ignored) {
        } finally {
            a((Closeable) stream);
        }
    }

    /**
     * Close failures are ignored. A null argument throws inside the try and is swallowed too.
     */
    public static void a(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public interface a {
        /**
         * @param current Bytes copied
         * @param total   Total bytes
         * @return <b>true</b> - if copying should be continued; <b>false</b> - if copying should be interrupted
         */
        boolean onBytesCopied(int current, int total);
    }
}
