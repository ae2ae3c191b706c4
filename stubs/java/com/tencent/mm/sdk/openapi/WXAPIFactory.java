// Stand-in for the WeChat SDK's WXAPIFactory (a billing service, not reachable here): no real
// payment. sendReq(PayReq) opens <package>.wxapi.WXPayEntryActivity at once with the answer
// in its intent, and handleIntent reads it back as a PayResp. Every payment answers unpaid
// (user cancelled, errCode -2) unless a test has called setPayAnswerPaid(true).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "wxapi_stub_errCode";

	private static volatile boolean payAnswerPaid = false;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StubApi(context);
	}

	/** Test hook: true makes every later payment answer paid (errCode 0). Default false. */
	public static void setPayAnswerPaid(boolean paid) {
		payAnswerPaid = paid;
	}

	private static class StubApi implements IWXAPI {

		private final Context context;

		StubApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Only a PayReq is answered here, unlike the real SDK, which also sends other request
			// types to WeChat.
			if (!(req instanceof PayReq)) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (payAnswerPaid) {
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			} else {
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}
	}
}
