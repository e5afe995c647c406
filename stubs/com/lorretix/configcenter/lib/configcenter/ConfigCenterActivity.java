// Stand-in for the maker's config-center screen (debug only): shows the host mappings in force.
package com.lorretix.configcenter.lib.configcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import config.store.ConfigStore;

public class ConfigCenterActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConfigCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(new Gson().toJson(ConfigStore.getConfigDetail()));
        setContentView(text);
    }
}
