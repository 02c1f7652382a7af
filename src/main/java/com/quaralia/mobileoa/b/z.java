package com.quaralia.mobileoa.b;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.quaralia.frame.core.j.a;
import com.quaralia.mobileoa.model.MOACommonAppModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;

import java.util.List;

/** The common-apps request: the apps that the OA server lists, or null when there is no usable answer. */
public class z extends a {
    @Override
    protected Object b() {
        JsonObject answer = c(MOABaseInfo.getOAInterfaceURL() + "/commonapps");
        if (answer == null || !new JsonPrimitive("ok").equals(answer.get("status"))) {
            return null;
        }
        return new Gson().fromJson(answer.get("apps"), new TypeToken<List<MOACommonAppModel>>() {
        }.getType());
    }
}
