/*
 * Offers an app update described by the VersionVo in the intent. It downloads the APK into an
 * external storage folder, shows progress, and opens the system installer. downApk queues a
 * DownLoadTask on a thread pool with this activity as its listener. update feeds the progress bar
 * and posts messages to handler, which redraws the KB and percent text. downLoadFinish either
 * installs or posts DOWN_ERROR. When force_upgrade is 1, the wording changes, back does not close
 * the page, and closing also finishes MainActivity.
 */
package com.zaltavo.dihe.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.DownLoadTask;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.ThreadPoolManager;
import com.zaltavo.dihe.vo.VersionVo;

import java.io.File;
import java.text.NumberFormat;

import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 更新版本页面
 */
public class UpdateActivity extends Activity implements DownLoadTask.DownlaodListener, View.OnClickListener {
    private TextView tv_update_content, tv_welcometext;
    private TextView tv_offupdate, tv_offdownload;
    private TextView tv_percent, tv_jindu;

    private Button btn_go2update;
    private VersionVo versionVo;
    private File file;
    /**
     * Running total of the bytes reported through update. downApk resets it to 0 for each new
     * download.
     */
    private int progressVaue;
    private DownLoadTask downLoadTask;
    /**
     * Message code for a failed download. Code 2 is used for progress updates.
     */
    private static final int DOWN_ERROR = 12;

