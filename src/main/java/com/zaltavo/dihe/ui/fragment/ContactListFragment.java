/*
 * Shows the logged-in user's service contacts in a pull-to-refresh list and lets the user delete
 * one, mark one as default, or open the add page. Every resume, pull gesture, successful delete
 * and successful default change calls getContactListData, which posts the user id and lets
 * contactListCallback replace the contents of contactModels. contactOption is handed to
 * ContactListAdapter, so the row actions call back into delContact and setDefault. When the
 * fragment is opened with any arguments it acts as a chooser, and tapping a row returns that
 * ContactModel to the calling activity under ADDRESS_RESULT_BUNDLE. Each request first checks the
 * stored login and, without one, opens the login page and closes this one.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ContactListAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.ContactModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.ContactListParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.vo.ContactListVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.SweetAlertDialog;
import com.zaltavo.dihe.widget.listview.FooterLoadingLayout;
import com.zaltavo.dihe.widget.listview.PullToRefreshBase;
import com.zaltavo.dihe.widget.listview.PullToRefreshList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class ContactListFragment extends SupportFragment {
    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_tv_menu, click = true)
    TextView tvMenu;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;

    public static final String TAG = "ContactListFragment";

    /**
     * Not bound by annotation. listViewPreference takes it from mRefreshLayout, and
     * contactListCallback needs it set before the first response arrives.
     */
    ListView lvContact;

    @BindView(id = R.id.contact_lv)
    private PullToRefreshList mRefreshLayout;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * The adapter is built on this same list object, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private List<ContactModel> contactModels = new ArrayList<ContactModel>();
    private ContactListAdapter contactListAdapter;
    /**
     * True when the fragment received any arguments bundle, whatever that bundle contains.
     */
    private boolean isConfirm;
    /**
     * Extra key for the chosen contact in the activity result; the back button also uses it to
     * send null.
     */
    public static final String ADDRESS_RESULT_BUNDLE = "contactModel";
    Bundle bundle = null;
    /**
     * Shared by the list, delete and default requests.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);

    /**
     * After a delete succeeds, the list is fetched again so the removed row disappears.
     */
    HttpCallBack hcContactDel = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            getContactListData();
        }
    };

    /**
     * The list is cleared before the new data is added, so the screen shows only what the server
     * returned in this response. If parsing gives null, the list and the empty layout are left as
     * they were.
     */
    HttpCallBack contactListCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ContactListVo> contactListParser = new ContactListParser();
            ContactListVo contactListVo = contactListParser.parseJSON(t);
            if (contactListVo != null) {
                contactModels.clear();
                List<ContactModel> contacts = contactListVo.getInfo();
                if (contacts != null) {
                    contactModels.addAll(contacts);
                }
                if (contactModels != null && contactModels.size() > 0) {
                    mEmptyLayout.setErrorType(2);
                    mEmptyLayout.setVisibility(View.GONE);
                    // The adapter is created on the first non-empty response and bound to
                    // contactModels itself; later responses only refill that list and notify the
                    // adapter.
                    if (contactListAdapter == null) {
                        contactListAdapter = new ContactListAdapter(lvContact, contactModels, R.layout.f_contact_list_item, getActivity(), contactOption);
                        lvContact.setAdapter(contactListAdapter);
                    } else {
                        contactListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // the list was emptied above, so the adapter has to be told
                    if (contactListAdapter != null) {
                        contactListAdapter.notifyDataSetChanged();
                    }
                    mEmptyLayout.setErrorType(3);
                    mEmptyLayout.setErrorMessage("没有任何东西在这里！");
                }
            }
            // The list request carries only userId and returns every contact at once, so after any
            // successful reply there is nothing more to load and pull-up loading is switched off.
            mRefreshLayout.setHasMoreData(false);
            mRefreshLayout.setPullLoadEnabled(false);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A page left before the failure arrived shows nothing.
            if (getActivity() == null) {
                return;
            }
            ViewInject.toast(getString(R.string.network_request_failed));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both pull states are completed because either gesture may have started this request,
            // and onFinish runs after both success and failure.
            mRefreshLayout.onPullDownRefreshComplete();
            mRefreshLayout.onPullUpRefreshComplete();
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.f_contact_list, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("服务联系信息管理");
        tvMenu.setText(R.string.add);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isConfirm = true;
        } else {
            isConfirm = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Reloading on every resume means a contact added on the add page shows up when the user
        // comes back.
        getContactListData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Posts the user id to the list endpoint, with the reply handled by contactListCallback.
     * Without a login the page is replaced by the login screen.
     */
    private void getContactListData() {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("userId", loginInfoBean.getUserId());

            HttpParams contactPH = KJHttpConnectionNew.initJParams("/api/account/getContactList.do", paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, "/api/account/getContactList.do", contactListCallback, true, false);
        } else {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    /**
     * Marks contactId as the default by sending isDefault "1", then reloads the list on success so
     * the rows show the new default.
     */
    private void setContactDefault(String contactId){
        final ShowDialogUtil showDialogUtil = new ShowDialogUtil(getActivity());
        // The progress dialog is dismissed when the request finishes, after success or failure, or
        // before the login page opens.
        showDialogUtil.showDialog("设置中...", 5);

        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            //拼接参数
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("userId", loginInfoBean.getUserId());
            paramsMap.put("contactId", contactId);
            paramsMap.put("isDefault", "1");

            HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_CONTACT_DEFAULT, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_CONTACT_DEFAULT, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    getContactListData();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    showDialogUtil.dismiss();
                }
            }, true, false);
        } else {
            showDialogUtil.dismiss();
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    /**
     * Passed to the ContactListAdapter created in contactListCallback; the adapter calls these
     * methods with the id of the contact in a row.
     */
    private ContactListAdapter.ContactOption contactOption = new ContactListAdapter.ContactOption() {
        @Override
        public void delContact(final String id) {
            // The delete is sent only from the confirm button; id is final so the click listener
            // can use it.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), 3);
            sweetAlertDialog.setTitleText("是否删除?");
            sweetAlertDialog.setConfirmText("确定");
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    delOption(id);
                    sweetAlertDialog.dismiss();
                }
            });
            sweetAlertDialog.setCancelText("取消");
            sweetAlertDialog.show();
        }

        @Override
        public void setDefault(String id) {
            setContactDefault(id);
        }
    };

    /**
     * Posts userId and contactId to the delete endpoint, and hcContactDel reloads the list
     * afterwards.
     */
    private void delOption(String contactId){
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        if (loginInfoBean != null) {
            Map<String, String> paramsMap = new HashMap<String, String>();

            paramsMap.put("userId", loginInfoBean.getUserId());
            paramsMap.put("contactId", contactId);

            HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_CONTACT_DEL, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_CONTACT_DEL, hcContactDel, true, false);
        } else {
            BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        listViewPreference();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                // With no contacts loaded, the caller gets RESULT_OK with a null contact under
                // ADDRESS_RESULT_BUNDLE, so it learns that no contact is available.
                if (contactModels.size() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ADDRESS_RESULT_BUNDLE, null);
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    getActivity().finish();
                }
                getActivity().finish();
                break;
            case R.id.title_bar_tv_menu:
                // The add page opens only for a logged-in user; otherwise this click does nothing.
                if(DbHelper.isLogin(getActivity())) {
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.CONTACT_ADD);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called from initWidget. It takes lvContact from the refresh layout, removes overscroll
     * effects and margins, and wires the item and refresh listeners.
     */
    private void listViewPreference() {
        lvContact = mRefreshLayout.getRefreshView();
        lvContact.setDividerHeight(1);
        lvContact.setOverscrollFooter(null);
        lvContact.setOverscrollHeader(null);
        FrameLayout.LayoutParams lyp = (FrameLayout.LayoutParams) lvContact
                .getLayoutParams();
        lyp.setMargins(0, 0, 0, 0);
        lvContact.setLayoutParams(lyp);
        lvContact.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // Pull-up loading starts enabled and is turned off by the first successful list response.
        mRefreshLayout.setPullLoadEnabled(true);
        ((FooterLoadingLayout) mRefreshLayout.getFooterLoadingLayout())
                .setNoMoreDataText(getString(R.string.load_succeed));

        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only chooser mode returns a contact, and position is used directly as the index
                // into contactModels.
                if (isConfirm) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ADDRESS_RESULT_BUNDLE, (Serializable) contactModels.get(position));
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    getActivity().finish();
                }
            }
        });

        // Pulling down and pulling up both refetch the whole list, because the request has no
        // paging.
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getContactListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getContactListData();
            }
        });
    }
}
