/*
 * Carries the event type string used to route a notification to its observers.
 */
package mall.com.rmmall.utils.event;

public class NotifyInfo {

    private String eventType;

    public NotifyInfo(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
