/*
 * Base observer that moves delivery onto the main thread: dispatchChange posts a runnable to a
 * Handler bound to the main Looper, which later calls the subclass's onChange.
 */
package mall.com.rmmall.utils.event.imp;

import android.os.Handler;
import android.os.Looper;

import mall.com.rmmall.utils.event.IEventObserver;
import mall.com.rmmall.utils.event.NotifyInfo;

public abstract class EventObserver implements IEventObserver {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void dispatchChange(NotifyInfo notifyInfo) {
        mHandler.post(new NotificationRunnable(notifyInfo));
    }

    /**
     * Runs on the main thread, so subclasses may touch views here.
     */
    public abstract void onChange(NotifyInfo notifyInfo);

    private final class NotificationRunnable implements Runnable {

        private NotifyInfo mNotifyInfo;

        public NotificationRunnable(NotifyInfo notifyInfo) {
            mNotifyInfo = notifyInfo;
        }

        @Override
        public void run() {
            onChange(mNotifyInfo);
        }
    }
}
