/*
 * Signs request parameters as the uppercase MD5 hex of key, then the sorted key-value string, then
 * secret.
 */
package com.ralveno.sender.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtil {
    
    public static String sign(Map<String,String> paras, String key, String secret){
        return Md5Util.digestHex(key + buildSignString(paras) + secret).toUpperCase();
    }
    
    private static String buildSignString(Map<String, String> params) {
        Set<String> keysSet = params.keySet();
        List<String> keysList = new ArrayList<String>();
        for (String k : keysSet) {
            // Any "sign" key, in any letter case, is left out, so a signature already in the map
            // isn't signed again.
            if(!"sign".equalsIgnoreCase(k)) {
                keysList.add(k);
            }
        }
        Collections.sort(keysList, new KeyComparator());
        StringBuffer sb = new StringBuffer();
        // Keys and values are joined with no separator: keys a and b with values 1 and 2, sorted a
        // first, give "a1b2".
        for (String k : keysList) {
            sb.append(k);
            sb.append(params.get(k));
        }
        System.out.println("sb " + sb.toString());
        return sb.toString();
    }
}
