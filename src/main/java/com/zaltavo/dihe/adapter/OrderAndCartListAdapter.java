/*
 * Binds order or cart entries to rows that show a title, service, amount, image and check icon,
 * and lets that icon toggle per-item selection flags. Each item keeps two independent flags: in
 * edit mode the icon reflects and flips the edit flag, otherwise the checked flag. After each
 * accepted tap, traverseList scans the whole list and posts a Handler message saying whether every
 * item is selected. setEdit changes only the field, so rows show the new mode the next time
 * convert runs for them.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.utils.ButtonUtil;

import java.util.Collection;
import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class OrderAndCartListAdapter extends KJAdapter<OrderAndCartModel> {
    private final String TAG = "OrderAndCartListAdapter";
    private Context context;
    BadgeView badgeView;
    View view = null;
    private Handler handler;
    //获取所有item的数据
    private List<OrderAndCartModel> orderAndCartModels;
    //是否是编辑状态
    private boolean isEdit = false;

    public OrderAndCartListAdapter(AbsListView view, Collection<OrderAndCartModel> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    /**
     * Only the two Handler constructors set the list, by casting the collection, so passing a
     * collection that is not a List throws ClassCastException. The first constructor leaves both
     * handler and the list null, which makes traverseList return at once.
     */
    public OrderAndCartListAdapter(AbsListView view, Collection<OrderAndCartModel> mDatas, int itemLayoutId, Handler handler) {
        super(view, mDatas, itemLayoutId);

        this.handler = handler;
        this.orderAndCartModels = (List<OrderAndCartModel>) mDatas;
    }
   public OrderAndCartListAdapter(AbsListView view, Collection<OrderAndCartModel> mDatas, int itemLayoutId, Handler handler,Context context) {
        super(view, mDatas, itemLayoutId);

        this.handler = handler;
        this.orderAndCartModels = (List<OrderAndCartModel>) mDatas;
       this.context=context;
    }

    /**
     * Switches which flag the check icon displays and toggles; it does not clear either flag on
     * any item.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isEdit() {
        return isEdit;
    }


    /**
     * Title and service are set to "" when empty so recycled rows drop earlier text. The amount is
     * concatenated as is with 元.
     */
    @Override
    public void convert(AdapterHolder holper, final OrderAndCartModel item, boolean isScrolling, int postion) {
        TextView tvTitle = (TextView) holper.getView(R.id.mycart_list_tv_title);//标题
        if (!TextUtils.isEmpty(item.getLandTitle())) {
            tvTitle.setText(item.getLandTitle());
        } else {
            tvTitle.setText("");
        }
        TextView tvService = (TextView) holper.getView(R.id.mycart_list_tv_service);//服务名称
        if (!TextUtils.isEmpty(item.getServiceName())) {
            tvService.setText(item.getServiceName());
        } else {
            tvService.setText("");
        }
        TextView tvAmount = (TextView) holper.getView(R.id.mycart_list_tv_service_price);//总金额
        tvAmount.setText(item.getAmount() + "元");

        SimpleDraweeView imageView = (SimpleDraweeView)holper.getView(R.id.mycart_list_iv);//图片
        String imgUrl;
        if (!StringUtils.isEmpty(item.getAvatarUrl())) {
            imgUrl = item.getAvatarUrl();
        } else {
            imgUrl = "res://com.zaltavo.dihe/2130903238";
        }
        imageView.setImageURI(Uri.parse(imgUrl));

        // Edit mode shows item.isEdit() and normal mode shows item.isChecked(), so switching modes
        // can show a different state for the same item.
        final ImageView ivCheck = (ImageView) holper.getView(R.id.mycart_list_iv_checked_land);//是否选中
        if (isEdit) {
            boolean itemIsChecked = item.isEdit();
            if (itemIsChecked) {
                ivCheck.setImageResource(R.mipmap.ic_mycart_checked);
            } else {
                ivCheck.setImageResource(R.mipmap.ic_mycart_checked_no);
            }
        } else {
            boolean itemIsChecked = item.isChecked();
            if (itemIsChecked) {
                ivCheck.setImageResource(R.mipmap.ic_mycart_checked);
            } else {
                ivCheck.setImageResource(R.mipmap.ic_mycart_checked_no);
            }
        }

        //订单状态
        item.getOrderStatusCode();
        //=================处理地块上下架状态  已下架================================================
        if (StaticConst.LS_PULL_OFF.equals(item.getLandStatusCode())) {
            // Pulled-off land is dimmed to 40% opacity and labelled. The alpha is reset to 1
            // otherwise because the image view is reused across rows.
            imageView.setAlpha(0.4f);
            holper.getView(R.id.mycart_list_tv_down).setVisibility(View.VISIBLE);
        } else {
            imageView.setAlpha(1f);
            holper.getView(R.id.mycart_list_tv_down).setVisibility(View.GONE);
        }
        //按钮点中状态
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener replaces the previous one on every bind. A tap for which
                // ButtonUtil.isFastClick(500) returns true is ignored entirely, including the list
                // scan.
                if (!ButtonUtil.isFastClick(500)) {
                    if (isEdit) {
                        boolean itemIsEdit = item.isEdit();
                        if (!itemIsEdit) {
                            item.setEdit(true);
                            ivCheck.setImageResource(R.mipmap.ic_mycart_checked);
                        } else {
                            item.setEdit(false);
                            ivCheck.setImageResource(R.mipmap.ic_mycart_checked_no);
                        }
                    } else {
                        // Outside edit mode a pulled-off item cannot be selected: a tap always
                        // clears its checked flag and shows the unchecked icon.
                        if (!StaticConst.LS_PULL_OFF.equals(item.getLandStatusCode())) {
                            boolean itemIsChecked = item.isChecked();
                            if (itemIsChecked) {
                                item.setChecked(false);
                                ivCheck.setImageResource(R.mipmap.ic_mycart_checked_no);
                            } else {
                                ivCheck.setImageResource(R.mipmap.ic_mycart_checked);
                                item.setChecked(true);
                            }
                        }else{
                            item.setChecked(false);
                            ivCheck.setImageResource(R.mipmap.ic_mycart_checked_no);
                        }

                    }
                    // isEdit here is the adapter field read when the tap happens, not when the row
                    // was bound.
                    traverseList(isEdit);
                }
            }
        });
    }

    /**
     * 检查是否全部选中，并通过handler通知
     */
    private void traverseList(boolean isEdit) {
        // The messages in edit mode are 0 when some item is unmarked and 1 when all are marked;
        // otherwise they are 3 when some item is unchecked and 2 when all are checked. The scan
        // stops at the first unselected item. An empty list sends 1 or 2.
        if (handler == null || orderAndCartModels == null) {
            return;
        }
        for (int i = 0; i < orderAndCartModels.size(); i++) {
            if (isEdit) {
                if (!orderAndCartModels.get(i).isEdit()) {
                    handler.sendEmptyMessage(0);
                    return;
                }
            } else {
                if (!orderAndCartModels.get(i).isChecked()) {
                    handler.sendEmptyMessage(3);
                    return;
                }
            }
        }
        if (isEdit) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

}
