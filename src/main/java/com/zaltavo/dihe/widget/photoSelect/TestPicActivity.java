package com.zaltavo.dihe.widget.photoSelect;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zaltavo.dihe.utils.UiUtils;

/**
 * 相册选图（地块图片）：first the albums of the device, then the pictures of one album.
 * Extra "num" is how many pictures the selection may hold in all, counting those already chosen.
 * "完成" appends the picked paths to the selection and closes; the calling screen turns them into
 * thumbnails when it resumes.
 */
public class TestPicActivity extends Activity implements View.OnClickListener {

    private static final int REQUEST_READ = 1;

    private int num;
    private final List<ImageBucket> buckets = new ArrayList<>();
    private final List<ImageItem> picked = new ArrayList<>();
    private ImageBucket currentBucket;

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvDone;
    private ListView lvBucket;
    private GridView gvImage;
    private BucketAdapter bucketAdapter = new BucketAdapter();
    private ImageAdapter imageAdapter = new ImageAdapter();

    /**
     * 选中的图片路径（地块图片）
     */
    protected List<String> selectedPaths() {
        return Bimp.drr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        num = getIntent().getIntExtra("num", 10);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RelativeLayout titleBar = new RelativeLayout(this);
        titleBar.setBackgroundColor(Color.parseColor("#37AC68"));
        tvBack = titleText("‹ 返回");
        tvBack.setOnClickListener(this);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleBar.addView(tvBack, backLp);
        tvTitle = titleText("相册");
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleBar.addView(tvTitle, titleLp);
        tvDone = titleText("");
        tvDone.setOnClickListener(this);
        RelativeLayout.LayoutParams doneLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        doneLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(tvDone, doneLp);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        FrameLayout content = new FrameLayout(this);
        lvBucket = new ListView(this);
        lvBucket.setAdapter(bucketAdapter);
        lvBucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBucket(buckets.get(position));
            }
        });
        content.addView(lvBucket);
        gvImage = new GridView(this);
        gvImage.setNumColumns(4);
        gvImage.setHorizontalSpacing(dp(2));
        gvImage.setVerticalSpacing(dp(2));
        gvImage.setAdapter(imageAdapter);
        gvImage.setVisibility(View.GONE);
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(currentBucket.imageList.get(position));
            }
        });
        content.addView(gvImage);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showDone();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadBuckets();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadBuckets();
            } else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Groups the device's pictures by album, newest first.
     */
    private void loadBuckets() {
        buckets.clear();
        Map<String, ImageBucket> map = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                item.thumbnailPath = item.imagePath;
                String name = cursor.getString(2);
                ImageBucket bucket = map.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<>();
                    map.put(name, bucket);
                }
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        buckets.addAll(map.values());
        bucketAdapter.notifyDataSetChanged();
    }

    private void showBucket(ImageBucket bucket) {
        currentBucket = bucket;
        tvTitle.setText(bucket.bucketName);
        lvBucket.setVisibility(View.GONE);
        gvImage.setVisibility(View.VISIBLE);
        imageAdapter.notifyDataSetChanged();
    }

    private void toggle(ImageItem item) {
        if (item.isSelected) {
            item.isSelected = false;
            picked.remove(item);
        } else if (selectedPaths().size() + picked.size() >= num) {
            Toast.makeText(this, "最多选择" + num + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            item.isSelected = true;
            picked.add(item);
        }
        imageAdapter.notifyDataSetChanged();
        showDone();
    }

    private void showDone() {
        tvDone.setText("完成(" + (selectedPaths().size() + picked.size()) + "/" + num + ")");
    }

    @Override
    public void onClick(View v) {
        if (v == tvDone) {
            for (ImageItem item : picked) {
                selectedPaths().add(item.imagePath);
            }
            finish();
        } else if (v == tvBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // From an album the back key returns to the album list first.
        if (gvImage.getVisibility() == View.VISIBLE) {
            gvImage.setVisibility(View.GONE);
            lvBucket.setVisibility(View.VISIBLE);
            tvTitle.setText("相册");
        } else {
            super.onBackPressed();
        }
    }

    private TextView titleText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    private int dp(float value) {
        return UiUtils.dip2px(this, value);
    }

    private class BucketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return buckets.size();
        }

        @Override
        public Object getItem(int position) {
            return buckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(TestPicActivity.this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(12), dp(8), dp(12), dp(8));
                SimpleDraweeView cover = new SimpleDraweeView(TestPicActivity.this);
                row.addView(cover, new LinearLayout.LayoutParams(dp(64), dp(64)));
                TextView name = new TextView(TestPicActivity.this);
                name.setTextSize(16);
                name.setTextColor(Color.parseColor("#333333"));
                name.setPadding(dp(12), 0, 0, 0);
                row.addView(name);
            }
            ImageBucket bucket = buckets.get(position);
            showThumbnail((SimpleDraweeView) row.getChildAt(0), bucket.imageList.get(0).thumbnailPath);
            ((TextView) row.getChildAt(1)).setText(bucket.bucketName + "（" + bucket.count + "）");
            return row;
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentBucket == null ? 0 : currentBucket.imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return currentBucket.imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : dp(80);
                cell = new FrameLayout(TestPicActivity.this);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                cell.addView(new SimpleDraweeView(TestPicActivity.this), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(TestPicActivity.this);
                mark.setText("✓");
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(Color.parseColor("#37AC68"));
                cell.addView(mark, new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.RIGHT));
            }
            ImageItem item = currentBucket.imageList.get(position);
            showThumbnail((SimpleDraweeView) cell.getChildAt(0), item.thumbnailPath);
            cell.getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            return cell;
        }
    }

    private void showThumbnail(SimpleDraweeView view, String path) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                .setResizeOptions(new ResizeOptions(dp(80), dp(80)))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
