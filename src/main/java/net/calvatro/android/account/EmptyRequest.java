/*
 * Request task that adds no parameters of its own: appendParams leaves the JSON untouched, so the
 * body holds only what the RequestTask base puts there.
 */
package net.calvatro.android.account;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import net.calvatro.android.command.RequestTask;
import net.calvatro.android.command.ResultListener;

class EmptyRequest extends RequestTask {

    final GameRoleManager manager;

    EmptyRequest(GameRoleManager controller, Context context,
                 int whatId, ResultListener listener, Bundle... args) {
        super(context, whatId, listener, args);
        manager = controller;
    }

    @Override
    public void appendParams(JSONObject params) {
    }
}
