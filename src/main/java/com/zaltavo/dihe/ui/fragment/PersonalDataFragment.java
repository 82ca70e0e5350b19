/*
 * Shows the logged-in user's profile (head image, nickname, account, sex) and lets the user change
 * the head image. initData fetches the profile, fills the views and caches the nickname and sex.
 * Tapping the name or sex row opens a sub-page for a result, and its return triggers a refetch.
 * Tapping the head row opens a photo-source popup. A gallery pick or camera shot goes through
 * UCrop into a square image, the cropped file is uploaded, and the returned file id is posted with
 * the cached nickname and sex. A successful post refetches the profile.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kevin.crop.UCrop;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.FileInfoParser;
import com.zaltavo.dihe.parser.UserInfoParser;
import com.zaltavo.dihe.ui.CropActivity;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.FileInfoVo;
import com.zaltavo.dihe.vo.LoginInfoVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.photoSelect.SelectPhotoPoupWinds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 个人资料界面
 */
public class PersonalDataFragment  extends SupportFragment implements SelectPhotoPoupWinds.ISelectOnClickListener{
    public static final String UPDATA_BACKE_BUNDLE = "userData_up";
    /**
     * click = true makes the framework route this view's clicks to onClick below; every row marked
     * this way is handled there.
     */
    @BindView(click = true, id = R.id.title_bar_back)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(click = true,id = R.id.psData_rll_dihe_head)
    private RelativeLayout rltPsDataDiHeHead;
    @BindView(click = true, id = R.id.psData_rll_dihe_name)
    private RelativeLayout rltPsDataDiHeName;
    @BindView(click = true, id = R.id.psData_rll_login_account)
    private RelativeLayout rltPsDataLoginAccount;

    /**
     * Created in inflaterView and shared by the profile fetch and the profile-modify post, so both
     * go through the same connection helper.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;
    private KJHttp kjHttp;

    @BindView(click = true, id = R.id.psData_rll_contact_service)
    private RelativeLayout rltPsDataCountService;
    @BindView(id =R.id.psData_sdv_head)
    private SimpleDraweeView psDataSDVHead;
    /**屏幕主view*/
    @BindView(id = R.id.parsonal_view_user)
    private View viewParsonal;

    @BindView(id = R.id.psData_tv_user_name)
    TextView tvUserName;
    @BindView(id = R.id.psData_tv_user_account)
    TextView tvUserAccount;
    @BindView(id = R.id.psData_tv_user_sex)
    TextView tvUserSex;
    @BindView(click = true,id = R.id.psData_rll_sex)
    private RelativeLayout rllPsDataSex;
    /**个人信息的主体内容LLT*/
    @BindView(id = R.id.llt_parsonal_content)
    LinearLayout lltPsDataContent;
    /**
     * Stays null until the first fetch parses successfully, so until then the name and sex rows
     * ignore taps.
     */
    private LoginInfoVo loginInfoVoTmp;//登录对象的临时对象，用于界面信息显示

    /**
     * Created in inflaterView; the loading dialog it shows is dismissed in the callbacks, not by
     * the code that starts the request.
     */
    private ShowDialogUtil showDialogUtil = null;

    private View pDataView = null;
    private Bundle bundle;

    /**
     * These codes share onActivityResult with UCrop.REQUEST_CROP and with the literal codes 3 and
     * 4 used for the name and sex pages, so every code must stay distinct.
     */
    private static final int GALLERY_REQUEST_CODE = 0;    // 相册选图标记
    private static final int CAMERA_REQUEST_CODE = 1;    // 相机拍照标记

    private Uri imgUri;
    private String imgPath;

    /**
     * Holds the last rationale dialog built by showAlertDialog.
     */
    private AlertDialog mAlertDialog;   // 再次提示用户是否允许应用获得权限的弹窗

    /**
     * Android6.0 以上版本动态权限
     */
    private PermissionsUtil mPermissionsChecker;
    /**
     * Built in initWidget around the camera PERMISSION array; it starts the permissions activity
     * whenever the camera permission is missing.
     */
    private PermissionsCheckerUtil permissionsCheckerUtil;
    /**
     * 所有权限数组
     */
    static final String[] PERMISSION = new String[]{
            android.Manifest.permission.CAMERA
    };

