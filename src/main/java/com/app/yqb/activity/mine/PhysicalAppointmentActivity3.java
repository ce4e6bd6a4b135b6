/*
 * Shows the last step of a physical exam booking: actionStart packs the earlier choices into
 * Intent extras, processLogic reads them into fields and views, then findUserValidInfo fetches the
 * logged-in user's name, birth date and certificate details from the server. The confirm button
 * runs subsApply, which combines the extras with those fetched fields into one booking request and
 * will not send it until mCertNo has arrived. On a "0000" reply showMyDialog shows the booking
 * summary, and closing that dialog in any way returns to CouponListActivity and finishes this
 * screen. processLogic writes to the views found in findViewById, so it relies on running after
 * that hook.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.FindUserValidInfo;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.SubsApply;
import com.app.yqb.util.ButtonUtils;
import com.app.yqb.util.DateUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约体检3
 */
public class PhysicalAppointmentActivity3 extends BaseActivity {

    private TextView tvDepName;//门店
    private TextView tvShowSubsTime;//体检时间
    private TextView tvName;//姓名
    private TextView tvGender;//姓别
    private TextView tvMarriageStatus;//婚姻
    private TextView tvBirth;//生日
    private TextView tvCertNo;//证件
    private TextView tvConName;//联系人
    private TextView tvConPhone;//联系电话
    private TextView tvAddressFull;//地址

    private Button btnConfirm;//确认提交

    /**
     * Intent extra keys: actionStart writes each one and processLogic reads it back, so a key must
     * match in both places or the field arrives as null.
     */
    private static final String ADDRESS_ID = "addressId";

    private String addressId;

    private static final String MER_ID = "merId";
    private String mMerId;

    private static final String DEP_ID = "depId";
    private String mDepId;

    private static final String DEP_NAME = "mDepName";
    private String mDepName;

    private static final String MARRIAGE_STATUS = "marriageStatus";
    private String mMarriageStatus;

    private static final String SUBS_TIME = "subsTime";
    private String mSubsTime;

    private static final String SHOW_SUBS_TIME = "showSubsTime";
    private String mShowSubsTime;

    private static final String GENDER = "gender";
    private String mGender;

    private static final String COUPON_GEN_ID = "couponGenId";
    private String mCouponGenId;


    private static final String DEP_ADDRESS = "depAddress";
    private String mDepAddress;

    /**
     * The extra stored under this key is read into addressName, and it is only displayed, not
     * sent.
     */
    private static final String ADDRESS_FULL = "mAddressFull";
    private String addressName;

    /**
     * These two have no fields: processLogic puts their values straight into the views, and
     * subsApply does not send them.
     */
    private static final String CON_NAME = "mConName";
    private static final String CON_PHONE = "mConPhone";

    /**
     * Filled only by the findUserValidInfo response and null until it arrives; subsApply checks
     * only mCertNo before sending all four.
     */
    private String mName;
    private String mCertNo;
    private String mCertType;
    private String mBirth;

    /**
     * All thirteen values are plain Strings passed by position, so swapping two arguments still
     * compiles but puts them under the wrong keys; a null argument comes back as null from
     * getStringExtra.
     */
    public static void actionStart(Context context, String mSubsTime, String mShowSubsTime,
                                   String mMerId, String mDepName, String mDepAddress,
                                   String mDepId, String mMarriageStatus, String gender,
                                   String couponGenId, String addressId, String mConName,
                                   String mConPhone, String mAddressFull) {
        Intent intent = new Intent(context, PhysicalAppointmentActivity3.class);
        intent.putExtra(SUBS_TIME, mSubsTime);
        intent.putExtra(SHOW_SUBS_TIME, mShowSubsTime);
        intent.putExtra(MER_ID, mMerId);
        intent.putExtra(DEP_NAME, mDepName);
        intent.putExtra(DEP_ADDRESS, mDepAddress);
        intent.putExtra(DEP_ID, mDepId);
        intent.putExtra(MARRIAGE_STATUS, mMarriageStatus);
        intent.putExtra(GENDER, gender);
        intent.putExtra(COUPON_GEN_ID, couponGenId);
        intent.putExtra(ADDRESS_ID, addressId);
        intent.putExtra(CON_NAME, mConName);
        intent.putExtra(CON_PHONE, mConPhone);
        intent.putExtra(ADDRESS_FULL, mAddressFull);
        context.startActivity(intent);
    }


