/*
 * Single no-argument callback; implementers put the click response in onBtnClick.
 */
package mall.com.rmmall.utils.dialog;

/**
 * 弹出窗口按钮回调接口
 */
public interface OnBtnClickL {
	 void onBtnClick();
}
