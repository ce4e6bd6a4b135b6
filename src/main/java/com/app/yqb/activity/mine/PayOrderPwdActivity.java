/*
 * Shows an order's merchant and amount, splits its payment between two accounts and sends the
 * payment requests. processLogic reads the order and accounts from the intent. payOrderLogic then
 * either sets up the whole amount for accInfoList2 or, when accInfoList1 exists, calls
 * PolicyAdjust, which fetches adjustAmt from the server and sets difference to the order amount
 * minus adjustAmt. These values decide which sections, the password keyboard and the OK button
 * appear; OK calls orderShangbaoPay when isShangbao is set and orderZifei otherwise. A successful
 * orderZifei reveals an SMS panel that feeds orderPayzifei, which can finish with
 * orderShangbaoPay(true); accounts picked in PaymentModeSelectActivity come back through
 * onActivityResult and repeat the same decision.
 */
package com.app.yqb.activity.mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.home.ScanCodeActivity;
import com.c1.yqb.bean.GetUserAccountList_AccInfoList;
import com.c1.yqb.bean.MyAPP;
import com.c1.yqb.bean.PayOrder;
import com.c1.yqb.bean.PolicyAdjust;
import com.c1.yqb.bean.QuerySingleOrder;
import com.app.yqb.util.AmountUtils;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.DESedeUtils;
import com.app.yqb.util.DialogUtil;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.KeyboardUtil;
import com.app.yqb.util.Logger;
import com.app.yqb.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码界面
 */
public class PayOrderPwdActivity extends BaseActivity {

	private Button cancelBtn;

	private Button okBtn;

	private RelativeLayout backgoundLayout;

	private TextView merNickTv;

	private TextView ordAmtTv;

	private LinearLayout zfLayout;

	/**
	 * Request code for PaymentModeSelectActivity; onActivityResult acts only on this code.
	 */
	private static final int REQUEST = 1;

	private LinearLayout sbLayout;

	private TextView zfAccNameTv;

	/**
	 * True when the chosen account's flag is "1" and its timelySfpAmt covers the amount; then the
	 * hint and button row show instead of the keyboard, and the 6-character password check is
	 * skipped.
	 */
	private boolean sfpFlag = false;

	private TextView sbAccNameTv;

	private TextView sbAdjustamt_Tv;

	private RelativeLayout animShowRel;

	private QuerySingleOrder singleOrder;

	private GetUserAccountList_AccInfoList accInfoList1;

	private GetUserAccountList_AccInfoList accInfoList2;

	/**
	 * Set only when difference is 0; decides whether OK calls orderShangbaoPay or orderZifei.
	 */
	private boolean isShangbao = false;

	/**
	 * Extra names under which setListener passes the order and account data to
	 * PaymentModeSelectActivity.
	 */
	public static final String KEY_OrdDate = "OrdDate";

	public static final String KEY_OrdSeq = "OrdSeq";

	public static final String KEY_accId1 = "accId1";

	public static final String KEY_ACC1SELECT = "ACC1SELECT";

	public static final String KEY_accId2 = "accId2";

	public static final String KEY_ACC2SELECT = "ACC2SELECT";

	private LinearLayout accNameLayout;

	private TextView tishiTv;

	/**
	 * Single dialog shared by the loading and paying states; see showProgress2Dialog.
	 */
	private ProgressDialog progressDialog2;

	private String gateId;

	private String fromClassName;

	/**
	 * Order amount minus adjustAmt; the amount sent in both accInfoList2 requests.
	 */
	private int difference;

	private AlertDialog myDialog;
	
	private KeyboardUtil keyBoard;

	private KeyboardView keyboardView;
	
	private LinearLayout btnLayout;
	
	LinearLayout layout_input;
	//支付密码
	private String pwd;
	/**
	 * 理赔金额
	 */
	private int adjustAmt;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to REQUEST is handled. Both account fields are replaced by what
		// the picker returned (a missing key gives null from getParcelable), and then the screen
		// is reset and rebuilt from them.
		if (requestCode == REQUEST && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				accInfoList1 = bundle.getParcelable("GetUserAccountList_AccInfoList1");
				accInfoList2 = bundle.getParcelable("GetUserAccountList_AccInfoList2");
				Logger.v(accInfoList1+"==="+accInfoList2);
			}

