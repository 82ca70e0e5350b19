/*
 * A bottom sheet of three text rows, built in code and shown by the constructor itself at the
 * bottom of parent's window. While it shows, the activity's window is half transparent. The
 * dismiss listener puts the alpha back to 1, so every way of closing the sheet restores the
 * screen. A tap on a row closes the sheet first and then calls the listener: the camera row passes
 * a new file name and file Uri, the album row makes a plain callback, and the cancel row only
 * closes.
 */
package com.zaltavo.dihe.widget.photoSelect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

/**
 * 选择图片来源的底部弹窗（拍照 / 从相册选择 / 取消），构造即显示在 parent 所在窗口底部。
 * The window behind is dimmed while it shows.
 */
public class SelectPhotoPoupWinds extends PopupWindow implements View.OnClickListener {

    private final FragmentActivity activity;
    private final ISelectOnClickListener listener;
    private TextView tvCamera;
    private TextView tvAlbum;

    public SelectPhotoPoupWinds(Context context, FragmentActivity activity, View parent, ISelectOnClickListener listener) {
        super(context);
        this.activity = activity;
        this.listener = listener;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#EEEEEE"));
        tvCamera = item(context, "拍照");
        tvAlbum = item(context, "从相册中选择");
        TextView tvCancel = item(context, "取消");
        content.addView(tvCamera);
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // A divider one pixel high between the camera and album rows.
        content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        content.addView(tvAlbum);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        content.addView(tvCancel, cancelLp);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside the sheet or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Shown from the constructor, so creating an instance is enough to display it; parent
        // supplies the window token and must already be attached.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
    }

    private TextView item(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        // 14dp of padding above and below the text; at density 2 that is 28px on each side.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // All three rows share this popup as their click listener. onClick tells them apart by
        // identity, so the cancel row, which is held in no field, falls through both tests.
        tv.setOnClickListener(this);
        return tv;
    }

    private void backgroundAlpha(float alpha) {
        // Changes the alpha of the activity's own window, not of the popup, which has a window of
        // its own.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == tvCamera) {
            // A fresh file name for the picture; the listener decides where the camera writes.
            String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            // The camera directory is not created here and no file is written; the Uri only names
            // where a picture could go.
            File file = new File(Environment.getExternalStorageDirectory() + "/dh/camera/", fileName);
            listener.selectCamera(fileName, Uri.fromFile(file));
        } else if (v == tvAlbum) {
            listener.selectPhotoAlbum();
        }
    }

    /**
     * 图片来源选择回调
     */
    public interface ISelectOnClickListener {

        /** 从相册选择 */
        void selectPhotoAlbum();

        /** 拍照，参数为建议的文件名和地址 */
        void selectCamera(String fileName, Uri uri);
    }
}
