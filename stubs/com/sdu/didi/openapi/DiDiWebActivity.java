// Stand-in for the ride service SDK's page: a plain screen showing the start point it was given.
package com.sdu.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class DiDiWebActivity extends Activity {
    public static void showDDPage(Context context, HashMap<String, String> params) {
        context.startActivity(new Intent(context, DiDiWebActivity.class)
                .putExtra("params", params).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<?, ?> p = (Map<?, ?>) getIntent().getSerializableExtra("params");
        Object lat = p == null ? null : p.get("fromlat"), lng = p == null ? null : p.get("fromlng");
        TextView tv = new TextView(this);
        tv.setPadding(40, 40, 40, 40);
        tv.setText(lat == null || lng == null ? "未提供起点" : "起点：" + lat + ", " + lng);
        setContentView(tv);
    }
}