			initParameter();
			payOrderLogic();
		}
	}

	@Override
	protected void processLogic() {
		// The keyboard reports a finished entry here. Storing it in pwd and clicking OK only while
		// OK is enabled starts the payment as soon as input is complete, and does nothing while no
		// payable account has been set up.
		keyBoard = new KeyboardUtil(PayOrderPwdActivity.this, this, layout_input, new KeyboardUtil.InputFinishListener() {

			@Override
			public void inputHasOver(String onceInput) {
				//支付密码
				pwd = onceInput;
				if(okBtn.isEnabled()){
					okBtn.performClick();
				}
                
			}
		});
		// getIntent
		Intent intent = getIntent();
		// Order, accounts, gate and caller name all come from the extras; with no extras the
		// fields keep their current values.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			singleOrder = bundle.getParcelable("SingleOrder");
			accInfoList1 = bundle.getParcelable("GetUserAccountList_AccInfoList1");
			accInfoList2 = bundle.getParcelable("GetUserAccountList_AccInfoList2");
			gateId = bundle.getString("KEY_GATEID");
			fromClassName = bundle.getString("className");
		}
		// A caller named ScanCodeActivity gets a white background here; in myResult and on payment
		// success it is also sent on to other screens instead of receiving a result.
		if(ScanCodeActivity.TAG.equals(fromClassName)){
			backgoundLayout.setBackgroundColor(Color.WHITE);
		}
		if (gateId == null) {
			gateId = "0001";
		}
		if (singleOrder != null) {
			merNickTv.setText(singleOrder.getMerNick());
			try {
				// The amount text is built with AmountUtils.changeF2Y; an exception there only
				// leaves the amount view unchanged.
				ordAmtTv.setText("￥：" + AmountUtils.changeF2Y(singleOrder.getOrdAmt()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reset runs before the decision so that views and flags from an earlier pass don't carry
		// into the new one.
		initParameter();
		payOrderLogic();
		
	}


	/**
	 * 缺省值
	 */
	private void initParameter() {
		// Puts every flag, amount and section back to hidden and disabled. Later branches mostly
		// switch views on, so a path that enables nothing leaves OK gray and disabled.
		difference = 0;
		sfpFlag = false;
		isShangbao = false;
		//理赔金额
		adjustAmt = 0;
		sbLayout.setVisibility(View.GONE);
		zfLayout.setVisibility(View.GONE);
		layout_input.setVisibility(View.GONE);
		keyboardView.setVisibility(View.INVISIBLE);
		tishiTv.setVisibility(View.INVISIBLE);
		okBtn.setEnabled(false);
		okBtn.setBackgroundResource(R.drawable.ok_btn_gray);
		sbAccNameTv.setText("");
		sbAdjustamt_Tv.setText("");
		zfAccNameTv.setText("");
	}

	private void payOrderLogic() {
		// With no accInfoList1 the whole order goes to accInfoList2: difference becomes the full
		// order amount, and sfpFlag is true only when accInfoList2's flag is "1" and its
		// timelySfpAmt covers that amount (for example 1500 against an order of 1200). With
		// accInfoList1 present the work moves to PolicyAdjust.
		if (accInfoList1 == null) {
			doAnimation(mActivity, animShowRel, R.anim.payorderpwd_show_anim);
			if (accInfoList2 == null) {
				// Neither account: only a toast is shown and OK stays disabled.
				Toast.makeText(mActivity, "没有找到账户，请添加账户", Toast.LENGTH_SHORT).show();
			} else {
				difference = Integer.parseInt(singleOrder.getOrdAmt());
				if ("1".equals(accInfoList2.getSfpFlag())) {
					if (Integer.parseInt(accInfoList2.getTimelySfpAmt()) >= Integer.parseInt(singleOrder.getOrdAmt())) {
						sfpFlag = true;
					} else {
						sfpFlag = false;
					}
				} else {
					sfpFlag = false;
				}
				if (sfpFlag) {
					tishiTv.setVisibility(View.VISIBLE);
					btnLayout.setVisibility(View.VISIBLE);
				}else{
					layout_input.setVisibility(View.VISIBLE);
					keyboardView.setVisibility(View.VISIBLE);
					btnLayout.setVisibility(View.GONE);
				}
				zfLayout.setVisibility(View.VISIBLE);
				zfAccNameTv.setText(accInfoList2.getAccName());
				okBtn.setEnabled(true);
				okBtn.setBackgroundResource(R.drawable.ok_btn);
			}
		} else {
			// 理算
			PolicyAdjust();
		}
	}

	private void PolicyAdjust() {
		// Calls the adjust service with accInfoList1's id and the order date and sequence. The
		// loading dialog is closed by runnable, which polls isLoadLayout. The animation only
		// starts in the response callback and sets isLoadLayout when it ends, so the dialog stays
		// up until the reply has arrived and the panel has animated in.
		initParameter();
		showProgress2Dialog();
		isLoadLayout = false;
		handler.postDelayed(runnable, 1000);
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.policy_adjust_accId), accInfoList1.getAccId());
		params.put(getString(R.string.policy_adjust_ordDate), singleOrder.getOrdDate());
		params.put(getString(R.string.policy_adjust_ordSeq), singleOrder.getOrdSeq());

		getDataFromServer(getString(R.string.policy_adjust), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				doAnimation(mActivity, animShowRel, R.anim.payorderpwd_show_anim);
				PolicyAdjust policyAdjust = JsonTools.jsonObj(response, PolicyAdjust.class);
				if (policyAdjust == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					// A missing adjustAmt is treated as "0" so that the parseInt calls below don't
					// throw.
					if (policyAdjust.getAdjustAmt() == null) {
						policyAdjust.setAdjustAmt("0");
					}
					// This check does not return, so a "0000" result can still go on to the
					// branches below.
					if ("0035".equals(policyAdjust.getResultCode()) || "token无效".equals(policyAdjust.getResultDesc())) {
						DialogUtil.showSingleSignOnDialog(mActivity);
					}
					if ("0000".equals(policyAdjust.getResultCode())) {
						//理算金额
						adjustAmt = Integer.parseInt(policyAdjust.getAdjustAmt());
						// For example, 1000 - 1000 = 0 pays everything from accInfoList1, 1000 -
						// 300 = 700 splits the order between the accounts, and a negative result
						// is rejected.
						difference = Integer.parseInt(singleOrder.getOrdAmt()) - Integer.parseInt(policyAdjust.getAdjustAmt());
						if (difference == 0) {
							//商保
							isShangbao = true;
							// With difference 0, OK routes to orderShangbaoPay, which sends
							// adjustAmt from accInfoList1; sfpFlag therefore compares
							// accInfoList1's timelySfpAmt with adjustAmt.
							if ("1".equals(accInfoList1.getSfpFlag())) {
								if (Integer.parseInt(accInfoList1.getTimelySfpAmt()) >= Integer.parseInt(policyAdjust.getAdjustAmt())) {
									sfpFlag = true;
								} else {
									sfpFlag = false;
								}
							} else {
								sfpFlag = false;
							}
							if (sfpFlag) {
								tishiTv.setVisibility(View.VISIBLE);
								btnLayout.setVisibility(View.VISIBLE);
							}else{
								layout_input.setVisibility(View.VISIBLE);
								keyboardView.setVisibility(View.VISIBLE);
								btnLayout.setVisibility(View.GONE);
							}
							sbLayout.setVisibility(View.VISIBLE);
							sbAccNameTv.setText(accInfoList1.getAccName());
							try {
								sbAdjustamt_Tv.setText("￥：" + AmountUtils.changeF2Y(policyAdjust.getAdjustAmt()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							okBtn.setEnabled(true);
							okBtn.setBackgroundResource(R.drawable.ok_btn);
						} else if (difference > 0) {
								// A positive difference shows both sections at first; the branches
								// below narrow that down.
								sbLayout.setVisibility(View.VISIBLE);
								zfLayout.setVisibility(View.VISIBLE);
								// A zero adjustAmt leaves nothing for accInfoList1. With
								// accInfoList2 present, the whole difference (here equal to the
								// order amount) goes to accInfoList2 and isShangbao stays false.
								// Without it, only the message is shown and OK stays disabled.
								if ("0".equals(policyAdjust.getAdjustAmt())) {
									if (accInfoList2 == null) {
										sbLayout.setVisibility(View.VISIBLE);
										zfLayout.setVisibility(View.GONE);
										Toast.makeText(mActivity, "理算金额为0，请选择合适账户", Toast.LENGTH_SHORT).show();
										sbAccNameTv.setText("理算金额为0，请选择合适账户");
									} else {
										sbLayout.setVisibility(View.GONE);
										zfLayout.setVisibility(View.VISIBLE);
										if ("1".equals(accInfoList2.getSfpFlag())) {
											if (Integer.parseInt(accInfoList2.getTimelySfpAmt()) >= Integer
													.parseInt(singleOrder.getOrdAmt())) {
												sfpFlag = true;
											} else {
												sfpFlag = false;
											}
										} else {
											sfpFlag = false;
										}
										if (sfpFlag) {
											tishiTv.setVisibility(View.VISIBLE);
											btnLayout.setVisibility(View.VISIBLE);
										}else{
											layout_input.setVisibility(View.VISIBLE);
											keyboardView.setVisibility(View.VISIBLE);
											btnLayout.setVisibility(View.GONE);
										}
										zfAccNameTv.setText(accInfoList2.getAccName());
										// 自费
										okBtn.setEnabled(true);
										okBtn.setBackgroundResource(R.drawable.ok_btn);
									}
								} else {
									// Non-zero adjustAmt but no accInfoList2: the remainder has no
									// account, so the zf section hides and OK is never enabled.
									if (accInfoList2 == null) {
										sbAccNameTv.setText(accInfoList1.getAccName());
										try {
											sbAdjustamt_Tv.setText("￥：" + AmountUtils.changeF2Y(policyAdjust.getAdjustAmt()));
										} catch (Exception e) {
											e.printStackTrace();
										}
										zfLayout.setVisibility(View.GONE);
										Toast.makeText(mActivity, "理赔金额不足，请选择合适账户", Toast.LENGTH_SHORT).show();
									} else {
										// Split payment: sfpFlag needs the whole order amount
										// within accInfoList1's timelySfpAmt and both accounts'
										// flags at "1". For example, an order of 1000 against a
										// timelySfpAmt of 800 forces the keyboard.
										if(Integer.parseInt(singleOrder.getOrdAmt())>Integer.parseInt(accInfoList1.getTimelySfpAmt())){
											sfpFlag = false;
										}else if ("1".equals(accInfoList1.getSfpFlag()) && "1".equals(accInfoList2.getSfpFlag())) {
												sfpFlag = true;
										} else {
											sfpFlag = false;
										}
										
										if (sfpFlag) {
											tishiTv.setVisibility(View.VISIBLE);
											btnLayout.setVisibility(View.VISIBLE);
										}else{
											layout_input.setVisibility(View.VISIBLE);
											keyboardView.setVisibility(View.VISIBLE);
											btnLayout.setVisibility(View.GONE);
										}
										sbAccNameTv.setText(accInfoList1.getAccName());
										try {
											sbAdjustamt_Tv.setText("￥：" + AmountUtils.changeF2Y(policyAdjust.getAdjustAmt()));
										} catch (Exception e) {
											e.printStackTrace();
										}
										// 自费
										zfAccNameTv.setText(accInfoList2.getAccName());
										okBtn.setEnabled(true);
										okBtn.setBackgroundResource(R.drawable.ok_btn);
									}
								}
						} else {
							// difference < 0 means adjustAmt is above the order amount; OK stays
							// disabled.
							ToastUtils.showToast(mActivity, "理算金额不能大于订单金额");
						}
					}else {
						// 理算失败
						Toast.makeText(mActivity, policyAdjust.getResultDesc(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * 执行动画
	 * 
	 * @param context
	 * @param v
	 * @param animId
	 */
	private void doAnimation(Context context, View v, int animId) {
		// The listener makes animShowRel visible at the start and sets isLoadLayout at the end,
		// which is what lets runnable close the loading dialog.
		Animation shake = AnimationUtils.loadAnimation(context, animId);
		v.startAnimation(shake);
		shake.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation paramAnimation) {
				animShowRel.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				isLoadLayout = true;
			}
		});
	}
	
	private void myResult(){
		// Reopens ScanCodeActivity when it was the caller, then finishes in either case.
		if(ScanCodeActivity.TAG.equals(fromClassName)){
			Intent intent = new Intent(mActivity, ScanCodeActivity.class);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		myResult();
		super.onBackPressed();
	}
	
	@Override
	protected void findViewById() {
		// Binds every view field; processLogic and setListener use these fields, so they must be
		// bound before those run.
		backgoundLayout = (RelativeLayout) findViewById(R.id.payOrderPwd_rel);
		btnLayout = (LinearLayout) findViewById(R.id.payOrderPwd_btnLayout);
		cancelBtn = (Button) findViewById(R.id.payOrderPwd_cancel_btn);
		okBtn = (Button) findViewById(R.id.payOrderPwd_ok_btn);
		layout_input = (LinearLayout) findViewById(R.id.layout_input);
		merNickTv = (TextView) findViewById(R.id.payOrderPwd_merNick_tv);
		ordAmtTv = (TextView) findViewById(R.id.payOrderPwd_amt_tv);

		sbLayout = (LinearLayout) findViewById(R.id.payOrderPwd_sb_layout);
		sbAccNameTv = (TextView) findViewById(R.id.payOrderPwd_sbAccname_tv);
		sbAdjustamt_Tv = (TextView) findViewById(R.id.payOrderPwd_sbAdjustamt_tv);

		
		zfLayout = (LinearLayout) findViewById(R.id.payOrderPwd_zf_layout);
		zfAccNameTv = (TextView) findViewById(R.id.payOrderPwd_zfAccname_tv);
		
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		accNameLayout = (LinearLayout) findViewById(R.id.payOrderPwd_accname_layout);
		tishiTv = (TextView) findViewById(R.id.payOrderPwd_tishiTv);
		animShowRel = (RelativeLayout) findViewById(R.id.payOrderPwd_animshow);

		// 短信验证码渲染
		llSmsDialog = (LinearLayout) findViewById(R.id.ll_payOrderPwd_smsDialog);
		etSms = (EditText) findViewById(R.id.et_payOrderPwd_sms);
		btnSmsCancel = (Button) findViewById(R.id.btn_payOrderPwd_smsCancel);
		btnSmsOk = (Button) findViewById(R.id.btn_payOrderPwd_smsOk);
	}
	
	@Override
	protected void setListener() {
		
		// Cancel leaves through myResult, like the back key.
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myResult();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isShangbao is set only when difference is 0. In that case OK pays accInfoList1
				// alone; otherwise it starts the accInfoList2 payment that leads to the SMS step.
				if (isShangbao) {
					orderShangbaoPay(false);
				} else {
					// 自费
					orderZifei();
				}
			}
		});
		accNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the account picker with the order keys, the ids of the accounts present,
				// and ACC1SELECT/ACC2SELECT, which tell whether each section is currently visible.
				// The reply comes back in onActivityResult under REQUEST.
				Intent intent = new Intent(mActivity, PaymentModeSelectActivity.class);
				intent.putExtra(KEY_OrdDate, singleOrder.getOrdDate());
				intent.putExtra(KEY_OrdSeq, singleOrder.getOrdSeq());

				if (accInfoList1!=null) {
					intent.putExtra(KEY_accId1, accInfoList1.getAccId());
				}
				if (accInfoList2!=null) {
					intent.putExtra(KEY_accId2, accInfoList2.getAccId());
				}
				
				if (sbLayout.getVisibility() == View.GONE) {
					intent.putExtra(KEY_ACC1SELECT, false);
				} else {
					intent.putExtra(KEY_ACC1SELECT, true);
				}
				if (zfLayout.getVisibility() == View.GONE) {
					intent.putExtra(KEY_ACC2SELECT, false);
				} else {
					intent.putExtra(KEY_ACC2SELECT, true);
				}
				startActivityForResult(intent, REQUEST);
			}
		});

		// Cancelling the SMS step finishes directly, without the ScanCodeActivity return that
		// myResult does.
		btnSmsCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayOrderPwdActivity.this.finish();
			}
		});

		btnSmsOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed code is checked for length in orderPayzifei.
				String sms = etSms.getText().toString().trim();
				orderPayzifei(sms);
			}
		});
	}
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_payorderpwd);
	}

	/**
	 * 处理理算失败或者支付失败 关闭dialog
	 */
	@Override
	public void processNotSuccessData() {
		// progressDialog2 serves both loading and paying, so a failure closes it before the base
		// handling runs.
		closePayDialog();
		super.processNotSuccessData();
	}

	private void orderShangbaoPay(final boolean isChaidan) {
		// isChaidan is true only when this is called after a successful orderPayzifei. Then, as
		// when sfpFlag is set, the keyboard check is skipped and the stored pwd is reused. The
		// request pays adjustAmt from accInfoList1, with pwd encrypted by DESedeUtils under the
		// login pinKey.
		if (singleOrder == null && accInfoList1 == null) {
			return;
		}
		
		if (!isChaidan && !sfpFlag) {
			// Fewer than 6 typed characters clears the entry and pwd and stops before any request
			// is sent.
			if(keyBoard.getInputText().length()<6){
				keyBoard.clearTextView();
				pwd = null;
				Toast.makeText(mActivity, "请输入6位密码", Toast.LENGTH_SHORT).show();
				return;
			}
			keyBoard.clearTextView();
		}
		showPayDialog();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.pay_order_ordDate), singleOrder.getOrdDate());
		params.put(getString(R.string.pay_order_ordSeq), singleOrder.getOrdSeq());
		params.put(getString(R.string.pay_order_payAmt), adjustAmt + "");
		params.put(getString(R.string.pay_order_payAccount), accInfoList1.getAccId());
		
		String secretPwd = DESedeUtils.encrypt(pwd, MyAPP.getInstance().getLoginUserInfo().getPinKey());
		// Unlike the accInfoList2 requests, the encrypted password is sent alone, without a "|"
		// suffix.
		params.put(getString(R.string.pay_order_payInstr), secretPwd);

		getDataFromServer(getString(R.string.pay_order), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				PayOrder pay_order = JsonTools.jsonObj(response, PayOrder.class);
				if (pay_order == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					if ("0000".equals(pay_order.getResultCode())) {
						Toast.makeText(mActivity, pay_order.getPayResultDesc(), Toast.LENGTH_SHORT).show();
						// Only payStat "00" ends the screen: scanner callers go to
						// PayOrderOverDetailsActivity, and others get RESULT_OK with the order.
						// Any other payStat just closes the dialog and clears the input for
						// another try.
						if ("00".equals(pay_order.getPayStat())) {
							// 支付成功跳转
							closePayDialog();
							// 跳转到订单详情界面
							if (ScanCodeActivity.TAG.equals(fromClassName)) {
								Intent intent = new Intent(context, PayOrderOverDetailsActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putParcelable("SingleOrder", singleOrder);
								intent.putExtras(mBundle);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent();
								Bundle mBundle = new Bundle();
								mBundle.putParcelable("SingleOrder", singleOrder);
								intent.putExtras(mBundle);
								setResult(RESULT_OK, intent);
								finish();
							}
						} else {
							closePayDialog();
							keyBoard.clearTextView();
						}
					} else {
						closePayDialog();
						Toast.makeText(mActivity, pay_order.getResultDesc(), Toast.LENGTH_SHORT).show();
						// Any code other than "0000" shows its description; "0041" also closes the
						// screen.
						if ("0041".equals(pay_order.getResultCode())) {
							finish();
						}
					}
				}
			}
		});
	}

