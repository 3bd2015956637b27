/*
 * BaseSimpleFragment is the base of module screens. onCreate resolves the module's config map as
 * config_map["module"][sign], along with its "api" map. onCreateView builds a RelativeLayout that
 * holds the subclass's content and an action bar 46 dp tall plus the status bar height. The action
 * bar exists before getContentView is called, so subclasses may use it there. initActionBar and
 * setTintManager run only after both views are attached.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zenbefen.android.factory.modcardstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;

import java.util.Map;

/** The screen of the module named by the "sign" argument. */
public abstract class BaseSimpleFragment extends Fragment {
    /**
     * mContext and mActivity both point at the hosting activity, set in onCreate.
     */
    protected Context mContext;
    protected Activity mActivity;
    protected RelativeLayout rootLayout;
    protected View mContentView, mRequestLayout, mLoadingFailureLayout;
    protected Map<String, Object> module_data, api_data;
    protected String sign, mxu_param;
    protected SQLiteDatabase fdb;
    protected ActionBarLayout actionBar;
    protected int barHeight;
    protected SystemBarTintManager tintManager;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity = getActivity();
        // The "sign" argument is required. A sign missing from the config's module map makes
        // module_data null, and the next line then throws.
        sign = getArguments().getString("sign");
        module_data = (Map<String, Object>) ((Map<String, Object>) ConfigureUtils.config_map.get("module")).get(sign);
        api_data = (Map<String, Object>) module_data.get("api");
        // Query parameter naming this module, in the form "sign=home" for the home module.
        mxu_param = "sign=" + sign;
        fdb = BaseApplication.getInstance().fdb;
        // Reads the platform's status_bar_height dimen. If no such resource existed, getIdentifier
        // would return 0 and getDimensionPixelSize would throw.
        barHeight = getResources().getDimensionPixelSize(
                getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new RelativeLayout(mContext);
        actionBar = new ActionBarLayout(mContext);
        // A generated id is needed so the BELOW rule can refer to the bar.
        actionBar.setId(View.generateViewId());
        mContentView = getContentView(inflater);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // By default the content starts under the bar. A subclass returning false gets content
        // that fills the whole layout, with the bar overlaying its top.
        if (isBelowActionBar()) {
            params.addRule(RelativeLayout.BELOW, actionBar.getId());
        }
        rootLayout.addView(mContentView, params);
        // The bar is added after the content so it is drawn on top of it.
        rootLayout.addView(actionBar, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(46) + barHeight);
        initActionBar();
        setTintManager();
        return rootLayout;
    }

    protected abstract View getContentView(LayoutInflater inflater);

    protected abstract void setTintManager();

    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Subclasses pass their inflated content view. Either view is null when that layout lacks the
     * id.
     */
    protected void initBaseViews(View view) {
        mRequestLayout = view.findViewById(R.id.request_layout);
        mLoadingFailureLayout = view.findViewById(R.id.loading_failure_layout);
    }

    protected void initActionBar() {
        actionBar.title.setText(ConfigureUtils.getMultiValue(module_data, "title", ""));
    }

    /**
     * Hook called with the menu id when a view added through addMenu is clicked.
     */
    public void onMenuClick(int mid, View v) {
    }

    public void onEventMainThread(EventBean event) {
    }

    /**
     * Uses the outer fragment's mContext and module_data, so it can only be built after onCreate.
     */
    protected class ActionBarLayout extends RelativeLayout {
        private final LinearLayout left = new LinearLayout(mContext), right = new LinearLayout(mContext);
        private final TextView title = new TextView(mContext);

        ActionBarLayout(Context context) {
            super(context);
            // The module's attrs/navBarBackground is used first. Failing that, the app's
            // attrs/colorScheme is used, and failing that, "#ff4c87".
            setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87")));
            title.setGravity(Gravity.CENTER);
            addChild(left, ALIGN_PARENT_LEFT);
            addChild(title, CENTER_HORIZONTAL);
            addChild(right, ALIGN_PARENT_RIGHT);
        }

        private void addChild(View view, int rule) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(rule);
            addView(view, params);
        }

        /**
         * Adds v to the left or right container, matching the bar's height, and routes its clicks
         * to onMenuClick with mid.
         */
        public void addMenu(int mid, View v, boolean isLeft) {
            (isLeft ? left : right).addView(v, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            v.setOnClickListener(view -> onMenuClick(mid, v));
        }

        public LinearLayout getRightLayout() {
            return right;
        }

        public LinearLayout getLayout_left() {
            return left;
        }
    }
}
