/*
 * Acts as an uncaught exception handler. It logs the crash, sends the stack trace to an
 * error-logging endpoint on a background thread, and then hands the crash to the handler that was
 * the default when this object was built. Its service fields are filled by TcServices.inject in
 * the constructor. sendExceptionToServer can also be called directly to report a caught error.
 */
package com.soltevia.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;
import com.soltevia.TcServices;
import com.soltevia.datasource.core_data.LoaderLinksService;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.datasource.core_data.TcVolleyService;
import com.soltevia.datasource.freemium.UserService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

public class ExceptionLogger implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultUEH;

    public UserService userService;

    public LoaderLinksService loaderLinksService;

    public TcVolleyService volley;

    private static String URL_FORMAT = "http://errors.example/m/u/%s/v/%s/l/ARABIC/m/error/a/log";

    public ExceptionLogger(){
        TcServices.inject(this);
        // Captures the default handler that exists at construction time; every crash is forwarded
        // to it after reporting, so the previous handling still runs.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("SolteViaLog",e.getMessage(),e);
        // The send runs on AsyncTask's thread pool rather than the crashing thread. defaultUEH is
        // called right away, without waiting for the send to finish.
        new Sender().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, e);
        defaultUEH.uncaughtException(t, e);
    }


    public void sendExceptionToServer(Throwable e) {

        // Renders the full stack trace into a string by printing it through a PrintWriter that
        // wraps a StringWriter.
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        sendToServer(stacktrace,e.getMessage());
    }
    private void sendToServer(String stacktrace, String title) {
        // The username and version are URL-encoded into the path, while the POST params carry them
        // unencoded. The exception message is sent as both message and name, the response is
        // ignored, and no error listener is passed.
        String url = String.format(URL_FORMAT, HttpHelper.getStringEncoded(userService.getUsername()), HttpHelper.getStringEncoded(VersionHelper.getVersion()));
        Map<String, Object> params = loaderLinksService.initPostURLWithCredentialsAndVersion();
        params.put("user", userService.getUsername());
        params.put("message", title);
        params.put("name", title);
        params.put("lang", SharedPreferencesUtils.getLanguage().getLinkLanguage());
        params.put("stacktrace", stacktrace);
        params.put("version", VersionHelper.getVersion());
        params.put("stacktrace", stacktrace);
        volley.postSignedVolleyHttpRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //ignore
            }
        },null);
    }

    /**
     * Reports a throwable on a worker thread. Any exception thrown while sending is only logged,
     * so a failed report does not raise a second crash.
     */
    private class Sender extends AsyncTask<Throwable, Void, Void> {

        @Override
        protected Void doInBackground(Throwable... errors) {
            try {
                sendExceptionToServer(errors[0]);
            } catch (Exception e) {
                Log.e("SolteViaLog",e.getMessage(),e);
            }
            return null;
        }
    }
}