/***********************************************
 * 自费
 **************************************************************************/
	private void orderZifei() {
		// First step of the accInfoList2 payment: sends difference from accInfoList2 with the
		// encrypted pwd followed by "|". A "0000" reply swaps the payment panel for the SMS panel
		// and keeps chnlSeq, payDate and paySeq. orderPayzifei sends these back, so this step must
		// succeed first or they are still null.
		if (singleOrder == null && accInfoList2==null) {
			return;
		}
		// The 6-character check applies only when sfpFlag is false, that is, when the keyboard was
		// shown.
		if(!sfpFlag){
			if(keyBoard.getInputText().length()<6){
				keyBoard.clearTextView();
				Toast.makeText(mActivity, "请输入6位密码", Toast.LENGTH_SHORT).show();
				return;
			}
			keyBoard.clearTextView();
		}
		showProgress2Dialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.pay_order_ordDate), singleOrder.getOrdDate());
		params.put(getString(R.string.pay_order_ordSeq), singleOrder.getOrdSeq());
		params.put(getString(R.string.pay_order_payAmt), difference + "");
		params.put(getString(R.string.pay_order_payAccount), accInfoList2.getAccId());
		
		String secretPwd = DESedeUtils.encrypt(pwd, MyAPP.getInstance().getLoginUserInfo().getPinKey());
		params.put(getString(R.string.pay_order_payInstr), secretPwd + "|");

		getDataFromServer(getString(R.string.pay_order), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				// The loading dialog closes on any reply; a reply other than "0000" leaves the
				// payment panel as it was.
				closeProgress2Dialog();
				PayOrder pay_order = JsonTools.jsonObj(response, PayOrder.class);
				if (pay_order != null && "0000".equals(pay_order.getResultCode())) {
					animShowRel.setVisibility(View.GONE);
					llSmsDialog.setVisibility(View.VISIBLE);
					// 保存交易流水，支付日期，掌付系统流水--用于短信验证

					chnlSeq = pay_order.getChnlSeq();
					payDate = pay_order.getPayDate();
					paySeq = pay_order.getPaySeq();
				}
			}
		});
	}

	/**
	 * Set by orderZifei's reply and sent back by orderPayzifei.
	 */
	private String chnlSeq, payDate, paySeq;

	private LinearLayout llSmsDialog;
	private Button btnSmsOk, btnSmsCancel;
	private EditText etSms;

	/**
	 * 自费下单
	 * 
	 * @param sms
	 */
	private void orderPayzifei(String sms) {
		// Second step: repeats the accInfoList2 request with the saved sequence and date values,
		// and appends the SMS code after "|" to the encrypted pwd. An empty code or one shorter
		// than 6 characters stops with a toast.
		if (singleOrder == null && accInfoList2==null) {
			return;
		}
		if (TextUtils.isEmpty(sms) || sms.length() < 6) {
			ToastUtils.showToast(mActivity, "请输入正确的短信验证码");
			return;
		}

		showPayDialog();
		Map<String, String> params = new HashMap<String, String>();
		params.put(getString(R.string.tokenId), MyAPP.getInstance().getLoginUserInfo().getTokenId());
		params.put(getString(R.string.pay_order_ordDate), singleOrder.getOrdDate());
		params.put(getString(R.string.pay_order_ordSeq), singleOrder.getOrdSeq());
		params.put(getString(R.string.pay_order_payAmt), difference + "");
		params.put(getString(R.string.pay_order_payAccount), accInfoList2.getAccId());
		params.put(getString(R.string.pay_order_payContent), chnlSeq);
		params.put(getString(R.string.pay_order_payDate), payDate);
		params.put(getString(R.string.pay_order_paySeq), paySeq);
		String secretPwd = DESedeUtils.encrypt(pwd, MyAPP.getInstance().getLoginUserInfo().getPinKey());
		params.put(getString(R.string.pay_order_payInstr), secretPwd+"|" +  sms);

		getDataFromServer(getString(R.string.pay_order), params, new DataCallback<String>() {

			@Override
			public void processData(String response, boolean isSuccess) {
				closePayDialog();
				PayOrder pay_order = JsonTools.jsonObj(response, PayOrder.class);
				if (pay_order == null) {
					CommonUtil.showParserFailDialog(mActivity);
				} else {
					if ("0000".equals(pay_order.getResultCode())) {
						Toast.makeText(mActivity, pay_order.getPayResultDesc(), Toast.LENGTH_SHORT).show();
						// A positive adjustAmt means a split order. accInfoList1's part is paid by
						// orderShangbaoPay(true) only when payStat is "00" and ordStat is "02";
						// otherwise nothing more happens here. For example, with an order of 1000
						// and adjustAmt 300, 700 was paid here and 300 is paid next.
						if (adjustAmt > 0) {
							if ("00".equals(pay_order.getPayStat()) && "02".equals(pay_order.getOrdStat())) {
								orderShangbaoPay(true);
							}
							Logger.v("商保+自费的理算金额" + adjustAmt);
						} else {
							Logger.v("纯自费");
							// adjustAmt 0: this payment covered the whole order, so success leaves
							// the screen the same way orderShangbaoPay does.
							if ("00".equals(pay_order.getPayStat())) {
								// 自费成功,商保没有理赔金额
								if (ScanCodeActivity.TAG.equals(fromClassName)) {
									Intent intent = new Intent(context, PayOrderOverDetailsActivity.class);
									Bundle mBundle = new Bundle();
									mBundle.putParcelable("SingleOrder", singleOrder);
									intent.putExtras(mBundle);
									startActivity(intent);
									finish();
								} else {
									Intent intent = new Intent();
									Bundle mBundle = new Bundle();
									mBundle.putParcelable("SingleOrder", singleOrder);
									intent.putExtras(mBundle);
									setResult(RESULT_OK, intent);
									finish();
								}
							} else {
								keyBoard.clearTextView();
								// 没有理赔金额，纯自费失败走此处
								myDialog = new AlertDialog.Builder(mActivity).create();
								myDialog.setCanceledOnTouchOutside(true);
								myDialog.show();
								Window window = myDialog.getWindow();
								window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								window.setContentView(R.layout.barcode_pay_failed_dialog);
								TextView payFailedContentTv = (TextView) window.findViewById(R.id.barcode_pay_failed_contentTv);
								payFailedContentTv.setText("抱歉！本次支付失败！---" + pay_order.getPayResultDesc());

								window.findViewById(R.id.barcode_pay_failed_close).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View paramView) {
										myDialog.dismiss();
									}
								});
							}
						}
					} else {
						// A non-"0000" code shows a toast and finishes the screen.
						Toast.makeText(mActivity, pay_order.getResultDesc(), Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		});
	}

	// 创建Handler对象
	Handler handler = new Handler();
	/**
	 * False from PolicyAdjust until doAnimation's animation ends; runnable reads it.
	 */
	private boolean isLoadLayout = false;
	// 动画结束后关闭加载框，否则每500ms再检查一次
	Runnable runnable = new Runnable() {
		// Re-posts itself every 500 ms until isLoadLayout is true, then closes the loading dialog.
		// onDestroy removes it so that it stops with the screen.
		@Override
		public void run() {
			if (isLoadLayout) {
				closeProgress2Dialog();
				handler.removeCallbacks(runnable);
			} else {
				handler.postDelayed(runnable, 500);
			}
		}
	};

	private void showProgress2Dialog() {
		// The dialog is created once and reused, with only its title and message changing.
		// showProgress2Dialog and showPayDialog therefore share one dialog, and either close
		// method dismisses it.
		if (!isFinishing() && progressDialog2 == null) {
			progressDialog2 = new ProgressDialog(PayOrderPwdActivity.this);
		}
		progressDialog2.setTitle("正在加载中");
		progressDialog2.setMessage("请稍后");
		progressDialog2.setCanceledOnTouchOutside(false);
		progressDialog2.show();
	}

	private void closeProgress2Dialog() {
		if (progressDialog2 != null) {
			progressDialog2.dismiss();
		}
	}

	/**
	 * 支付中dialog
	 */
	private void showPayDialog() {
		if (!isFinishing() && progressDialog2 == null) {
			progressDialog2 = new ProgressDialog(PayOrderPwdActivity.this);
		}
		// Same shared dialog as in showProgress2Dialog, titled for paying.
		progressDialog2.setTitle("支付中");
		progressDialog2.setMessage("请稍等");
		progressDialog2.setCanceledOnTouchOutside(false);
		progressDialog2.show();
	}

	/**
	 * 关闭支付dialog
	 */
	private void closePayDialog() {
		if (progressDialog2 != null) {
			progressDialog2.dismiss();
		}
	}

	/**
	 * success but result code not success
	 */
	@Override
	public void getErrorResponseData() {
		// Closes the shared dialog before the base class handles the error reply.
		closePayDialog();
		super.getErrorResponseData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling runnable and releases the dialog so that neither outlives the
		// activity.
		handler.removeCallbacks(runnable);
		if (progressDialog2 != null) {
			progressDialog2.dismiss();
			progressDialog2 = null;
		}
	}
}
