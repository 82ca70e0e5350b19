/*
 * Binds one saved contact address per row, filling name, phone, address and a default-address
 * marker from a ContactModel. Default, delete and edit taps are passed out: default and delete go
 * to the ContactOption callback supplied by the owning screen, and edit opens the contact-add page
 * with the model. Each click acts only when ButtonUtil.isFastClick(500) returns false.
 */
package com.zaltavo.dihe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.model.ContactModel;
import com.zaltavo.dihe.utils.ButtonUtil;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class ContactListAdapter extends KJAdapter<ContactModel> {
    private final String TAG = "ContactListAdapter";

    private Context context;
    /**
     * Callback set by the constructor and invoked from the click listeners; it must be non-null
     * before any default or delete tap.
     */
    ContactOption contactOption;
    public interface ContactOption{
        void setDefault(String mId);
        void delContact(String mId);
    }

    public ContactListAdapter(AbsListView view, List<ContactModel> contactModels, int itemLayoutId,Context context,ContactOption contactOption) {
        super(view, contactModels, itemLayoutId);
        this.context=context;
        this.contactOption=contactOption;
    }

    /**
     * Three-quarters of w in integer arithmetic, since w*3/4 is evaluated as int before widening
     * to double; for example, w=10 gives 30/4 = 7, returned as 7.
     */
    public int scaleH(int w){
        double mh = w*3/4;
        return (int)mh;
    }

    @Override
    public void convert(AdapterHolder holper, final ContactModel item,boolean isScrolling, int postion) {
        // Each text field is set on every bind, falling back to an empty string, so a recycled row
        // never shows the previous contact's values.
        if (!StringUtils.isEmpty(item.getConsignee())) {
            holper.setText(R.id.contact_list_item_tv_name, item.getConsignee());
        } else {
            holper.setText(R.id.contact_list_item_tv_name, "");
        }
        if (!StringUtils.isEmpty(item.getTelephone())) {
            holper.setText(R.id.contact_list_item_tv_tel, item.getTelephone());
        } else {
            holper.setText(R.id.contact_list_item_tv_tel, "");
        }
        // The address line is the area name directly followed by the street address, and it is
        // shown only when the street address is non-empty; an empty address blanks the whole line
        // even when an area name exists.
        if (!StringUtils.isEmpty(item.getAddress())) {
            holper.setText(R.id.contact_list_item_tv_address, item.getAreaName()+item.getAddress());
        } else {
            holper.setText(R.id.contact_list_item_tv_address, "");
        }
        // getIsDefault must be non-null, or equals throws NullPointerException. "1" shows the
        // checked icon with the "default address" label; any other value shows the unchecked icon
        // with the "set as default" prompt.
        if (item.getIsDefault().equals("1")){
            holper.setImageResource(R.id.contact_list_item_iv_isdefault,R.mipmap.ic_contact_item_true);
            holper.setText(R.id.contact_list_item_tv_isdefault,"默认地址");
        }else {
            holper.setImageResource(R.id.contact_list_item_iv_isdefault,R.mipmap.ic_contact_item_false);
            holper.setText(R.id.contact_list_item_tv_isdefault,"设为默认");
        }
        TextView tvSetAddressDefault= holper.getView(R.id.contact_list_item_tv_isdefault);
        // The label and the icon both request setDefault with the same contact id, so either can
        // be tapped; this also happens on a row that is already the default.
        tvSetAddressDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastClick(500)){
                    contactOption.setDefault(item.getContactId());
                }
            }
        });
        ImageView ivSetAddressDefault= holper.getView(R.id.contact_list_item_iv_isdefault);
        ivSetAddressDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastClick(500)){
                    contactOption.setDefault(item.getContactId());
                }
            }
        });
        TextView tvDel= holper.getView(R.id.contact_list_item_tv_del);
        // Deletion is left entirely to the ContactOption owner; the adapter does not remove the
        // item from its own list.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastClick(500)){
                    contactOption.delContact(item.getContactId());
                }
            }
        });
        TextView tvEdit= holper.getView(R.id.contact_list_item_tv_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtil.isFastClick(500)){
                    // The edit page receives isEdit=true and the whole ContactModel serialized
                    // under "contactModel", so it can prefill the form.
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isEdit",true);
                    bundle.putSerializable("contactModel", item);
                    BaseSimpleActivity.postShowWith(context, SimpleBackPage.CONTACT_ADD,bundle);
                }
            }
        });

    }

}
