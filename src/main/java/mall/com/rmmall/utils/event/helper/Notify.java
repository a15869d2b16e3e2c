/*
 * A process-wide singleton that groups observers by event type and notifies them synchronously on
 * the calling thread.
 */
package mall.com.rmmall.utils.event.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mall.com.rmmall.utils.event.IEventSubject;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.event.imp.EventObserver;

/**
 * 按事件类型保存观察者，并把通知分发给该类型的每个观察者
 */
public class Notify implements IEventSubject {

    private static final Notify mNotify = new Notify();

    private final Map<String, List<EventObserver>> observers = new HashMap<>();

    public static Notify getInstance() {
        return mNotify;
    }

    /**
     * Synchronized so that concurrent callers share one list per type. It creates the list on
     * first use, even when called from removeObserver or notifyObserver.
     */
    private synchronized List<EventObserver> observersOf(String eventType) {
        List<EventObserver> list = observers.get(eventType);
        if (list == null) {
            // A copy-on-write list, so observers can register or remove themselves while a
            // notification loop is running.
            list = new CopyOnWriteArrayList<>();
            observers.put(eventType, list);
        }
        return list;
    }

    @Override
    public void registerObserver(String eventType, EventObserver eventObserver) {
        // There is no duplicate check: an observer registered twice gets each event twice.
        observersOf(eventType).add(eventObserver);
    }

    @Override
    public void removeObserver(String eventType, EventObserver eventObserver) {
        observersOf(eventType).remove(eventObserver);
    }

    @Override
    public void notifyObserver(NotifyInfo notifyInfo) {
        for (EventObserver observer : observersOf(notifyInfo.getEventType())) {
            observer.dispatchChange(notifyInfo);
        }
    }

    public void NotifyActivity(NotifyInfo notifyInfo) {
        notifyObserver(notifyInfo);
    }
}