    /**
     * Created anew on each successful submit; the close button and the dismiss listener act on
     * this reference.
     */
    private AlertDialog myDialog;//提示框

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_physical_appointment3);
        setTitleTv("确认订单信息");
    }

    @Override
    protected void findViewById() {
        tvDepName = (TextView) findViewById(R.id.tv_physical_appointment3_depName);
        tvShowSubsTime = (TextView) findViewById(R.id.tv_physical_appointment3_showSubsTime);
        tvName = (TextView) findViewById(R.id.tv_physical_appointment3_name);
        tvGender = (TextView) findViewById(R.id.tv_physical_appointment3_gender);
        tvMarriageStatus = (TextView) findViewById(R.id.tv_physical_appointment3_marriageStatus);
        tvBirth = (TextView) findViewById(R.id.tv_physical_appointment3_birth);
        tvCertNo = (TextView) findViewById(R.id.tv_physical_appointment3_certNo);
        tvConName = (TextView) findViewById(R.id.tv_physical_appointment3_conName);
        tvConPhone = (TextView) findViewById(R.id.tv_physical_appointment3_conPhone);
        tvAddressFull = (TextView) findViewById(R.id.tv_physical_appointment3_address);
        btnConfirm = (Button) findViewById(R.id.btn_physical_appointment3_confirm);

    }

    @Override
    protected void setListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subsApply();
            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        mSubsTime = intent.getStringExtra(SUBS_TIME);
        mShowSubsTime = intent.getStringExtra(SHOW_SUBS_TIME);
        mDepName = intent.getStringExtra(DEP_NAME);
        mDepAddress = intent.getStringExtra(DEP_ADDRESS);
        mMerId = intent.getStringExtra(MER_ID);
        mDepId = intent.getStringExtra(DEP_ID);
        mMarriageStatus = intent.getStringExtra(MARRIAGE_STATUS);
        String gender = intent.getStringExtra(GENDER);
        mGender = gender;
        mCouponGenId = intent.getStringExtra(COUPON_GEN_ID);
        addressId = intent.getStringExtra(ADDRESS_ID);
        // The full address extra is kept as addressName, while addressId is what goes to the
        // server.
        addressName = intent.getStringExtra(ADDRESS_FULL);

        // Marriage status is shown only when gender is "2"; for "1" or any other value
        // tvMarriageStatus keeps its layout text, though mMarriageStatus is still sent in
        // subsApply.
        if ("1".equals(gender)) {//性别是1.男
            tvGender.setText("男");
        } else if ("2".equals(gender)) {//性别是2.女
            tvGender.setText("女");
            if ("1".equals(mMarriageStatus)) {//婚姻是1.已婚
                tvMarriageStatus.setText("已婚");
            } else if ("2".equals(mMarriageStatus)) {//婚姻是2.未婚
                tvMarriageStatus.setText("未婚");
            }
        }

        tvDepName.setText(mDepName);
        tvShowSubsTime.setText(mShowSubsTime);
        tvConName.setText(intent.getStringExtra(CON_NAME));
        tvConPhone.setText(intent.getStringExtra(CON_PHONE));
        tvAddressFull.setText(addressName);

        //获取个人体检信息
        findUserValidInfo();

    }


    /**
     * show() is called before the window gets its size and custom layout because AlertDialog
     * installs its own content when first shown, which would replace a layout set earlier.
     */
    private void showMyDialog(String tel) {
        myDialog = new AlertDialog.Builder(mActivity).create();
        myDialog.show();
        // Tapping outside also dismisses, and through the dismiss listener below that leaves this
        // screen too.
        myDialog.setCanceledOnTouchOutside(true);
        Window window = myDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.mine_dialog_physical_appointment3_success);

        TextView tvShowSubsTime = (TextView) window.findViewById(R.id.tv_physical_appointment3_dialog_showSubsTime);
        tvShowSubsTime.setText(mShowSubsTime);

        TextView tvDepName = (TextView) window.findViewById(R.id.tv_physical_appointment3_dialog_depName);
        tvDepName.setText(mDepName);

        TextView tvAddress = (TextView) window.findViewById(R.id.tv_physical_appointment3_dialog_address);
        tvAddress.setText(mDepAddress);

        final ImageView imageView = (ImageView) window.findViewById(R.id.tv_physical_appointment3_dialog_x);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        TextView tvTel = (TextView) window.findViewById(R.id.tv_physical_appointment3_dialog_tel);
        // tel is the bookMobile value from the booking reply; if it is null, Java string
        // concatenation shows the text "null".
        tvTel.setText("5.服务热线：" + tel);


        // Every way of closing, whether the X image, an outside tap or back, ends in
        // finishActivity, so the user cannot stay on this screen after a successful booking.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finishActivity();
            }
        });
    }


    /**
     * 提交预约
     */
    private void subsApply() {
        // When ButtonUtils.isFastClick(2000) reports a quick repeat tap, the click is dropped, so
        // one press does not send the booking twice.
        if (ButtonUtils.isFastClick(2000)) {
            return;
        }
        if (TextUtils.isEmpty(mSubsTime)) {
            Toast.makeText(mActivity, "请选择日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mDepId)) {
            Toast.makeText(mActivity, "请选择门店", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty mCertNo means the findUserValidInfo reply has not arrived or had no result, so
        // the identity fields are missing.
        if (TextUtils.isEmpty(mCertNo)) {//个人信息尚未取到
            Toast.makeText(mActivity, "未获取到个人信息", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> parmas = new HashMap<>();
        parmas.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        parmas.put(getString(R.string.subs_apply_merId), mMerId);
        parmas.put(getString(R.string.subs_apply_depId), mDepId);
        parmas.put(getString(R.string.subs_apply_bookType), "02");
        parmas.put(getString(R.string.subs_apply_couponGenId), mCouponGenId);
        parmas.put(getString(R.string.subs_apply_addressId), addressId);
        parmas.put(getString(R.string.subs_apply_marriageStatus), mMarriageStatus);
        // Start and end are the same value: the chosen mSubsTime with six zeros appended, so a
        // value X is sent as X000000 in both.
        parmas.put(getString(R.string.subs_apply_bookStartTime), mSubsTime + "000000");
        parmas.put(getString(R.string.subs_apply_bookEndTime), mSubsTime + "000000");
        parmas.put(getString(R.string.subs_apply_userName), mName);
        parmas.put(getString(R.string.subs_apply_gender), mGender);
        parmas.put(getString(R.string.subs_apply_certType), mCertType);
        parmas.put(getString(R.string.subs_apply_certNo), mCertNo);
        parmas.put(getString(R.string.subs_apply_birth), mBirth);
        // This request uses interface version "1.1", while findUserValidInfo asks with "1.0".
        parmas.put(getString(R.string.version), "1.1");
        getDataFromServer(getString(R.string.subs_apply), parmas, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // isSuccess is not checked; a reply that parses to null shows nothing, and any
                // code other than "0000" shows the server's resultDesc in a toast.
                SubsApply subsApply = JsonTools.jsonObj(response, SubsApply.class);
                if (subsApply != null) {
                    if ("0000".equals(subsApply.getResultCode())) {
                        showMyDialog(subsApply.getBookMobile());
                    } else {
                        Toast.makeText(mActivity, subsApply.getResultDesc(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * 个人体检信息查询接口
     */
    private void findUserValidInfo() {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
        params.put(getString(R.string.version), "1.0");
        getDataFromServer(getString(R.string.find_user_valid_info), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // If parsing fails or result is null, the four fields stay null and a later
                // confirm tap only gets the "未获取到个人信息" toast.
                FindUserValidInfo findUserValidInfo = JsonTools.jsonObj(response, FindUserValidInfo.class);
                if (findUserValidInfo != null) {
                    FindUserValidInfo.ResultEntity resultEntity = findUserValidInfo.getResult();
                    if (resultEntity != null) {
                        mName = resultEntity.getUserName();
                        mBirth = resultEntity.getBirth();
                        mCertType = resultEntity.getCertType();
                        mCertNo = resultEntity.getCertNo();

                        tvName.setText(mName);
                        // Only the displayed birth date goes through DateUtil.formatDate; mBirth
                        // is sent in its raw form.
                        tvBirth.setText(DateUtil.formatDate(mBirth));
                        // The view shows StringUtil.getMaskStr(mCertNo, 8, 9), while subsApply
                        // sends the full unmasked mCertNo.
                        tvCertNo.setText(StringUtil.getMaskStr(mCertNo, 8, 9));
                    }
                }
            }
        });
    }


    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing CouponListActivity, such as
     * the earlier booking steps, and finish() then closes this one as well.
     */
    private void finishActivity() {
        Intent intent = new Intent(mActivity, CouponListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }

}
