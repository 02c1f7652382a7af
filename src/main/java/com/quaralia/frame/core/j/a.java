package com.quaralia.frame.core.j;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/** A background task: a() runs b() off the main thread and hands its result to b_3 on the main thread. */
public abstract class a {
    public interface a_2 {
        void refresh(Object obj);
    }

    public a_2 b_3;

    protected abstract Object b();

    public void a() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result = b();
            main.post(() -> b_3.refresh(result));
        }).start();
    }

    /** GETs url and parses its JSON answer; null when there is no answer. */
    public static JsonObject c(String url) {
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
