/*
 * Shows a web page in a ProgressWebView and lets the user share or save one image whose URL
 * arrives with the launching intent. initData reads the page URL, image URL and title from the
 * extras and prepares a folder on external storage, while initWidget configures and loads the
 * WebView. The share buttons send the image through the share SDK, and umShareListener reports
 * each outcome as a toast. The save button shows a loading dialog and queues a DownLoadTask whose
 * listener callbacks close it. A title equal to "支付" swaps the back icon and keeps the WebView
 * running across pause and resume.
 */
package com.zaltavo.dihe.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.DownLoadTask;
import com.zaltavo.dihe.utils.ShareUtil;
import com.zaltavo.dihe.utils.ThreadPoolManager;
import com.zaltavo.dihe.widget.ProgressWebView;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.WebMoreWindow;

import java.io.File;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @Description: 使用WebView显示处理跳转链接
 */
public class PiiicShareActivity extends KJActivity implements DownLoadTask.DownlaodListener {
    private static final String TAG = "PiiicShareActivity";
    /**
     * Page URL from the "url" extra. It is loaded in the WebView and also compared with fixed
     * addresses to pick the share text.
     */
    private String browseUrl;
    private String titleName;//标题
    /**
     * Image URL from the "imgUrl" extra. It is the source of every shared image and of the saved
     * copy, and it is also the base of the saved file's name.
     */
    private String imgUrl;

    @BindView(id = R.id.web_title_bar_iv_back)
    private ImageView ibBack;
    @BindView(click = true, id = R.id.web_title_bar_back)
    private LinearLayout llytBack;           // 返回键
    @BindView(click = true, id = R.id.web_title_bar_menu)
    private ImageView ivShare;               // share
    @BindView(click = true, id = R.id.web_title_bar_more)
    private ImageView ivMore;