    private LinearLayout lay_downloadctrl, lay_btnctrl;
    private ProgressBar progressBar;
    /**
     * True until the first update call sets the progress bar's maximum. It is reset with each
     * download.
     */
    private boolean flag = true;
    /**
     * Stays null when external storage is not mounted.
     */
    private String downloadpath = null;
    private static final String TAG = "UpdateActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_update);
        // The folder path is resolved before the views are found and the intent data is read.
        initCacheDirPath();
        findID();
        setListener();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化本地路径
     */
    private void initCacheDirPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 文件存储
            // mkdir creates only the last folder, so the storage root must already exist.
            File f = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.apkPath);
            if (!f.exists()) {
                f.mkdir();
            }
            downloadpath = f.getAbsolutePath();
        } else {
            KJLoger.debug("---创建APKLOAD文件夹错误---");
        }
    }

    public void findID() {
        tv_offupdate = (TextView) findViewById(R.id.tv_offupdate);
        tv_update_content = (TextView) findViewById(R.id.tv_content);
        btn_go2update = (Button) findViewById(R.id.btn_go2update);
        tv_welcometext = (TextView) findViewById(R.id.tv_welcometext);
        lay_btnctrl = (LinearLayout) findViewById(R.id.llyt_btnctrl);
        lay_downloadctrl = (LinearLayout) findViewById(R.id.llyt_downloadctrl);
        progressBar = (ProgressBar) findViewById(R.id.prb_progressbar);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        tv_jindu = (TextView) findViewById(R.id.tv_jindu);
        tv_offdownload = (TextView) findViewById(R.id.tv_offdownload);
    }

    public void setListener() {
        btn_go2update.setOnClickListener(this);
        tv_offupdate.setOnClickListener(this);
        tv_offdownload.setOnClickListener(this);
    }

    public void initData() {
        versionVo = (VersionVo) this.getIntent().getSerializableExtra("versionVo");
        if (versionVo != null) {
            // The brief holds literal backslash-n sequences, which are turned into real line
            // breaks for display.
            tv_update_content.setText(versionVo.getBrief().replace("\\n", "\n"));
            // Forced upgrades show a stronger prompt and relabel the dismiss option as exit.
            if (versionVo.getForce_upgrade() == 1) {
                tv_welcometext.setText("亲！您的版本太旧了，我们强烈建议您更新！");
                tv_offupdate.setText("退出");
            }
        }
    }

    /**
     * 处理下载进度显示与下载出错提示
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String mpercent = null;
            switch (msg.what) {
                case 2: // 下载中
                    // Both values are in KB, as set by update. For example, 2700 of 5400 gives
                    // "50%".
                    mpercent = getPercent(progressBar.getProgress(), progressBar.getMax());
                    tv_jindu.setText(progressBar.getProgress() + "/" + progressBar.getMax() + "KB");
                    tv_percent.setText(mpercent);
                    break;
                case DOWN_ERROR:
                    Toast.makeText(UpdateActivity.this, R.string.error_download, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void update(int total, int len, int threadid) {
        if (flag) {
            // Byte counts are divided by 1000 to give KB. A total of 5,400,000 bytes sets the
            // maximum to 5400.
            progressBar.setMax(total / 1000);
            flag = false;
        }
        // Chunk lengths are summed in bytes and converted to KB only for display, so small chunks
        // are not lost to rounding.
        progressVaue += len;
        progressBar.setProgress(progressVaue / 1000);
        Message.obtain(handler, 2).sendToTarget();
    }

    /**
     * 计算百分比
     *
     * @param x
     * @param total
     * @return
     */
    public String getPercent(int x, int total) {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        // With no minimum fraction digits, the percent is shown as a whole number.
        numberFormat.setMinimumFractionDigits(0);
        String result = numberFormat.format((float) x / (float) total);
        return result;
    }


    @Override
    public void downLoadFinish(int totalSucess) {
        // Only a value of 2 starts the install. Any other value shows the download error toast.
        if (totalSucess == 2)
            installApk(file);
        else
            Message.obtain(handler, DOWN_ERROR).sendToTarget();
    }

    @Override
    public void downLoadError(int type) {
        Message.obtain(handler, DOWN_ERROR).sendToTarget();
    }

    /**
     * 下载APK
     */
    private void downApk() {
        file = null;
        progressVaue = 0;
        flag = true;
        // The APK always goes to the same file name in the download folder.
        file = new File(downloadpath, "dihe.apk");
        // Records first_open as true in the "AppStartActivity" preferences before the download
        // starts.
        PreferenceHelper.write(UpdateActivity.this, "AppStartActivity", "first_open", true);
        if (file.exists()) {
            downLoadTask = new DownLoadTask(versionVo.getDown_url(), file.getAbsolutePath(), 2);
            downLoadTask.setListener(this);
            ThreadPoolManager.getInstance().addTask(downLoadTask);
        } else {
            downLoadTask = new DownLoadTask(versionVo.getDown_url(), file.getAbsolutePath(), 2);
            downLoadTask.setListener(this);
            ThreadPoolManager.getInstance().addTask(downLoadTask);
        }
    }

    private void installApk(File f) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Above API 23, the file is shared through a FileProvider content Uri with the ".provider"
        // authority and read access granted. Older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT > 23) {
            //通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider.getUriForFile(UpdateActivity.this, getApplicationContext().getPackageName() + ".provider", f);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //兼容版本处理
        } else {
            intent.setDataAndType(Uri.fromFile(f),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // The app process is ended right after the installer is started.
        android.os.Process.killProcess(android.os.Process.myPid());
        runFinish();
    }


    /**
     * 结束页面，强制更新时同时关闭主页面
     */
    public void runFinish() {
        // With no VersionVo, the page stays open. A forced upgrade also finishes MainActivity
        // through its static instance.
        if (versionVo != null) {
            if (versionVo.getForce_upgrade() == 1) {//是否强制更新0:不是，1:是
                finish();
                MainActivity.instance.finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go2update:
                // Taps that isFastClick reports within 2000 ms are ignored, so only one download
                // is queued.
                if (!ButtonUtil.isFastClick(2000L)) {
                    lay_btnctrl.setVisibility(View.GONE);
                    lay_downloadctrl.setVisibility(View.VISIBLE);
                    downApk();
                }
                break;

            case R.id.tv_offupdate:
                if (!ButtonUtil.isFastClick(1000L)) {
                    runFinish();
                }
                break;

            case R.id.tv_offdownload:
                if (!ButtonUtil.isFastClick(1000L)) {
                    // Cancels the task and switches back to the buttons. A new download resets the
                    // progress fields in downApk.
                    if (downLoadTask != null) {
                        downLoadTask.cancel();
                        lay_downloadctrl.setVisibility(View.GONE);
                        lay_btnctrl.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page only for a non-forced update. Returning false without calling super
        // leaves the page open in the forced case.
        if (keyCode == KeyEvent.KEYCODE_BACK && versionVo != null && versionVo.getForce_upgrade() != 1) {
            finish();
        }
        return false;
    }
}
