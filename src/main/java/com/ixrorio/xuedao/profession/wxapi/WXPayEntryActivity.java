/*
 * Receives WeChat Pay's outcome. onCreate hands the launching intent to the WeChat API with this
 * activity as handler, then finishes the page without showing any content. Pay responses are
 * turned into a success, cancel or failure call on WXPayManager.
 */
package com.ixrorio.xuedao.profession.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixrorio.xuedao.profession.app.PayConstants;
import com.ixrorio.xuedao.profession.helper.WXPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信支付完成后启动本页，结果经 WXPayManager 交给下单页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, PayConstants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; other response types are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // Success and user cancel each have their own call; every other error code counts as a
        // failure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXPayManager.getInstance().WXPaySuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            WXPayManager.getInstance().WXPayCancel();
        } else {
            WXPayManager.getInstance().WXPayFailure();
        }
    }
}
