/*
 * Installs itself as the process's default uncaught-exception handler. On a crash it sends the
 * game and channel ids, the thread name and the full stack trace to the crash URL, then passes the
 * crash to the handler it replaced. init must run first, since the handler reads its context to
 * reach the SDK's parameters and the request client.
 */
package com.syrovia.yfsdk.crash;

import android.content.Context;

import com.syrovia.yfsdk.SDKConfigData;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.net.Encrypt;
import com.syrovia.yfsdk.net.GetDataImpl;
import com.syrovia.yfsdk.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports an uncaught exception to the server, then hands it to the handler that was there
 * before.
 */
public class YFCrashHandler implements Thread.UncaughtExceptionHandler {
    private static YFCrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static YFCrashHandler getInstance() {
        if (instance == null) {
            instance = new YFCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // Skipping when already installed keeps defaultHandler from becoming this handler itself,
        // which would make it call itself over and over on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * Posts on the crashing thread itself, as the process may end right after.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        SDKConfigData params = YFSDK.getInstance(context).getSDKParams();
        JSONObject data = new JSONObject();
        try {
            data.put("game_id", params.getString("game_id"));
            data.put("channel_id", params.getString("channel_id"));
            data.put("thread", thread.getName());
            data.put("crash", trace.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is never read; the stream is only closed when one came back.
        InputStream in = GetDataImpl.getInstance(context).doRequest(Constant.URL_CRASH, data.toString(),
                new Encrypt(false, false, false, false));
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // When no handler was there before, the report is the last thing done here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
