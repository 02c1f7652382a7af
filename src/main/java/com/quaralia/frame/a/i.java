package com.quaralia.frame.a;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quaralia.frame.core.k.h;

/** Runs deal() on an answer whose status is ok; else tells the user why, then runs onRefused or onNoAnswer if given. */
public class i {
    public interface b {
        void deal();
    }

    final Context c;
    final JsonObject d;
    final b e, f, g;
    final String j;

    public i(Context context, JsonObject answer, b onOk, b onRefused, b onNoAnswer, String noAnswerText) {
        c = context;
        d = answer;
        e = onOk;
        f = onRefused;
        g = onNoAnswer;
        j = noAnswerText;
    }

    public void a() {
        if (d == null) {
            h.a(c, j != null ? j : "无法连接服务器");
            if (g != null) {
                g.deal();
            }
        } else if (new JsonPrimitive("ok").equals(d.get("status"))) {
            e.deal();
        } else {
            h.a(c, d.get("message").getAsString());
            if (f != null) {
                f.deal();
            }
        }
    }
}
