/*
 * Chooser screen with three image buttons. The first closes it with a slide animation. The second
 * starts a plot release through LandStorageDialog, but only when a network is available. The third
 * opens the wish-add page and then finishes. Page start and end are reported to analytics in
 * onResume and onPause.
 */
package com.zaltavo.dihe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.common.LandStorageDialog;
import com.zaltavo.dihe.utils.NetUtil;

import org.kymjs.kjframe.ui.ViewInject;

public class ReleaseSelectedActivity extends Activity implements View.OnClickListener {

    private String TAG = "ReleaseSelectedActivity";
    ImageView ivColse;
    ImageView ivFind;
    ImageView ivSale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_selected);
        ivColse = (ImageView) findViewById(R.id.release_selected_iv_close);
        ivFind = (ImageView) findViewById(R.id.release_selected_iv_find);
        ivSale= (ImageView) findViewById(R.id.release_selected_iv_sale);
        ivColse.setOnClickListener(this);
        ivSale.setOnClickListener(this);
        ivFind.setOnClickListener(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);      // 统计页面
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.release_selected_iv_close:
                finish();
                // Called right after finish so that the given animations apply to this exit.
                overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
                break;
            case R.id.release_selected_iv_sale:
                // Without a network only a toast appears and the screen stays open. This is also
                // the only button that does not finish the activity itself.
                if(NetUtil.hasNetwork(this)){
                    LandStorageDialog landStorageDialog=new LandStorageDialog(this,0,getApplicationContext());
                    landStorageDialog.onReleasePlot();

                }else {
                    ViewInject.toast(getString(R.string.net_broken));

                }
                break;
            case R.id.release_selected_iv_find:
                // The click is recorded as an analytics event before the wish page opens.
                MobclickAgent.onEvent(this, "fl_bnt_wish_confirm");
                BaseSimpleActivity.postShowWith(this, SimpleBackPage.WISH_ADD);
                finish();

                break;
            default:
                break;
        }
    }
}
