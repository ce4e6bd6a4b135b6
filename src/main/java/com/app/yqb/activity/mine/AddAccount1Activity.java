/*
 * Collects a card number and a card type, then opens the matching second step of adding an
 * account, passing only the number along. The spinner listener keeps cardType in step with the
 * chosen entry. The next button checks the number first, then the type, and then dispatches on
 * cardType.
 */
package com.app.yqb.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.app.yqb.util.ToastUtils;
import com.app.yqb.util.ValidateUtil;

/**
 * Description:添加自费账户，输入卡号并选择卡类型
 */
public class AddAccount1Activity extends BaseActivity {

    private EditText cardNoEt;
    private Button nextBtn;
    private Spinner spCardType;
    /**
     * Index 0 is a placeholder prompt and indexes 1 and 2 are the two real types. Both listeners
     * compare against these same array entries, so reordering the array changes which screen each
     * choice opens.
     */
    private  String[] cardTypes = {"选择卡类型", "储蓄卡", "信用卡"};
    /**
     * Null until the spinner reports a selection and an empty string when the placeholder is
     * chosen; otherwise it is the same object as cardTypes[1] or cardTypes[2].
     */
    private String cardType;

    @Override
    protected void processLogic() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_addaccount1);
        setTitleTv("添加自费账户");
    }

    @Override
    protected void findViewById() {
        spCardType = (Spinner) findViewById(R.id.sp_addAccount1_cardType);
        nextBtn = (Button) findViewById(R.id.addaccount1_next_btn);
        cardNoEt = (EditText) findViewById(R.id.addaccount1_account_et);
        ArrayAdapter<String> spCardTypeAdapter = new ArrayAdapter<String>(mActivity,
                R.layout.item_spinner, cardTypes);
        spCardType.setAdapter(spCardTypeAdapter);
        // Starts on the placeholder so that no real type is preselected.
        spCardType.setSelection(0,true);
    }

    @Override
    protected void setListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证输入卡号
                String cardNo = cardNoEt.getText().toString().trim();
                if (!ValidateUtil.isBankCard(cardNo)){
                    Toast.makeText(AddAccount1Activity.this,"请输入正确卡号",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(cardType)){
                    ToastUtils.showToast(mActivity,"请选择卡类型");
                }else if (cardTypes[1].equals(cardType)){//储蓄卡
                    AddAccount2DebitCardActivity.actionStart(mActivity,cardNo);
                }else if (cardTypes[2].equals(cardType)){//信用卡
                    AddAccount2CreditCardActivity.actionStart(mActivity,cardNo);
                }
            }
        });

        spCardType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String typeStr = (String) spCardType.getItemAtPosition(position);
                // Choosing the placeholder clears any earlier type, so going back to it blocks the
                // next button again.
                if (cardTypes[0].equals(typeStr)){
                    cardType = "";
                }else if (cardTypes[1].equals(typeStr)){
                    cardType = cardTypes[1];
                }else if (cardTypes[2].equals(typeStr)){
                    cardType = cardTypes[2];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

}
