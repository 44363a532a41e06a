/*
 * Computes MD5 digests of bytes or strings, either raw or as lowercase hex through HexUtil.
 */
package com.ralveno.sender.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    
    private Md5Util() {
    }
    
    static MessageDigest getMd5Digest() {
        try {
            // A new MessageDigest is made on each call, so callers share no digest state; a
            // missing MD5 provider becomes an unchecked exception.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] digest(byte[] data) {
        return getMd5Digest().digest(data);
    }
    
    public static byte[] digest(String data) {
        // getBytes uses the platform default charset, so non-ASCII text hashes in that encoding.
        return digest(data.getBytes());
    }

    public static String digestHex(byte[] data) {
        return HexUtil.toHex(digest(data));
    }
    
    public static String digestHex(String data) {
        return HexUtil.toHex(digest(data));
    }
    
}
