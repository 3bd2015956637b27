/*
 * Starts the app on its home module. On first creation only, it reads attrs/homeModule from the
 * global config, defaulting to "home", as the module sign. It then adds a ModCardStyle2Fragment
 * carrying that sign into the window's content view. toHome brings an existing instance of this
 * activity to the front of its task instead of stacking another.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;

public class MainActivity extends Activity implements HomeEvent {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the fragment manager restores the fragment already
        // added, so adding it again here would show two copies.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // config_map is filled in BaseApplication.onCreate, which runs before any activity is
            // created.
            args.putString("sign", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/homeModule", "home"));
            ModCardStyle2Fragment fragment = new ModCardStyle2Fragment();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void toHome() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }
}
