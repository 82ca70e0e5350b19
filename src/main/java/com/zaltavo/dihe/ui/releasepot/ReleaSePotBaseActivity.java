/*
 * Base for the plot-creation screens. Each instance is added to ReleasePlotManager in onCreate,
 * and finishCurrentActivity is called on it in onDestroy. Page start and end are reported to
 * MobclickAgent in onResume and onPause, keyed by String.valueOf(this).
 */
package com.zaltavo.dihe.ui.releasepot;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.common.ReleasePlotManager;

/**
 * @ClassName: ReleaSePotBaseActivity
 * @Description: 项目创建基类
 */
public abstract class ReleaSePotBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReleasePlotManager.newInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(String.valueOf(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(String.valueOf(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleasePlotManager.newInstance().finishCurrentActivity();
    }
}
