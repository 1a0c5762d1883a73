package com.eltemex.util.security.encrypt;

import java.security.MessageDigest;

/**
 * MD5 digest of a string, as lower-case hex. The login page computes the same digest in the
 * browser for the challenge answer that LoginAct checks.
 */
public class MD5 {

    public String getMD5ofStr(String in) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(in.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < d.length; i++) {
                sb.append(Integer.toHexString((d[i] & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
