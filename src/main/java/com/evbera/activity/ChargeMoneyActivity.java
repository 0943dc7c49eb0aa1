/*
 * Recharges one merchant bloc's prepaid card in two signed steps. Each resume loads the recharge
 * info with rechargeInit (code 36), which fills cardNo, certId, userName and bankCard, the first
 * entry of bankCardList. The next button checks the typed amount and then sends cardRechargeRequst
 * (code 215). On success it opens CheckSmsCodeActivity type "2" with the order number and card
 * details. The next button waits until cardNo is set, and while bankCard is null it offers to bind
 * a card instead. Both replies pass replySucceeded before any field is read.
 */
package com.evbera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbera.R;
import com.evbera.bean.MyBankCardListBean;
import com.evbera.config.ServerConfig;
import com.evbera.session.UserSession;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 充值: recharges the prepaid card of one merchant bloc (merBlocId) from the bloc's default bank
 * card. The amount goes to cardRechargeRequst, which sends the SMS code, and then to
 * CheckSmsCodeActivity type "2" (prepaidCardRecharge).
 */
public class ChargeMoneyActivity extends BaseActivity implements View.OnClickListener {

	/** ChargrMoneyResultActivity's "recharge again" sends no merBlocId: it means the last one. */
	static String lastMerBlocId;

