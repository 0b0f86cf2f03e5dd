/*
 * Queues tracking events and posts them in the background. reportActionEvent turns a Bundle into a
 * signed request body on the caller's thread, then hands the post to one worker thread, so reports
 * go out one at a time in the order they were queued.
 */
package garmevik.yd.platform.model;

import android.content.Context;
import android.os.Bundle;

import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikHttpParams;
import garmevik.yd.platform.util.GarmeVikUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 埋点上报: 每个事件(action_id, action_name, action_create_time)带通用签名参数发到 URL_ACTION_REPORT,
 * 由一个后台线程按上报的顺序发送
 */
public class GarmeVikAliReport {
    private static GarmeVikAliReport sInstance;
    /**
     * This is null until init runs. Calling reportActionEvent earlier fails with a
     * NullPointerException at sender.execute.
     */
    private ExecutorService sender;

    public static GarmeVikAliReport getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikAliReport();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Calling init again keeps the existing executor, so there is only ever one worker thread
        // and the order of reports holds.
        if (sender == null) {
            sender = Executors.newSingleThreadExecutor();
        }
    }

    public void reportActionEvent(Bundle params) {
        // The body is built before queueing, so the Bundle is read now rather than when the post
        // runs.
        final String body = GarmeVikHttpParams.actionEvent(params);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // The server's answer is ignored, and a failed report is not retried.
                GarmeVikUtil.post(GarmeVikConstant.URL_ACTION_REPORT, body);
            }
        });
    }
}
