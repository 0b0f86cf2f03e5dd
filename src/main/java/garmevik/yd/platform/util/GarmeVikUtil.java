/*
 * Shared helpers for device details, toasts and HTTP. post sends a form body synchronously and
 * always returns a JSON object. doPost runs post on a new thread and hands the result to the
 * callback on the main thread, using the shared main-looper handler. The rest read device and
 * network details from the platform.
 */
package garmevik.yd.platform.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import garmevik.yd.platform.callback.GarmeVikInnerCallback;
import garmevik.yd.platform.common.GarmeVikConstant;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;

public class GarmeVikUtil {
    /**
     * Bound to the main looper, so every doPost callback runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Returns "" when there is no Wi-Fi service or no connection info.
        return info == null ? "" : info.getMacAddress();
    }

    public static String getPhoneIp() {
        try {
            // Returns the first non-loopback IPv4 address found across all interfaces, or "" if
            // there is none or an error occurs.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("garmevik", "ip error=" + e);
        }
        return "";
    }

    public static String getSerialNumber() {
        try {
            // This call needs a phone-state permission. Without it, SecurityException falls back
            // to the older Build.SERIAL field.
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 由设备的硬件信息得出的固定ID, 不需要权限
     */
    public static String getUniquePsuedoID() {
        // Devices with identical board, brand, model and related strings get the same id, because
        // nameUUIDFromBytes is deterministic. The id depends only on these build strings.
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a 1080-by-2340 display gives "1080*2340". The order follows the current
        // orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String isWifiOrMobile(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static long getTimeStamp() {
        // Unix time in whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    public static void showToast(final Activity activity, final String msg) {
        // Runs on the UI thread, so it can be called from background threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static JSONObject codeMsg(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        // For example, codeMsg(-1, "x") gives {"code": -1, "msg": "x"}.
        return new JSONObject(map);
    }

    /**
     * POST表单参数, 阻塞直到应答; 网络或格式错误时为 code -1 和错误信息
     */
    public static JSONObject post(String url, String params) {
        JSONObject answer;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 15 seconds, so one call can block for
            // about 30 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            // Status codes of 400 and above read the error stream, so a JSON error body from the
            // server is still parsed.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            // The \A delimiter reads the whole body as one token. An empty body or non-JSON text
            // throws, and that is caught below.
            answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // Every failure, whether network, HTTP or parsing, becomes {"code": -1, "msg":
            // exception text}.
            answer = codeMsg(-1, e.toString());
        }
        Log.d("garmevik", url + " -> " + answer);
        return answer;
    }

    /**
     * 在子线程POST, 在主线程回调: 服务器 code 为0时 HTTP_REQUEST_SUCCESS 带 data,
     * 否则 HTTP_REQUEST_FAIL 带整个应答(code, msg)
     */
    public static void doPost(final String url, final String params, final GarmeVikInnerCallback callback) {
        // Each request gets its own thread, so callbacks for several requests can arrive in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = post(url, params);
                // A missing code counts as -1, so an answer without one is treated as a failure.
                final boolean success = answer.optInt("code", -1) == 0;
                // For example, {"code": 0, "data": {...}} passes only the data object on success.
                // {"code": 2, "msg": "m"} passes the whole answer on failure.
                final JSONObject result = success ? answer.optJSONObject("data") : answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(success ? GarmeVikConstant.HTTP_REQUEST_SUCCESS : GarmeVikConstant.HTTP_REQUEST_FAIL, result);
                    }
                });
            }
        }).start();
    }
}
