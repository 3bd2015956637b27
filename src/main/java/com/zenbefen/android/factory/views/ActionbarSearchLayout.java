/*
 * Shows a white text box as a search field. setModuleData stores the module's search link and
 * copies its searchParams into a Bundle. Callers read both through the getters.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modcardstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/** Links to the module's attrs/searchLink with attrs/searchParams. */
public class ActionbarSearchLayout extends LinearLayout {
    private final Bundle paramBundle = new Bundle();
    private String link;

    public ActionbarSearchLayout(Context context) {
        super(context);
        TextView box = new TextView(context);
        box.setText(R.string.search_hint);
        box.setBackgroundColor(Color.WHITE);
        addView(box);
    }

    public void setModuleData(Map<String, Object> moduleData) {
        link = ConfigureUtils.getMultiValue(moduleData, "attrs/searchLink", "");
        // moduleData must contain an "attrs" map, or this throws. A searchParams value that is not
        // a map is ignored.
        Object params = ((Map<?, ?>) moduleData.get("attrs")).get("searchParams");
        if (params instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                // Values are stored as their toString text, so numbers become strings. Repeated
                // calls add to the same bundle, overwriting equal keys.
                paramBundle.putString(entry.getKey().toString(), entry.getValue().toString());
            }
        }
    }

    public String getLink() {
        return link;
    }

    public Bundle getParamBundle() {
        return paramBundle;
    }
}
