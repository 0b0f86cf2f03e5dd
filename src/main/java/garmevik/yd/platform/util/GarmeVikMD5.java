/*
 * Produces request signatures and plain MD5 digests as lowercase hex.
 */
package garmevik.yd.platform.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: 参数按名字排序, 空值不参与, 拼成 k1=v1&k2=v2&key=appKey 后取MD5(小写十六进制)
 */
public class GarmeVikMD5 {
    public static String md5(Map<String, Object> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap orders keys alphabetically. For example, {b: 2, a: 1, c: ""} with appKey K
        // signs "a=1&b=2&key=K".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            // Null and empty values are treated alike and left out of the signed string.
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            if (!value.isEmpty()) {
                sb.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        sb.append("key=").append(appKey);
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two hex digits, negative bytes included, so the result is
                // always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this path is not
            // expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