    /**
     * Request codes for storage permissions; onRequestPermissionsResult uses them to resume either
     * the gallery pick or the photo capture once the permission is granted.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;

    /**
     * Static and reassigned in initWidget to the runtime class's simple name; the same value names
     * the page in the analytics start/end calls.
     */
    protected static String TAG = "PersonalDataFragment";
    /**
     * Copied from each successful fetch and resent in submitHeadData, because the modify request
     * also carries the nickname and sex; before any fetch succeeds they are null and 0.
     */
    private String userNickName;//请求接口获取的用户登录昵称
    private int userSex;//请求接口获取的用户登录性别

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent; the framework attaches the returned view.
        pDataView = inflater.inflate(R.layout.f_parsonal_data, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        showDialogUtil = new ShowDialogUtil(getActivity());
        // Makes the root view leave room for the system bars.
        pDataView.setFitsSystemWindows(true);
        return pDataView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Overwrites the static TAG, so the analytics name follows the concrete class.
        TAG = this.getClass().getSimpleName();
        tvTitle.setText(getResources().getString(R.string.mine_psdata_title));
        mPermissionsChecker = new PermissionsUtil(getActivity());
        // The permissions helper wraps mPermissionsChecker and the camera permission array;
        // selectCamera and the write-storage result both consult it.
        permissionsCheckerUtil = new PermissionsCheckerUtil(getActivity(), mPermissionsChecker, PERMISSION);

    }

    @Override
    protected void initData() {
        super.initData();
        // The profile request is only queued here, so its callback arrives after the two paths
        // below are set.
        requestData();

        // The crop output is a fixed file in the app cache dir, so each crop overwrites the
        // previous one.
        mDestinationUri = Uri.fromFile(new File(getActivity().getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME));
        // The camera output path sits on external storage. takePhoto, onActivityResult and
        // deleteTempPhotoFile all rebuild their File from this one string.
        mTempPhotoPath = new File(Environment.getExternalStorageDirectory(), "photo.jpg").getPath();
    }

    private void requestData() {
        // Dismissed in userDataCallBack on both success and failure.
        showDialogUtil.showDialog("数据加载中……", 5);
        String cookie = DbHelper.getLoginCookieStr(getActivity());
        HttpParams logininfoHP = new HttpParams();
        // The stored login cookie is sent as an auth entry; a stored value abc becomes the header
        // cookie: auth=abc.
        logininfoHP.putHeaders("cookie", "auth=" + cookie);
        kjHttpConnectionNew.initPost(logininfoHP, "/userapi/userinfo", userDataCallBack, true, false);
    }

