/*
 * Binds land-service comments into list rows: a masked commenter name, an average score, the first
 * comment with an optional reply and follow-up, a photo grid, and a time-plus-service line. Each
 * bind first blanks the text fields so a recycled row does not show the previous item's values.
 * Photo grids get a fresh SimpleAdapter built by getPicData. Tapping a photo opens
 * ViewPagerActivity with all of the item's URLs and the tapped index. A view supplied by the
 * caller is shown or hidden by comparing the bound row's position with isShowSize.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.PicUrlBean;
import com.zaltavo.dihe.model.AccessoryInfoModel;
import com.zaltavo.dihe.model.LandCommentInfoModel;
import com.zaltavo.dihe.widget.photoBrowser.ViewPagerActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class LandCommentListAdapter extends KJAdapter<LandCommentInfoModel> {

    private final String TAG = "LandCommentListAdapter";
    /**
     * Optional view owned by the caller whose visibility convert toggles; when it is null that
     * step is skipped.
     */
    View view = null;
    /**
     * Position threshold for that view. Binding position 6 with a threshold of 5 shows it, and
     * binding position 3 hides it again, so its state follows the row bound last.
     */
    int isShowSize = 5;
    private Context context;
    /**
     * Replaced on every bind that has photos, so it belongs to the grid of the last such row.
     */
    private SimpleAdapter picAdapter;

    public LandCommentListAdapter(AbsListView view,
                                  List<LandCommentInfoModel> landCommentInfoModels,
                                  int itemLayoutId, Context context, View viewItem, int isShowSize) {
        super(view, landCommentInfoModels, itemLayoutId);
        this.context = context;
        this.view = viewItem;
        this.isShowSize = isShowSize;
    }

    /**
     * Returns three quarters of the width. The integer division happens before the conversion to
     * double, so the fraction is dropped: w = 10 gives 30 / 4 = 7.
     */
    public int scaleH(int w) {
        double mh = w * 3 / 4;
        return (int) mh;
    }

    @Override
    public void convert(AdapterHolder holper, final LandCommentInfoModel item, boolean isScrolling, int postion) {
        TextView tvUserName = holper.getView(R.id.sda_item_tv_username);
        TextView tvScroe = holper.getView(R.id.sda_item_tv_scroe);
        TextView tvShou = holper.getView(R.id.sda_item_tv_shouping);
        final TextView tvHui = holper.getView(R.id.sda_item_tv_huiping);
        final TextView tvZhui = holper.getView(R.id.sda_item_tv_zhuiping);
        TextView tvTime = holper.getView(R.id.sda_item_tv_time);
        GridView gridView = holper.getView(R.id.sda_item_gv_photo);

        LinearLayout llytZhuiping = holper.getView(R.id.sda_item_llyt_zhuiping);
        LinearLayout llytHuiping = holper.getView(R.id.sda_item_llyt_huiping);

        tvHui.setText("");
        tvScroe.setText("");
        tvShou.setText("");
        tvUserName.setText("");
        tvZhui.setText("");
        tvTime.setText("");

        // 11位纯数字视为手机号，中间四位打码显示
        if (!StringUtils.isEmpty(item.getCommenterNickName())) {
            String strCommenterName = item.getCommenterNickName();
            // With matches(), "[0-9]*" accepts only names made entirely of digits.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(strCommenterName);
            if (strCommenterName.length() == 11 && isNum.matches()) {
                // The prefix length is length minus the length from index 3, which is 3. The
                // result keeps the first three digits, inserts four asterisks and keeps everything
                // from index 7: 12345678901 becomes 123****8901.
                String strPhone = strCommenterName.substring(0, strCommenterName.length() - strCommenterName.substring(3).length()) + "****" + strCommenterName.substring(7);
                tvUserName.setText(strPhone);
            } else {
                tvUserName.setText(item.getCommenterNickName());
            }
        } else if (!StringUtils.isEmpty(item.getCommenterName())) {
            String strCommenterName = item.getCommenterName();
            // This is the same masking without the digit check. It applies to names of at least 7
            // characters and keeps the first 3 and everything from index 7 on; shorter names are shown as is.
            if (strCommenterName.length() >= 7) {
                String strPhone = strCommenterName.substring(0, strCommenterName.length() - strCommenterName.substring(3).length()) + "****" + strCommenterName.substring(7);
                tvUserName.setText(strPhone);
            } else {
                tvUserName.setText(strCommenterName);
            }
        }

        // The score is the mean of the four level ratings, divided by 4.0 to avoid integer
        // truncation. Levels 5, 4, 4, 4 give 4.25, which "0.0" shows as 4.2 under DecimalFormat's
        // default HALF_EVEN rounding.
        double scroe = (item.getMatchLevel() + item.getAttitudeLevel() + item.getSatisfactionLevel() + item.getTimeLevel()) / 4.0;
        DecimalFormat df = new DecimalFormat("0.0");

        tvScroe.setText(df.format(scroe) + "分");
        if (!StringUtils.isEmpty(item.getFirstComment())) {
            tvShou.setText(item.getFirstComment());
        }
        // The reply and follow-up blocks are hidden when their text is empty, so the recycled
        // layout collapses rather than showing an empty section.
        if (!StringUtils.isEmpty(item.getReplyComment())) {
            llytHuiping.setVisibility(View.VISIBLE);
            tvHui.setText(item.getReplyComment());
        } else {
            llytHuiping.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.getAppendComment())) {
            llytZhuiping.setVisibility(View.VISIBLE);
            tvZhui.setText(item.getAppendComment());
        } else {
            llytZhuiping.setVisibility(View.GONE);
        }
        // getAccessoryInfo must return a list here; an empty list hides the grid.
        if (item.getAccessoryInfo().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            picAdapter = new SimpleAdapter(context, getPicData(item.getAccessoryInfo()), R.layout.f_sda_item_pic_item,
                    new String[]{"image"},
                    new int[]{R.id.sda_item_sd_pic});
            //点击图片浏览图片
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sends the original accessory URLs, not the suffixed ones from getPicData,
                    // together with the tapped position so the viewer opens on that photo.
                    PicUrlBean picUrlBean = new PicUrlBean();
                    List<String> accessoryUrls = new ArrayList<>();
                    for (int i = 0; i < item.getAccessoryInfo().size(); i++) {
                        accessoryUrls.add(item.getAccessoryInfo().get(i).getAccessoryUrl());
                    }
                    picUrlBean.setAccessoryUrl(accessoryUrls);
                    picUrlBean.setPosition(position);
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("picUrlBean", picUrlBean);


                    Intent intent = new Intent(context, ViewPagerActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });
            gridView.setAdapter(picAdapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
        //设置发表时间与服务名称
        if (!StringUtils.isEmpty(item.getFirstCommentTime()) && !StringUtils.isEmpty(item.getServiceName())) {
            // Both parts must be non-empty; otherwise the line stays blank from the reset above.
            // The wide spaces separate the time from the service name.
            tvTime.setText(item.getFirstCommentTime() + "　　" + item.getServiceName());
        }

        //判断是否需要添加显示其他按钮
        if (view != null) {
            if (postion > isShowSize) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Builds SimpleAdapter rows keyed by "image", the key that convert maps to
     * R.id.sda_item_sd_pic. Each URL gets "-w200-h200" appended, e.g. ".../a.jpg" becomes
     * ".../a.jpg-w200-h200". An empty input gives an empty list.
     */
    public List<Map<String, Object>> getPicData(List<AccessoryInfoModel> accessoryInfo) {
        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        for (AccessoryInfoModel accessoruInfoModel : accessoryInfo) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", accessoruInfoModel.getAccessoryUrl() + "-w200-h200");
            maps.add(map);
        }
        return maps;
    }
}
