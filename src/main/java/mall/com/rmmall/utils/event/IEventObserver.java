/*
 * Receiver side of the event scheme; dispatchChange takes a NotifyInfo describing the change.
 */
package mall.com.rmmall.utils.event;

public interface IEventObserver {

    /**
     * update Info
     */
    void dispatchChange(NotifyInfo notifyInfo);
}
