/*
 * Holds the event type strings and a lazily created singleton whose contains method tells whether
 * a string is one of the four known types.
 */
package mall.com.rmmall.utils.event;

import java.util.HashSet;
import java.util.Set;

public class EventType {
    /**
     * 银行卡添加成功的事件接收
     */
    public static final String ADD_BANK = "mall.add.bank";

    /**
     * 支付成功
     */
    public static final String ORDER_PAY = "mall.order.pay";

    /**
     * 录入收货信息
     */
    public static final String Add_CONSUMER = "mall.add.consumer";

    /**
     * 结算申请
     */
    public static final String Add_SETTLEMENT = "mall.add.settlement";

    private static volatile EventType mEventType;

    private static final Set<String> eventsTypes = new HashSet<>();

    /**
     * The static set is filled in this constructor, so it is populated only once getInstance has
     * built the instance.
     */
    private EventType() {
        eventsTypes.add(ADD_BANK);
        eventsTypes.add(ORDER_PAY);
        eventsTypes.add(Add_SETTLEMENT);
        eventsTypes.add(Add_CONSUMER);
    }

    public static EventType getInstance() {
        if (mEventType == null) {
            mEventType = new EventType();
        }
        return mEventType;
    }

    /**
     * Exact string match; null or unknown types give false.
     */
    public boolean contains(String eventType) {
        return eventsTypes.contains(eventType);
    }
}