	private String merBlocId;
	private EditText et_amount;
	private TextView tv_bankcard;
	/**
	 * Stays null until rechargeInit succeeds; onClick treats null as "info not loaded yet".
	 */
	private String cardNo;
	private String certId;
	private String userName;
	/**
	 * First card of the reply's bankCardList; null means no card is bound.
	 */
	private MyBankCardListBean bankCard;
	/**
	 * The amount with exactly two decimals, set just before the SMS request and forwarded
	 * unchanged to CheckSmsCodeActivity.
	 */
	private String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge_money);
		// A missing extra falls back to the last bloc, and the bloc used is then remembered for
		// the next recharge-again.
		merBlocId = getIntent().getStringExtra("merBlocId");
		if (merBlocId == null) {
			merBlocId = lastMerBlocId;
		}
		lastMerBlocId = merBlocId;
		et_amount = findViewById(R.id.charge_et_amount);
		tv_bankcard = findViewById(R.id.charge_tv_bankcard);
		findViewById(R.id.charge_back).setOnClickListener(this);
		findViewById(R.id.charge_btn_next).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Again on every return, so that a card bound meanwhile shows.
		String[][] params = new String[3][2];
		params[0][0] = "userId";
		params[0][1] = UserSession.getInstance().getUserId();
		params[1][0] = "merBlocId";
		params[1][1] = merBlocId;
		params[2][0] = "chkValue";
		// chkValue is the upper-case MD5 of userId, merBlocId and the sign key joined in that
		// order.
		params[2][1] = md5(params[0][1] + params[1][1] + ServerConfig.signKey).toUpperCase();
		dialogRemind("正在获取信息，请稍候", false);
		sendAsyncHttpRequestPayUrl("rechargeInit", ServerConfig.transEntryUrl, getHttpStringNewHttp(params), "post",
				null, 36, 20000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charge_back:
			finish();
			break;
		case R.id.charge_btn_next:
			String text = et_amount.getText().toString().trim();
			BigDecimal value = null;
			try {
				// BigDecimal keeps the scale as typed: "1.5" has scale 1 and "1.505" scale 3;
				// empty or malformed text throws and leaves value null.
				value = new BigDecimal(text);
			} catch (NumberFormatException e) {
				value = null;
			}
			if (TextUtils.isEmpty(text)) {
				showToast(this, "请输入充值金额", Toast.LENGTH_LONG);
			} else if (value == null || value.signum() <= 0 || value.scale() > 2) {
				showToast(this, "请输入正确的充值金额", Toast.LENGTH_LONG);
			} else if (cardNo == null) {
				showToast(this, "正在获取信息，请稍候", Toast.LENGTH_LONG);
			} else if (bankCard == null) {
				// Tag 12345 makes dialogOK open AddBankCardActivity for this bloc.
				showDialogOKCancel(this, "您还未绑定银行卡，绑定银行卡后才能充值。", "提示", 12345, "去绑卡", "取消", false);
			} else {
				// setScale(2) needs no rounding because the scale is already at most 2; e.g. "5"
				// becomes "5.00" and "5.5" becomes "5.50".
				amount = value.setScale(2).toString();
				requestSmsCode();
			}
			break;
		default:
			break;
		}
	}

	/** cardRechargeRequst, signed like CheckSmsCodeActivity's (without the name). */
	private void requestSmsCode() {
		String[][] cookie = new String[][] { { "merId", ServerConfig.agentId }, { "cardNo", cardNo },
				{ "amount", amount }, { "name", userName }, { "phone", bankCard.getPhone() }, { "idCard", certId },
				{ "bankCardNo", bankCard.getBankCardNo() }, { "chkValue", null } };
		// The hash covers indexes 0, 1, 2, 4, 5 and 6, then the sign key; the chkValue slot is
		// filled only afterwards, so it stays out of its own hash.
		String vk = cookie[0][1] + cookie[1][1] + cookie[2][1] + cookie[4][1] + cookie[5][1] + cookie[6][1]
				+ ServerConfig.signKey;
		cookie[7][1] = md5(vk).toUpperCase();
		dialogRemind("正在发送短信验证码，请稍候", false);
		sendAsyncHttpRequestPayUrl("cardRechargeRequst", ServerConfig.transEntryUrl, getHttpStringNewHttp(cookie),
				"post", null, 215, 20000);
	}

	@Override
	public void dialogOK(int tag) {
		super.dialogOK(tag);
		if (tag == 12345) {
			// This screen stays open underneath, so coming back reruns onResume, which reloads the
			// card list and shows the newly bound card.
			Intent intent = new Intent(this, AddBankCardActivity.class);
			intent.putExtra("merBlocId", merBlocId);
			startActivity(intent);
		}
	}

	@Override
	public void onExchange(HashMap<String, String> map, int requestCode) {
		super.onExchange(map, requestCode);
		dialogDismiss();
		if (!replySucceeded(map)) {
			return;
		}
		if (requestCode == 36) {
			cardNo = map.get("cardNo");
			certId = map.get("certId");
			userName = map.get("userName");
			((TextView) findViewById(R.id.charge_tv_bloc)).setText("" + map.get("blocName"));
			((TextView) findViewById(R.id.charge_tv_balance)).setText("余额：￥" + map.get("balance"));
			// Reset before parsing, so a card removed since the last load, or a parse error,
			// leaves no stale card behind.
			bankCard = null;
			try {
				if (!TextUtils.isEmpty(map.get("bankCardList"))) {
					List<MyBankCardListBean> cards = new Gson().fromJson(
							new JSONArray(map.get("bankCardList")).toString(),
							new TypeToken<List<MyBankCardListBean>>() {
							}.getType());
					// Only the first card is used for the recharge.
					if (!cards.isEmpty()) {
						bankCard = cards.get(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bankCard == null) {
				tv_bankcard.setText("未绑定银行卡");
			} else {
				String no = "" + bankCard.getBankCardNo();
				// Shows the last four digits; a number shorter than four shows whole, e.g. "123"
				// stays "123".
				tv_bankcard.setText(bankCard.getBankName() + " 尾号" + no.substring(Math.max(0, no.length() - 4)));
			}
		} else if (requestCode == 215) {
			// The same bank card number is sent under both bankCardNo and mBankCardNum.
			Intent intent = new Intent(this, CheckSmsCodeActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("orderNo", map.get("orderNo"));
			intent.putExtra("mCardCode", cardNo);
			intent.putExtra("amount", amount);
			intent.putExtra("idCard", certId);
			intent.putExtra("mPhoneNum", bankCard.getPhone());
			intent.putExtra("bankCardNo", bankCard.getBankCardNo());
			intent.putExtra("mBankCardNum", bankCard.getBankCardNo());
			startActivity(intent);
		}
	}
}
