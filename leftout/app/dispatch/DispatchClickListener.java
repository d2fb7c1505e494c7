// Third-party internals cut from src/main/java/app/dispatch/DispatchClickListener.java (first commit); not built.

// Original lines 4-4
import android.os.Message;

// Original lines 7-7
import androidx.appcompat.app.j_2;

// Original lines 9-9
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

// Original lines 19-19
import e7.v_2;

// Original lines 27-27
import dialogs.ExitDialogHolder;

// Original lines 33-34
import t6.g_2;
import t6.h_2;

// Original lines 59-59
        Message message = null;

// Original lines 170-194
            case 1:
                {
                    // Dialog button: send the button's message, then the dismiss message.
                    j_2 controller = (j_2) obj;
                    // Matches the clicked view against o, s and w in turn. The chosen stored
                    // message is copied with Message.obtain, because a Message instance can only
                    // be sent once, and the stored one must stay reusable for later clicks.
                    if (view == controller.o && controller.q != null) {
                        message = Message.obtain(controller.q);
                    } else if (view == controller.s && controller.u != null) {
                        message = Message.obtain(controller.u);
                    } else {
                        // The view matched no button, or the matching button has no message. Only
                        // the message to P carrying b is sent.
                        if (view != controller.w || controller.y == null) {
                            controller.P.obtainMessage(1, controller.b).sendToTarget();
                            return;
                        }
                        message = Message.obtain(controller.y);
                    }
                    message.sendToTarget();
                    // This is sent after the button's message, so on the same target the button's
                    // message is queued first.
                    controller.P.obtainMessage(1, controller.b).sendToTarget();
                    return;
                }

// Original lines 195-201
            case 2:
                ExitDialogHolder exitDialogHolder = (ExitDialogHolder) obj;
                exitDialogHolder.result = 2;
                exitDialogHolder.activity.finish();
                return;

// Original lines 211-227
            case 4:
                ExpandedControllerActivity controllerActivity = (ExpandedControllerActivity) obj;
                /**
                 * Clicks are ignored unless Y0 is clickable, and nothing happens when d() returns
                 * no client. The v_2.d call is made before I() is read.
                 */
                if (controllerActivity.Y0.isClickable()) {
                    g_2 mediaClient = controllerActivity.d();
                    if (mediaClient != null) {
                        v_2.d("Must be called from the main thread.");
                        // I() decides the path: when it is false the static A() is called,
                        // otherwise J() is given an h_2 built from the client and 0.
                        if (!mediaClient.I()) {
                            g_2.A();
                        } else {
                            g_2.J(new h_2(mediaClient, 0));
                        }
                    }
                }
                return;
