/*
 * Publishes app events: each of the four event methods wraps one EventType constant in a new
 * NotifyInfo and passes it through notifyObserver to Notify's NotifyActivity. The class is a
 * lazily created singleton with no state of its own.
 */
package mall.com.rmmall.utils.event.helper;

import mall.com.rmmall.utils.event.EventType;
import mall.com.rmmall.utils.event.NotifyInfo;

public class NotifyCenterHelper {

    private static volatile NotifyCenterHelper mNotifyCenter;

    private NotifyCenterHelper() {

    }

    public static NotifyCenterHelper getInstance() {
        if (mNotifyCenter == null) {
            mNotifyCenter = new NotifyCenterHelper();
        }
        return mNotifyCenter;
    }

    /**
     * Null is dropped here, though the four callers never pass one.
     */
    private void notifyObserver(NotifyInfo notifyInfo) {
        if (notifyInfo != null) {
            Notify.getInstance().NotifyActivity(notifyInfo);
        }
    }

    public void addBankSuccess() {
        NotifyInfo notifyInfo = new NotifyInfo(EventType.ADD_BANK);
        notifyObserver(notifyInfo);
    }

    public void paySuccess() {
        NotifyInfo notifyInfo = new NotifyInfo(EventType.ORDER_PAY);
        notifyObserver(notifyInfo);
    }

    /**
     * 结算申请
     */
    public void addSettlement() {
        NotifyInfo notifyInfo = new NotifyInfo(EventType.Add_SETTLEMENT);
        notifyObserver(notifyInfo);
    }
    /**
     * 录入收货信息
     */
    public void addConsumer() {
        NotifyInfo notifyInfo = new NotifyInfo(EventType.Add_CONSUMER);
        notifyObserver(notifyInfo);
    }
}
