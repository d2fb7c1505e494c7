/*
 * A Handler whose dispatchMessage sends messages to handleDispatch when type is 1 and to the
 * standard Handler dispatch otherwise. handleDispatch itself calls the standard dispatch, so both
 * paths act the same unless a subclass overrides handleDispatch.
 */
package analytics.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DispatchingHandler extends Handler {
    public final int type;

    public void handleDispatch(Message msg) {
        super.dispatchMessage(msg);
    }

    public DispatchingHandler() {
        super();
        // Type 5 takes the default branch in dispatchMessage.
        this.type = 5;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Only type 1 goes through the overridable hook; every other value, including the 5 set by
        // the no-argument constructor, dispatches directly.
        switch (type) {
            case 1:
                handleDispatch(msg);
                break;
            default:
                super.dispatchMessage(msg);
                break;
        }

    }

    public DispatchingHandler(Looper looper, Callback callback, int type) {
        super(looper, callback);
        this.type = type;
    }


    public DispatchingHandler(Looper looper, int type) {
        super(looper);
        this.type = type;
        switch (type) {
            case 6:
            case 2:
            case 3:
            case 8:
            default:
                Looper.getMainLooper();
                break;

        }
    }

    public DispatchingHandler(Looper looper, int type, boolean flag) {
        super(looper);
        this.type = type;
    }

}
