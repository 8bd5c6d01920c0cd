/*
 * Address form that returns its four fields to the caller. The confirm button puts the trimmed
 * name, phone, address and postal code into an Intent and finishes with RESULT_OK. The back arrow
 * finishes without setting a result, so the caller gets the default RESULT_CANCELED. No field is
 * validated, so empty values are returned as they are.
 */
package com.mb.mombo.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;

/**
 * 填写收货地址：returns consignee, phone, address and postal to the caller with RESULT_OK.
 */
public class InputAddressActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields from the ids, and they stay null until binding has run.
     */
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_postal)
    EditText edtPostal;
    @BindView(R.id.edt_address)
    EditText edtAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_address;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @OnClick({R.id.iv_title_left, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_confirm:
                // Every value is trimmed, so a field holding only spaces comes back as an empty
                // string under its key.
                Intent intent = new Intent();
                intent.putExtra("consignee", edtName.getText().toString().trim());
                intent.putExtra("phone", edtPhone.getText().toString().trim());
                intent.putExtra("address", edtAddress.getText().toString().trim());
                intent.putExtra("postal", edtPostal.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
