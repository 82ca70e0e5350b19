/*
 * Shows a two-level land-use category picker. The top list is a shared static landUseList with a
 * placeholder first, then StaticConst.landUseList. If the chosen entry has no id or no sub-list,
 * it is reported and the popup closes; otherwise its children, preceded by a placeholder, fill the
 * second list. The listener gets onSelectedLandUse(parent, parentIndex, childIndex), where
 * childIndex 0 means the child placeholder. setLandUseBaseVo restores check marks from an earlier
 * choice.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.LandUseAdapter;
import com.zaltavo.dihe.adapter.LandUseChildAdapter;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.model.SubListBaseModel;
import com.zaltavo.dihe.vo.LandUseBaseVo;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.StringUtils;

/*
* 土地分类选择弹窗
* */
public class SupplyLandUsePopupWindow implements View.OnClickListener ,AdapterView.OnItemClickListener{
    private Activity activity;
    private View view;
    private PopupWindow mPopupWindow;
    /**
     * Anchor under which showAsDropDown places the popup.
     */
    private View parent;
    private CloudPopupWindow.OnSelectorListener listener;

    private LandUseAdapter landUseAdapter;
    private LandUseChildAdapter landUseChildAdapter;

    //接受分类的数据
    public static ArrayList<LandUseBaseVo> landUseList = new ArrayList<>();
    /**
     * Refilled on each parent pick with subListBaseModel at index 0, followed by that parent's
     * sub_list.
     */
    public static ArrayList<SubListBaseModel> landUseChildList = new ArrayList<>();

    private LandUseBaseVo landUseBaseVo;
    private ListView lvLandUse,lvLandUseChild;
    /**
     * One placeholder instance, prepended to every child list; reset always unchecks it.
     */
    private SubListBaseModel subListBaseModel;
    //定义父项的position
    private int parentPosition = 0;

    public SupplyLandUsePopupWindow(Activity activity, View parent){
        this.activity = activity;
        this.parent = parent;
        makePopupWindows(activity);
    }

    public SupplyLandUsePopupWindow(Activity activity, View parent,View view){
        this.activity = activity;
        this.parent = parent;
        // When given, this view is dimmed while the popup shows; otherwise setWindowsBg does
        // nothing.
        this.view = view;
        makePopupWindows(activity);
    }

