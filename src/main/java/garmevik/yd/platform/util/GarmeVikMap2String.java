/*
 * Builds a form-encoded request body.
 */
package garmevik.yd.platform.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 参数表转为表单请求体 k1=v1&k2=v2, 值做URL编码, 空值为空串
 */
public class GarmeVikMap2String {
    /**
     * Pairs follow the map's own iteration order, and keys are not encoded. Null values become
     * "key=" and stay in the body, unlike the signature, which drops them. For example, {name: "a
     * b"} gives "name=a+b", and an empty map gives "".
     */
    public static String mapToString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