    /**
     * Handles the profile fetch started by requestData, both from initData and after returns from
     * the name, sex and head-submit flows.
     */
    private HttpCallBack userDataCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            showDialogUtil.dismiss();
            super.onSuccess(t);
            KJLoger.debug(t);
            BaseParser<LoginInfoVo> loginInfoParser = new UserInfoParser();
            // A null result means the response could not be parsed; the views, the stored login
            // bean and the cached nickname and sex then all stay unchanged.
            loginInfoVoTmp = loginInfoParser.parseJSON(t);
            if (loginInfoVoTmp != null) {
                setUiData(loginInfoVoTmp);
                //请求最新数据成功后，更新共享参数对象数据
                DbHelper.upDataLoginBean(getActivity(), loginInfoVoTmp);
                // Cached for submitHeadData, which must resend the current sex and nickname along
                // with a new head id.
                userSex = loginInfoVoTmp.getSex();
                userNickName = loginInfoVoTmp.getNick_name();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            showDialogUtil.dismiss();
        }
    };

    /**
     * 设置页面UI数据内容
     *
     * @param loginInfoVoTmp
     */
    private void setUiData(LoginInfoVo loginInfoVoTmp) {
        // The content block is revealed only once a profile has been parsed.
        lltPsDataContent.setVisibility(View.VISIBLE);
        String headUrlId = loginInfoVoTmp.getHead_portrait();
        // The nickname is shown only when it is non-empty and differs from the phone number.
        // Otherwise the name view keeps whatever text it already had.
        if (!StringUtils.isEmpty(loginInfoVoTmp.getNick_name()) && !loginInfoVoTmp.getNick_name().equals(loginInfoVoTmp.getPhone())) {
            tvUserName.setText(loginInfoVoTmp.getNick_name());
        }
        tvUserAccount.setText(loginInfoVoTmp.getUser_name());
        setUserSex(loginInfoVoTmp.getSex());

        // A head id of "0" selects a bundled local resource image instead of a network one.
        if (headUrlId.equals("0") || headUrlId == "0") {
            psDataSDVHead.setImageURI(Uri.parse("res://com.zaltavo.dihe/2130903300"));
        } else {
            // For any other id the network URI ends in show?id= plus the id; for example, id 57
            // gives show?id=57 appended to the file base path.
            psDataSDVHead.setImageURI(Uri.parse("http://files.app.example/file/" + getHttpParams(headUrlId)));
        }
    }

    private String getHttpParams(String headUrlId) {
        String imgUrl = "show?id=" + headUrlId;
        return imgUrl;
    }


    /**
     * Sex code 1 shows the male string and 2 the female string. Any other value leaves the view's
     * current text.
     */
    private void setUserSex(int sexType) {
        switch (sexType) {
            case 1:
                tvUserSex.setText(getString(R.string.mine_user_sex_boy));
                break;
            case 2:
                tvUserSex.setText(getString(R.string.mine_user_sex_girl));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click that ButtonUtil treats as too quick after the previous one (argument 300) shows
        // a toast and does nothing else.
        if (ButtonUtil.isFastClick(300)) {//屏蔽按钮的快速点击事件
            ViewInject.toast(getString(R.string.quick_click));
            return;
        }
        // When not logged in, every bound click, including the back button, opens the login screen
        // instead.
        if (!DbHelper.isLogin(getActivity())) {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.psData_rll_dihe_head:
                // The popup calls back selectPhotoAlbum or selectCamera on this fragment.
                new SelectPhotoPoupWinds(getActivity(), getActivity(), viewParsonal,this);
                break;
            case R.id.psData_rll_dihe_name:
                // The whole profile object is passed to the change-name page. Request code 3
                // brings control back to onActivityResult, which refetches.
                bundle = new Bundle();
                if (loginInfoVoTmp != null) {
                    bundle.putSerializable("changName_bundle_key", loginInfoVoTmp);
                    BaseSimpleActivity.postShowForResult(this, 3, SimpleBackPage.CHANGE_NAME, bundle);
                }
                break;
            case R.id.psData_rll_sex:
                // Same pattern as the name row, with request code 4 for the sex page.
                bundle = new Bundle();
                if (loginInfoVoTmp != null) {
                    bundle.putSerializable("selectSex_bundle_key", loginInfoVoTmp);
                    BaseSimpleActivity.postShowForResult(this, 4, SimpleBackPage.SELECTE_SEX, bundle);
                }
                break;
            case R.id.psData_rll_contact_service:
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.CONTACT_LIST);
                break;
            default:
                break;
        }
    }

    @Override
    public void selectPhotoAlbum() {
        // Gallery choice; the storage read permission is checked inside pickFromGallery.
        pickFromGallery();
    }

    @Override
    public void selectCamera(String dheFileName, Uri dheigFileUri) {
        // Camera choice checks the camera permission first and then the write-storage permission
        // inside takePhoto, so the capture starts only after both are granted.
        if(mPermissionsChecker.lacksPermissions(PERMISSION)){
            permissionsCheckerUtil.startPermissionsActivity();
        }else{
            takePhoto();
        }
    }

    public boolean hasSDcard() {
        // True only when external storage reports MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {

        // On API 16 and above, a missing write-storage permission is requested instead of
        // capturing. onRequestPermissionsResult calls back here when it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.permission_write_storage_rationale),
                    REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
        } else {
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes full-size output to mTempPhotoPath through a FileProvider URI. Its
            // authority, the package name plus ".provider", must match the provider declared for
            // the app.
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(mTempPhotoPath)));
            startActivityForResult(takeIntent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Shows a rationale dialog when the system asks for one. OK then issues the request, and
     * Cancel dismisses with no request. Without a rationale, the request goes out directly.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        if (shouldShowRequestPermissionRationale(permission)) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }, getString(R.string.label_ok), null, getString(R.string.label_cancel));
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                //            取消了权限,grantResults.length值为0。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                }
                break;
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The camera permission is rechecked after storage is granted, because it may
                    // still be missing.
                    if(mPermissionsChecker.lacksPermissions(PERMISSION)){
                        permissionsCheckerUtil.startPermissionsActivity();
                    }else{
                        takePhoto();
                    }
                }
                break;
            default:
                // Other request codes are passed up unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }




    private void pickFromGallery() {
        // Same gate as takePhoto, but for read access; a granted result re-enters this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // ACTION_PICK over external image content lets the user choose one picture; its
            // content URI comes back in the result Intent's data.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, GALLERY_REQUEST_CODE);
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        // Builds and shows the dialog in one step and keeps a reference to it.
        mAlertDialog = builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result is handled before the null-data check because a capture with
        // EXTRA_OUTPUT can return a null Intent. The photo is read from mTempPhotoPath instead.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                File temp = new File(mTempPhotoPath);
                startCropFragment(Uri.fromFile(temp));
            }
        } else if (data != null) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    // The picked image's content URI goes straight to the cropper.
                    startCropFragment(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (data == null) {
                        Bitmap photo = data.getParcelableExtra("data");
                        break;
                    } else {
                        File temp = new File(mTempPhotoPath);
                        startCropFragment(Uri.fromFile(temp));
                    }
                    break;
                case UCrop.REQUEST_CROP:// 裁剪返回
                    // UCrop reports failure through RESULT_ERROR; any other result code is treated
                    // as a finished crop.
                    if (resultCode == UCrop.RESULT_ERROR) {
                        handleCropError(data);
                    } else {
                        handleCropResult(data);
                    }
                    break;
                case 96:// 裁剪出错
                    handleCropError(data);
                    break;
                // Returns from the change-name (3) and select-sex (4) pages refetch the profile so
                // the views show the edits.
                case 3:
                case 4:
                    requestData();
                default:
                    break;
            }
        }
    }

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "cropImage.jpg";

    private Uri mDestinationUri;
    private String mTempPhotoPath;

    /**
     * Crops the source into mDestinationUri at a 1:1 ratio, scaled to at most 500x500, in
     * CropActivity. The result reaches this fragment's onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCropFragment(@NonNull Uri uri) {
        //设置图片的宽高比例，默认是自由比例
        UCrop.of(uri, mDestinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(500, 500)
                .withTargetActivity(CropActivity.class)
                .start(getActivity(), this);
    }


    private void handleCropResult(Intent result) {
        // The camera temp file is removed before the crop output is read, both here and in
        // handleCropError.
        deleteTempPhotoFile();
        if (result != null) {
            // The output URI points at mDestinationUri, the cropImage.jpg file in the cache dir.
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                try {
                    MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //上传头像文件
                String filePath = resultUri.getEncodedPath();
                // getEncodedPath keeps percent escapes, so decoding gives a real file path; for
                // example, a path segment my%20dir becomes my dir.
                String imagePath = Uri.decode(filePath);
                upHeadImagFile(imagePath);
            } else {
                Toast.makeText(getActivity(), "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        // The crop error, if any, is read from the returned Intent; without one a generic message
        // is shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(getActivity(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempPhotoFile() {
        // Does nothing if no capture happened or the path is not a regular file.
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    private void upHeadImagFile(String pathHead) {
        // A fresh KJHttp per upload; the cropped file goes in a form field named file.
        kjHttp = new KJHttp();
        HttpParams params = new HttpParams();
        params.put("file", new File(pathHead));
        // The login check runs before the cookie is read, so a logged-out user is sent to login
        // and nothing is posted.
        if (!DbHelper.isLogin(getActivity())) {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            return;
        } else {
            params.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
            // Posts directly to AppConfig.API_HOST + /accessoryapi/add rather than through
            // kjHttpConnectionNew.
            kjHttp.post(AppConfig.API_HOST + "/accessoryapi/add", params, new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            BaseParser<FileInfoVo> baseParser =
                                    new FileInfoParser();
                            FileInfoVo fileInfoVo =
                                    baseParser.parseJSON(t);
                            if (fileInfoVo != null) {
                                String imgId = fileInfoVo.getId();
                                // Only a non-empty file id moves on to the profile update. An
                                // empty id ends the flow with no message.
                                if (!StringUtils.isEmpty(imgId))
                                    submitHeadData(imgId);
                            } else {
                                ViewInject.toast("图片上传失败");
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                            ViewInject.toast("图片上传失败");
                        }
                    }

            );
        }

    }

    /**
     * Second step of the head change: it records the uploaded file id on the profile. The dialog
     * is dismissed by headCallBack.
     */
    private void submitHeadData(String id) {
        showDialogUtil.showDialog("正在提交…", 5);
        String cookie = DbHelper.getLoginCookieStr(getActivity());
        // An empty stored cookie means no usable login, so the user is sent to the login screen
        // instead.
        if (!StringUtils.isEmpty(cookie)) {
            HttpParams params = new HttpParams();
            params.putHeaders("cookie", "auth=" + cookie);
            params.put("head_portrait", id);
            // Nickname and sex come from the last fetch, so the modify request resends them
            // unchanged alongside the new head id.
            params.put("nick_name", userNickName);
            // The sex code is sent as text; code 2 is sent as "2".
            params.put("sex", String.valueOf(userSex));
            kjHttpConnectionNew.initPost(params, AppConfig.API_USERAPI_MODIFY, headCallBack, true, false);

        } else {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * Handles the profile-modify post made by submitHeadData.
     */
    private HttpCallBack headCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            // Dismissed here and again in onFinish, which runs on both success and failure.
            showDialogUtil.dismiss();
            BaseParser<CommonVo> baseParser = new CommonParser();
            CommonVo commonVo = baseParser.parseJSON(t);
            if (commonVo != null) {
                // Only a response labelled success triggers a refetch, which reloads the head
                // image from the new id.
                if (commonVo.getLabel().equals("success"))
                    requestData();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            showDialogUtil.dismiss();
        }
    };

}
