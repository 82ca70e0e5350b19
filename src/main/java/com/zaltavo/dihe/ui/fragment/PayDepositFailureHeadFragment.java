package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavo.dihe.R;

/**
 * 付定金失败时替换页面头部：states that the wallet payment failed and that another attempt or
 * payment method can be chosen below.
 */
public class PayDepositFailureHeadFragment extends Fragment {

    public static PayDepositFailureHeadFragment newstance() {
        return new PayDepositFailureHeadFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_pay_deposit_failure_head, container, false);
    }
}
