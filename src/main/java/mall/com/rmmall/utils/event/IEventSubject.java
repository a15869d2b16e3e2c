/*
 * Publisher side: observers are registered and removed per event type string, and notifyObserver
 * takes a NotifyInfo to deliver.
 */
package mall.com.rmmall.utils.event;

import mall.com.rmmall.utils.event.imp.EventObserver;

public interface IEventSubject {

    /**
     * register observer
     */
    void registerObserver(String eventType, EventObserver eventObserver);


    /**
     * remove observer
     */
    void removeObserver(String eventType, EventObserver eventObserver);


    /**
     * notify
     */
    void notifyObserver(NotifyInfo notifyInfo);
}
