/*
 * Opens the scan payment page at once and closes itself, so the user goes straight there and Back
 * does not return to this screen.
 */
package mall.com.rmmall.scan;

import android.content.Intent;
import android.os.Bundle;

import mall.com.rmmall.base.TitleActivity;

/**
 * 扫一扫：代替相机扫码（设备），直接进入扫码支付页面
 */
public class TestScanActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ScanPayActivity.class));
        finish();
    }

    @Override
    protected String getTitleText() {
        return "扫一扫";
    }
}
