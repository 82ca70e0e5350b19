/*
 * Lets the user pick pictures from the device's image store in two steps: first a list of albums,
 * then a grid of one album's pictures with tap-to-toggle marks. Reading starts only once
 * storage-read permission is held, either at start or from the permission result, and a refusal
 * closes the screen. Picks collect in picked and count against num together with the paths already
 * in selectedPaths(). Only the done button copies them into that list, so leaving by back discards
 * them. Subclasses change which list is filled by overriding selectedPaths().
 */
package com.zaltavo.dihe.widget.photoSelect;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zaltavo.dihe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zaltavo.dihe.utils.UiUtils;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * 相册选图（地块图片）：first the albums of the device, then the pictures of one album.
 * Extra "num" is how many pictures the selection may hold in all, counting those already chosen.
 * "完成" appends the picked paths to the selection and closes; the calling screen turns them into
 * thumbnails when it resumes.
 */
public class TestPicActivity extends KJActivity {

    /**
     * The request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ = 1;

    /**
     * Upper bound on selectedPaths() plus picked; 10 when the intent gives none.
     */
    private int num;
    private final List<ImageBucket> buckets = new ArrayList<>();
    private final List<ImageItem> picked = new ArrayList<>();
    /**
     * The album shown in the grid. showBucket sets it before the grid becomes visible, and the
     * grid's click handler indexes into its imageList.
     */
    private ImageBucket currentBucket;

    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.title_bar_tv_menu, click = true)
    private TextView tvDone;
    @BindView(id = R.id.test_pic_lv_bucket)
    private ListView lvBucket;
    @BindView(id = R.id.test_pic_gv_image)
    private GridView gvImage;
    private BucketAdapter bucketAdapter;
    private ImageAdapter imageAdapter;

    /**
     * 选中的图片路径（地块图片）
     */
    protected List<String> selectedPaths() {
        return Bimp.drr;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_test_pic);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        num = getIntent().getIntExtra("num", 10);
        bucketAdapter = new BucketAdapter(lvBucket, buckets, R.layout.item_photo_bucket);
        lvBucket.setAdapter(bucketAdapter);
        lvBucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBucket(buckets.get(position));
            }
        });
        // Starts empty; showBucket swaps in an album's list.
        imageAdapter = new ImageAdapter(gvImage, new ArrayList<ImageItem>(), R.layout.item_photo_image);
        gvImage.setAdapter(imageAdapter);
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(currentBucket.imageList.get(position));
            }
        });
        // Shows the count before any pick, for example "完成(3/10)" when three paths were chosen
        // earlier.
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
            // Only the first result is checked, since a single permission is requested.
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
        // Cleared first so that calling it again rebuilds the albums instead of adding them twice.
        buckets.clear();
        // Insertion order is kept and rows arrive newest first, so albums are listed by their most
        // recent picture.
        Map<String, ImageBucket> map = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // Column indexes follow the projection order: 0 is the id, 1 the file path, 2 the
                // album name.
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // The full image path doubles as the thumbnail; showThumbnail shrinks it on
                // decode.
                item.thumbnailPath = item.imagePath;
                String name = cursor.getString(2);
                // Albums are keyed by display name only, so two folders with the same name share
                // one entry.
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
        imageAdapter.refresh(bucket.imageList);
    }

    /**
     * Unselecting is always allowed, but selecting is refused once earlier paths plus this visit's
     * picks reach num. For example, with num 10, seven stored paths and three picks give 10 >= 10,
     * so the toast shows and nothing changes.
     */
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
            // Appends in tap order, after the paths already stored.
            for (ImageItem item : picked) {
                selectedPaths().add(item.imagePath);
            }
            finish();
        } else if (v == llytBack) {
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

    private int dp(float value) {
        return UiUtils.dip2px(this, value);
    }

    private class BucketAdapter extends KJAdapter<ImageBucket> {

        BucketAdapter(AbsListView view, Collection<ImageBucket> datas, int itemLayoutId) {
            super(view, datas, itemLayoutId);
        }

        @Override
        public void convert(AdapterHolder helper, ImageBucket bucket, boolean isScrolling) {
            // Every album holds at least one picture, because loadBuckets creates an album only
            // while adding a picture to it, so index 0 exists.
            showThumbnail((SimpleDraweeView) helper.getView(R.id.photo_bucket_iv_cover), bucket.imageList.get(0).thumbnailPath);
            helper.setText(R.id.photo_bucket_tv_name, bucket.bucketName + "（" + bucket.count + "）");
        }
    }

    private class ImageAdapter extends KJAdapter<ImageItem> {

        ImageAdapter(AbsListView view, Collection<ImageItem> datas, int itemLayoutId) {
            super(view, datas, itemLayoutId);
        }

        @Override
        public void convert(AdapterHolder helper, ImageItem item, boolean isScrolling) {
            // Cell height is a quarter of the grid width, for example 270px for a 1080px grid;
            // before the grid is laid out its width is 0, and 80dp is used instead.
            helper.getView(R.id.photo_image_flyt).getLayoutParams().height =
                    gvImage.getWidth() > 0 ? gvImage.getWidth() / 4 : dp(80);
            showThumbnail((SimpleDraweeView) helper.getView(R.id.photo_image_iv), item.thumbnailPath);
            // The mark follows the item's isSelected flag, which toggle sets, so it survives
            // scrolling and switching albums during this visit.
            helper.getView(R.id.photo_image_tv_mark).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        }
    }

    private void showThumbnail(SimpleDraweeView view, String path) {
        // Asks Fresco to decode near 80dp square rather than at full size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                .setResizeOptions(new ResizeOptions(dp(80), dp(80)))
                .build();
        // Passing the old controller lets a recycled cell reuse it instead of building a new one.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request)
                .build());
    }
}