    /**
     * Built from imgUrl in initData and reused by every share case except common_llyt_sina, which
     * shares a bitmap loaded through Glide instead.
     */
    private UMImage imageurl;
    /**
     * Share callback passed to every ShareAction in this activity. Each outcome except onStart
     * shows a toast that begins with the platform value.
     */
    private UMShareListener umShareListener=new UMShareListener(){
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(PiiicShareActivity.this,share_media+" 分享成功啦",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(PiiicShareActivity.this,share_media+" 分享失败啦",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(PiiicShareActivity.this,share_media+" 分享取消了",Toast.LENGTH_SHORT).show();
        }
    };

    @BindView(id=R.id.common_web_webview)
    private ProgressWebView webview;           // 显示内容的WebView
    @BindView(id = R.id.web_title_bar_title)
    private TextView tvTitle;                  // 标题

    @BindView(click = true, id = R.id.common_llyt_save)
    private LinearLayout llytSave;   // 保存
    @BindView(click = true, id = R.id.common_llyt_wechat_circle)
    private LinearLayout llytWechatCircle;   // 朋友圈
    @BindView(click = true, id = R.id.common_llyt_wechat)
    private LinearLayout llytWechat;// 微信好友
    @BindView(click = true, id = R.id.common_llyt_qq)
    private LinearLayout llytQQ; // qq好友
    @BindView(click = true, id = R.id.common_llyt_qzone)
    private LinearLayout llytQZone; // QQ空间
    @BindView(click = true, id = R.id.common_llyt_sina)
    private LinearLayout llytSina; // 新浪微博
    private DownLoadTask downLoadTask;
    /**
     * Absolute path of the image folder on external storage. It stays null if storage was not
     * mounted when initCacheDirPath ran.
     */
    private String downloadpath;

    /**
     * A new instance is created on each save click, so the download callbacks dismiss the dialog
     * of the latest save.
     */
    private ShowDialogUtil showDialogUtil; // loading
    @Override
    public void setRootView() {
        // Inflated by hand so that fitsSystemWindows can be set on the root view, keeping the
        // content clear of the translucent bars requested in initData.
        View view = LayoutInflater.from(this).inflate(R.layout.f_piiic_web, null);
        view.setFitsSystemWindows(true);
        setContentView(view);
    }
    private void initCacheDirPath() {
        // The folder is created and its path recorded only when external storage is mounted.
        // Otherwise only a debug message is logged.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File dir = new File(Environment.getExternalStorageDirectory() + "/"+AppConfig.imgPath);
            if(!dir.exists()){
                dir.mkdir();
            }
            downloadpath = dir.getAbsolutePath();
        }else{
            KJLoger.debug("---创建APKLOAD文件夹错误---");
        }
    }
    @Override
    public void initData() {
        super.initData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Extras are read without a null check, so the launching intent must carry a bundle.
        browseUrl = getIntent().getExtras().getString("url");
        imgUrl=getIntent().getExtras().getString("imgUrl");
        // The image is wrapped once here, so the plain share cases below reuse it instead of
        // building their own.
        imageurl=new UMImage(this, imgUrl);
        titleName = getIntent().getExtras().getString("name");
        initCacheDirPath();
        // 分享按钮显示及设置
        ivShare.setImageResource(R.mipmap.nav_icon_share);
        ivShare.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_llyt_sina:// 新浪微博 通过Glide获取网络图片资源
                // Declared final so the Glide callback below can use it after the click handler
                // has returned.
                final ShareAction shareAction = new ShareAction(PiiicShareActivity.this);
                try {
                    // Glide loads the image asynchronously at its original size, and the share
                    // starts only in onResourceReady. If loading fails nothing is shared, and a
                    // null bitmap is skipped as well.
                    Glide.with(PiiicShareActivity.this).load(imgUrl).asBitmap()
                            .placeholder(R.mipmap.ic_launcher)
                            .into(new
                                          SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                  @Override
                                  public void onResourceReady(Bitmap
                                                                     resource, GlideAnimation glideAnimation) {
                                      if (resource != null) {
                                          UMImage image = new UMImage(PiiicShareActivity.this, resource);
                                          shareAction.withMedia(image);
                                          // Text is attached only in this case. The other
                                          // platforms receive the image alone.
                                          shareAction.withText("--地合APP");
                                          shareAction.setPlatform(SHARE_MEDIA.SINA)

                                                  .setCallback(umShareListener).share();
                                      }
                                  }
                              }
                            );
                } catch (Exception e) {
                    // Exceptions thrown while starting the load are printed, and the click ends
                    // without sharing. Failures during the asynchronous load itself never reach
                    // this catch.
                    e.printStackTrace();
                }
                break;
            case R.id.common_llyt_wechat: // 微信
                // Shares the prepared URL image, with no text, to the platform given in
                // setPlatform; the next three cases do the same for their platforms.
                new ShareAction(this).withMedia(imageurl)

                        .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
                break;
            case R.id.common_llyt_wechat_circle: // 微信朋友圈
                new ShareAction(this).withMedia(imageurl)

                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
                break;
            case R.id.common_llyt_qq: // QQ
                new ShareAction(this).withMedia(imageurl)

                        .setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
                break;
            case R.id.common_llyt_qzone: // QQ空间
                new ShareAction(this).withMedia(imageurl)

                        .setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
                break;
            case R.id.common_llyt_save:
                // The dialog is shown before the download is queued. downLoadFinish and
                // downLoadError close it again.
                showDialogUtil = new ShowDialogUtil(PiiicShareActivity.this);
                showDialogUtil.showDialog("", 5, false);
                downPhoto();
                break;
            case R.id.web_title_bar_back:
                finish();
                break;
            case R.id.web_title_bar_menu:// 分享

                // The comparison uses exact string equality, so any other form of the URL falls
                // through to the last branch, which shares with an empty title and empty
                // description.
                if ("http://portal.example/html/agent/web/index.html".equals(browseUrl)) {
                    ShareUtil shareUtil = new ShareUtil(PiiicShareActivity.this,"地合网授权经纪人招募啦，圆你创富土地梦！", browseUrl, "", "我在地合网发现了一个很不错的地块，分享给你吧~");
                    shareUtil.showShareWindow(ivShare);
                } else if ("http://m.portal.example/zhaomu?utm_source=app".equals(browseUrl)) {
                    ShareUtil shareUtil = new ShareUtil(PiiicShareActivity.this,"招募分站运营商，合作共赢！", browseUrl, "", "我在地合网发现了一个很不错的地块，分享给你吧~");
                    shareUtil.showShareWindow(ivShare);
                } else {
                    ShareUtil shareUtil = new ShareUtil(PiiicShareActivity.this,"", browseUrl, "", "");
                    shareUtil.showShareWindow(ivShare);
                }