    public void makePopupWindows(Activity activity) {
        LayoutInflater lInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//自定义布局
        View v_popwindows = LayoutInflater.from(activity).inflate(R.layout.p_land_use, null);
        // 创建PopupWindow对象，指定宽度和高度
        mPopupWindow = new PopupWindow(v_popwindows);
        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // Integer arithmetic: screenH 1920 gives 1920 * 2 / 5 = 768 pixels.
        mPopupWindow.setHeight(AppContext.screenH * 2/5);
        initView(v_popwindows);
        mPopupWindow.setFocusable(true); // 取得焦点
        //注意    要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener != null){
                    listener.pWindClose();
                }
                setWindowsBg(1f);
            }
        });
    }

    public void showPopupWindow(){
        // Dims before showing; the dismiss listener restores alpha to 1.
        setWindowsBg(0.5f);
        initPopupWin();
    }

    private void initPopupWin() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int xPos = windowManager.getDefaultDisplay().getWidth() - mPopupWindow.getWidth();
        Rect frame = new Rect();
        //测量状态栏高度
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Drops directly below parent with no offset.
        mPopupWindow.showAsDropDown(parent);
    }

    //设置窗口透明度
    private void setWindowsBg(float alpha) {
        if(view != null)
            view.setAlpha(alpha);
    }

    private void initView(View v_popwindows) {
        lvLandUse = (ListView) v_popwindows.findViewById(R.id.popup_land_use);
        lvLandUseChild = (ListView) v_popwindows.findViewById(R.id.popup_land_use_child);

        lvLandUseChild.setOnItemClickListener(this);
        lvLandUse.setOnItemClickListener(this);
        //默认添加一个不限的选项
        landUseBaseVo = new LandUseBaseVo();
        landUseBaseVo.setName("不限");
        subListBaseModel = new SubListBaseModel();
        subListBaseModel.setName("不限");

        // Clearing first keeps repeated construction from stacking extra placeholders into the
        // static list.
        landUseList.clear();
        landUseList.add(landUseBaseVo);
        landUseList.addAll(StaticConst.landUseList);
        // The flags sit on the shared StaticConst entries, so marks from an earlier popup are
        // cleared here.
        reset(false);

        landUseAdapter = new LandUseAdapter(lvLandUseChild,landUseList,R.layout.f_wind_selector_address_item);
        lvLandUse.setAdapter(landUseAdapter);
        landUseChildAdapter = new LandUseChildAdapter(lvLandUse,landUseChildList, R.layout.f_wind_selector_address_item);
        lvLandUseChild.setAdapter(landUseChildAdapter);
    }

    //重置选择状态
    private void reset(boolean isChild){
        //默认关闭不限的选择状态
        subListBaseModel.setChecked(false);
        // With isChild true, parent flags are kept, so the chosen parent stays highlighted while
        // all children are unchecked.
        for(int i = 0;i<landUseList.size();i++){
            if(isChild == false){
                landUseList.get(i).setChecked(false);
            }
            if(landUseList.get(i).getSub_list() != null) {
                for (int j = 0; j < landUseList.get(i).getSub_list().size(); j++) {
                    landUseList.get(i).getSub_list().get(j).setChecked(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    //返回选择的结果
    public void setOnSelectorListener(CloudPopupWindow.OnSelectorListener listener){
        this.listener = listener;
    }


    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        switch (parentView.getId()){
            case R.id.popup_land_use:
                // Stored before any checks so that later child clicks report this parent.
                parentPosition = position;
                reset(false);
                landUseList.get(position).setChecked(true);
                landUseAdapter.notifyDataSetChanged();
                // The placeholder has no id, so picking it at row 0 reports (placeholder, 0, 0)
                // and closes the popup.
                if(landUseList.get(position) == null || StringUtils.isEmpty(landUseList.get(position).getId()) || landUseList.get(position).getSub_list() == null) {
                    if(listener != null){
                        listener.onSelectedLandUse(landUseList.get(position), position,0);
                    }
                    mPopupWindow.dismiss();
                }else{
                    // Otherwise the popup stays open and shows this parent's children.
                    landUseChildList.clear();
                    landUseChildList.add(subListBaseModel);
                    landUseChildList.addAll(landUseList.get(position).getSub_list());
                    landUseChildAdapter.notifyDataSetChanged();
                    lvLandUseChild.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.popup_land_use_child:
                reset(true);
                landUseChildList.get(position).setChecked(true);
                landUseChildAdapter.notifyDataSetChanged();
                if(listener != null){
                    // Child row n stands for sub_list index n - 1, and row 0 stands for the whole
                    // parent.
                    listener.onSelectedLandUse(landUseList.get(parentPosition), parentPosition,position);
                }
                mPopupWindow.dismiss();
            break;
        }
    }

    /**
     * With index 0 it checks the parent whose id matches and shows its children unchecked. With
     * index n > 0 it also checks the child whose id equals landUseBaseVo's sub_list entry n - 1;
     * for example, n = 2 compares against entry 1. A null argument unchecks everything and leaves
     * the child list contents as they are.
     */
    public void setLandUseBaseVo(LandUseBaseVo landUseBaseVo,int selectedLandUseChildIndex) {
        if(landUseBaseVo != null) {
            if (selectedLandUseChildIndex == 0) {
                for (int i = 0; i < landUseList.size(); i++) {
                    if (!StringUtils.isEmpty(landUseBaseVo.getId()) && landUseBaseVo.getId().equals(landUseList.get(i).getId())) {
                        landUseList.get(i).setChecked(true);
                        parentPosition = i;

                        if (landUseList.get(i).getSub_list() != null) {
                            for (int j = 0; j < landUseList.get(i).getSub_list().size(); j++) {
                                landUseList.get(i).getSub_list().get(j).setChecked(false);
                            }
                            landUseChildList.clear();
                            landUseChildList.add(subListBaseModel);
                            landUseChildList.addAll(landUseList.get(i).getSub_list());
                            landUseChildAdapter.notifyDataSetChanged();
                            lvLandUseChild.setVisibility(View.VISIBLE);
                        }
                    } else {
                        landUseList.get(i).setChecked(false);
                    }

                    // Clears every parent's child flags; the matched parent's children were
                    // already unchecked above.
                    if (landUseList.get(i) != null && landUseList.get(i).getSub_list() != null) {
                        for (int j = 0; j < landUseList.get(i).getSub_list().size(); j++) {
                            landUseList.get(i).getSub_list().get(j).setChecked(false);
                        }
                    }
                }
                return;
            }
            // Non-zero index path: only the matched parent's children are re-flagged here.
            for (int i = 0; i < landUseList.size(); i++) {
                if (!StringUtils.isEmpty(landUseBaseVo.getId()) && landUseBaseVo.getId().equals(landUseList.get(i).getId())) {
                    landUseList.get(i).setChecked(true);
                    parentPosition = i;

                    for (int j = 0; j < landUseList.get(i).getSub_list().size(); j++) {
                        if (!StringUtils.isEmpty(landUseBaseVo.getSub_list().get(selectedLandUseChildIndex - 1).getId()) && landUseBaseVo.getSub_list().get(selectedLandUseChildIndex - 1).getId().equals(landUseList.get(i).getSub_list().get(j).getId())) {
                            landUseList.get(i).getSub_list().get(j).setChecked(true);
                        } else {
                            landUseList.get(i).getSub_list().get(j).setChecked(false);
                        }
                    }
                    landUseChildList.clear();
                    landUseChildList.add(subListBaseModel);
                    landUseChildList.addAll(landUseList.get(i).getSub_list());
                    landUseChildAdapter.notifyDataSetChanged();
                    lvLandUseChild.setVisibility(View.VISIBLE);
                } else {
                    landUseList.get(i).setChecked(false);
                }
            }
        }else{
            for (int i = 0; i < landUseList.size(); i++) {
                if (landUseList.get(i).getSub_list() != null) {
                    for (int j = 0; j < landUseList.get(i).getSub_list().size(); j++) {
                        landUseList.get(i).getSub_list().get(j).setChecked(false);
                    }
                }
                landUseList.get(i).setChecked(false);
            }
        }
    }
}