                break;
            case R.id.web_title_bar_more:
                 // The window is created with ivMore as its anchor, and no reference to it is kept
                 // here.
                 new WebMoreWindow(this,ivMore);
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // An empty or null title is replaced only in the field; tvTitle keeps the text set by the
        // layout.
        if (StringUtils.isEmpty(titleName)) {
            titleName = "地合";
        } else {
            // 加载指定标题
            tvTitle.setText(titleName);
        }
        // 进行特殊显示处理
        if ("支付".equals(titleName)) {
            // For the "支付" title the back icon becomes a close icon, and the user agent is left
            // unchanged.
            ibBack.setImageResource(R.mipmap.ic_close);
        } else {
            // All other pages get ";diheapp" appended to the default user agent, so pages receive
            // that marker in the user agent string.
            webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + ";diheapp");
        }
        // With an empty URL the WebView is never configured or loaded, so it stays blank.
        if (!StringUtils.isEmpty(browseUrl)) {
            // 进行页面加载和相关设置
            webViewConf();
        }

        // 禁用长按
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
    }

    /**
     * @Description: 浏览器设置
     */
    private void webViewConf() {
        // 启用javascript
        webview.getSettings().setJavaScriptEnabled(true);
        // Enables localStorage and sessionStorage for the pages loaded in this WebView.
        webview.getSettings().setDomStorageEnabled(true);
        // 覆写handler处理各种请求和通知等
        webview.setWebViewClient(new NewWebViewClient());
        // 加载URL指定页面
        webview.loadUrl(browseUrl);
    }

    /**
     * @Description: 网页浏览新打开页面控制
     */
    class NewWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links open inside this WebView. Returning true below stops the
            // WebView from also loading them itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                // Any other scheme, for example "tel:123", is handed to the system as a browsable
                // VIEW intent. Clearing the component keeps the intent implicit, so the system
                // picks the handling app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no app accepts the scheme, the failure is only logged and the page stays
                    // where it was.
                    Log.e(TAG, "no activity for " + url, e);
                }
            }
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On the payment page the WebView is not paused, so its page keeps running.
        if (!"支付".equals(titleName)) {
            if (Build.VERSION.SDK_INT >= 11) {
                webview.onPause();
            }
        }
        // Page end and session pause are reported on every pause, including on the payment page.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);      // 统计页面
        MobclickAgent.onResume(this);
        if (!"支付".equals(titleName)) {
            if (Build.VERSION.SDK_INT >= 11) {
                webview.onResume();
            }
        }

    }


    private void downPhoto() {
        // The file name is the part of imgUrl after its first "-": ".../pic-123.jpg" gives
        // "123.jpg". Without a "-", indexOf returns -1, the substring starts at 0, and the whole
        // URL becomes the name.
        File file = new File(downloadpath, imgUrl.substring(imgUrl.indexOf("-")+1));
        downLoadTask = new DownLoadTask(imgUrl, file.getAbsolutePath(), 2);
        downLoadTask.setListener(this);
        // The task is queued on the shared ThreadPoolManager, and its results come back through
        // the listener methods below.
        ThreadPoolManager.getInstance().addTask(downLoadTask);
    }

    @Override
    public void update(int total, int len, int threadid) {

    }

    @Override
    public void downLoadFinish(int totalSucess) {
        // showDialogUtil is created in the save case before the task is queued, so it is set when
        // this runs. Closing the dialog is the only feedback given on success.
        showDialogUtil.dismiss();
    }

    @Override
    public void downLoadError(int type) {
        // The error type is only logged, so the user just sees the dialog close.
        Log.e("downLoadError","type"+type);
        showDialogUtil.dismiss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, so share flows that went through other apps
        // can complete and reach umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
