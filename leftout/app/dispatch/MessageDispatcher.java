// Third-party internals cut from src/main/java/app/dispatch/MessageDispatcher.java (first commit); not built.

// lines 3-7
import android.content.Intent;
import android.media.MediaCodec;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Bundle;

// lines 9-9
import android.os.IBinder;

// lines 12-40
import android.os.Messenger;
import android.os.SystemClock;
import android.support.v4.media.session.a0_2;
import android.support.v4.media.session.r_2;
import android.support.v4.media.session.t_2;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;
import androidx.mediarouter.app.m0;
import androidx.mediarouter.app.z_2;
import androidx.mediarouter.media.MediaRouteProviderService;

import binder.ServiceBinder;

import broadcast.LocalBroadcaster;
import broadcast.ReceiverRecord;

import browser.ConnectTask;
import browser.ControllerInfo;
import browser.DisconnectTask;
import browser.ResultTask;

import callbacks.MessengerCallbacks;

import com.google.android.gms.internal.ads.v21;
import com.google.android.gms.internal.ads.yc1;
import com.google.android.gms.internal.ads.zc1;

// lines 45-67
import coroutine.BackgroundContext;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import provider.ProviderCallback;

import queue.PendingBroadcast;

import registry.ClientRegistry;

import router.ClientRecord;
import router.ControlRequestCallback;
import router.ProviderController;
import router.RouteProvider;

import scope.ScopeLauncher;

import session.SessionUpdateTask;

import task.RequestTask;
import task.UnsubscribeTask;

// lines 80-114
  /** Creates the dispatcher used by the media browser service. */
  public MessageDispatcher() {
    // Uses the Handler no-argument constructor, which binds to the calling thread's Looper. kind 9
    // is the only value for which sendMessageAtTime adds the caller's uid and pid. This
    // constructor sets no owner.
    super();
    this.kind = 9;
  }

  /**
   * Posts the specified runnable to the dispatcher. If the current thread is the same as the
   * looper's thread the runnable is run immediately.
   *
   * @param runnable The runnable to either run or post.
   */
  public void runOrPost(Runnable runnable) {
    // On the looper thread the runnable runs inline, before any messages already queued. From any
    // other thread it is posted behind them.
    if (Thread.currentThread() != getLooper().getThread()) {
      post(runnable);
    } else {
      runnable.run();
    }
  }

  /**
   * Creates a new instance, linked to the main looper.
   *
   * @param sessionLifecycleEventProcessor The background dispatcher the session updates run on.
   */
  public MessageDispatcher(BackgroundContext sessionLifecycleEventProcessor) {
    // Binding to the main looper makes messages run on the main thread whichever thread built the
    // handler. owner is later read as a BackgroundContext when a session update arrives.
    super(Looper.getMainLooper());
    this.kind = 7;
    this.owner = sessionLifecycleEventProcessor;
  }

// lines 123-128
  /** Public constructor. */
  public MessageDispatcher(RouteProvider provider) {
    // owner is later read as a RouteProvider, whose pendingCallbacks are matched against each
    // reply's arg1.
    super(Looper.getMainLooper());
    this.kind = 10;
    this.owner = provider;
  }

// lines 183-321
      case 1: {
        if (request.what != 1) break;
        t_2 session;
        r_2 callback;
        MessageDispatcher callbackHandler;
        // Session, callback and handler are read together under the lock a, so they form one
        // consistent snapshot. The work itself runs after the lock is released.
        synchronized (((r_2) owner).a) {
          session = (t_2) ((r_2) owner).d.get();
          callback = (r_2) owner;
          callbackHandler = callback.e;
        }
        // Dispatch happens only while a session still exists, the callback is still the one
        // session.b() returns, and a handler is set. The ControllerInfo is set on the session only
        // for the duration of the a call, then reset to null.
        if (session != null && callback == session.b() && callbackHandler != null) {
          session.g((ControllerInfo) request.obj);
          ((r_2) owner).a(session, callbackHandler);
          session.g(null);
        }
        break;
      }
      case 2: {
        int recreateMessage = request.what;
        androidx.mediarouter.app.e_2 dialog = (androidx.mediarouter.app.e_2) owner;
        // what 1 passes the list to d. What 2 and 3 act only while v is empty. Example: a 2 at
        // time T with v empty calls g(2) and schedules a 3 for T+15 s; if v has entries by then,
        // that 3 does nothing.
        if (recreateMessage != 1) {
          if (recreateMessage != 2) {
            if (recreateMessage == 3 && dialog.v.isEmpty()) {
              dialog.g(3);
              Handler handler = dialog.J;
              // Pending 2 and 3 messages are removed before a new 3 is scheduled, so at most one
              // delayed 3 is outstanding.
              handler.removeMessages(2);
              handler.removeMessages(3);
              handler.removeMessages(1);
              dialog.n.h(dialog.t);
            }
          } else if (dialog.v.isEmpty()) {
            dialog.g(2);
            Handler handler = dialog.J;
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.sendMessageDelayed(handler.obtainMessage(3), 15000L);
          }
        } else {
          dialog.d((List) request.obj);
        }
        break;
      }
      case 3: {
        if (request.what != 1) break;
        List routes = (List) request.obj;
        z_2 chooser = (z_2) owner;
        // C records when the list was replaced. w is cleared and refilled with routes, so earlier
        // entries are dropped and any duplicates in routes are kept, and only then is x.b()
        // called.
        chooser.C = SystemClock.uptimeMillis();
        chooser.w.clear();
        chooser.w.addAll(routes);
        chooser.x.b();
        break;
      }
      case 4: {
        int navigationMessage = request.what;
        m0 searchView = (m0) owner;
        if (navigationMessage != 1) {
          // J is cleared before l() runs, so a repeated message 2 finds J null and does nothing.
          if (navigationMessage == 2 && searchView.J != null) {
            searchView.J = null;
            searchView.l();
          }
        } else {
          searchView.k();
        }
        break;
      }
      case 5: {
        zc1 codecHandler = (zc1) owner;
        switch (request.what) {
          case 0: {
            yc1 bufferInfo = (yc1) request.obj;
            // Only what 0 and 1 set obj, so only their yc1 holders are returned to the pool once
            // the codec call ends. Its fields are copied to locals first, and the input offset is
            // always 0.
            obj = bufferInfo;
            int index = bufferInfo.a;
            int size = bufferInfo.b;
            long presentationTimeUs = bufferInfo.d;
            int flags = bufferInfo.e;
            try {
              codecHandler.a.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
            } catch (RuntimeException e) {
              // A RuntimeException from the codec is not thrown on this thread. It is passed with
              // d to v21.k, and the holder is still returned to the pool afterwards.
              v21.k(codecHandler.d, e);
            }
            break;
          }
          case 1: {
            yc1 bufferInfo = (yc1) request.obj;
            obj = bufferInfo;
            int index = bufferInfo.a;
            MediaCodec.CryptoInfo cryptoInfo = bufferInfo.c;
            long presentationTimeUs = bufferInfo.d;
            int flags = bufferInfo.e;
            try {
              Object lock = zc1.h;
              // zc1.h is a static lock, so secure queueing is serialized across every zc1
              // instance, not only this one.
              synchronized (lock) {
                codecHandler.a.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
              }
            } catch (RuntimeException e) {
              v21.k(codecHandler.d, e);
            }
            break;
          }
          case 2:
            codecHandler.e.d();
            break;
          case 3: {
            Bundle params = (Bundle) request.obj;
            try {
              codecHandler.a.setParameters(params);
            } catch (RuntimeException e) {
              v21.k(codecHandler.d, e);
            }
            break;
          }
          default:
            // An unknown what value becomes an IllegalStateException whose message is that number,
            // and it is reported through v21.k like codec errors.
            v21.k(codecHandler.d, new IllegalStateException(String.valueOf(request.what)));
            break;
        }
        // Hand the used buffer info back to the shared pool.
        if (obj != null) {
          ArrayDeque pool = zc1.g;
          // The pool is a static deque shared by all instances, so additions happen under its own
          // monitor.
          synchronized (pool) {
            pool.add(obj);
          }
        }
        break;
      }

// lines 356-592
      case 7: {
        String extraValue;
        // Only what 3 is a session update. Other messages are logged and then passed to the base
        // Handler.
        if (request.what != 3) {
          Log.w("SessionLifecycleClient", "Received unexpected event from the SessionLifecycleService: ".concat(request.toString()));
          super.handleMessage(request);
          break;
        } else {
          Bundle data = request.getData();
          // A missing data bundle or missing extra falls back to "", so an update task is launched
          // in every case. For example, a bundle without "SessionUpdateExtra" logs "Session update
          // received: " and launches with "".
          if (data == null || (extraValue = data.getString("SessionUpdateExtra")) == null) {
            extraValue = "";
          }
          Log.d("SessionLifecycleClient", "Session update received: ".concat(extraValue));
          ScopeLauncher.launch(ScopeLauncher.createScope((BackgroundContext) owner), new SessionUpdateTask(extraValue, null));
          break;
        }
      }
      case 8: {
        // Each pass copies and clears pendingBroadcasts under the receivers lock, then delivers
        // outside it, so receivers can register or send without holding that lock. The loop
        // repeats until a pass finds nothing pending and returns; that return skips
        // super.handleMessage.
        if (request.what == 1) {
          LocalBroadcaster broadcaster = (LocalBroadcaster) owner;
          while (true) {
            int count;
            PendingBroadcast[] br;
            synchronized (broadcaster.receivers) {
              count = broadcaster.pendingBroadcasts.size();
              if (count <= 0) {
                return;
              }
              br = new PendingBroadcast[count];
              broadcaster.pendingBroadcasts.toArray(br);
              broadcaster.pendingBroadcasts.clear();
            }
            for (int b = 0; b < count; b++) {
              PendingBroadcast br2 = br[b];
              int m = ((ArrayList) br2.receivers).size();
              for (int i5 = 0; i5 < m; i5++) {
                ReceiverRecord record = (ReceiverRecord) ((ArrayList) br2.receivers).get(i5);
                // Receivers marked dead are skipped even though they are still in the record list.
                if (!record.dead) {
                  record.receiver.onReceive(broadcaster.appContext, (Intent) br2.intent);
                }
              }
            }
          }
        }
        super.handleMessage(request);
        break;
      }
      case 9: {
        MediaBrowserServiceCompat browserService = (MediaBrowserServiceCompat) owner;
        // When no service is set, every pending callback and message on this handler is dropped
        // instead of being dispatched.
        if (browserService != null) {
          Bundle data = request.getData();
          ServiceBinder serviceBinder = browserService.t;
          dispatch:
          switch (request.what) {
            case 1: {
              Bundle extras = data.getBundle("data_root_hints");
              a0_2.x(extras);
              String packageName = data.getString("data_package_name");
              int callingPid = data.getInt("data_calling_pid");
              int callingUid = data.getInt("data_calling_uid");
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) serviceBinder.service;
              // The claimed package must be one of the packages the calling uid owns. Otherwise,
              // or when no package is given, IllegalArgumentException is thrown on this handler's
              // thread. Example: uid 10050 owning only "a.b" but claiming "c.d" throws.
              if (packageName != null) {
                String[] list = service.getPackageManager().getPackagesForUid(callingUid);
                int length = list.length;
                for (int i9 = 0; i9 < length; i9++) {
                  if (list[i9].equals(packageName)) {
                    ConnectTask connectTask = new ConnectTask(serviceBinder, callbacks, packageName, callingPid, callingUid, extras);
                    // The matching ConnectTask goes through runOrPost, which runs inline when this
                    // handler shares the service's looper thread.
                    service.x.runOrPost(connectTask);
                    break dispatch;
                  }
                }
              }
              throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid + " package=" + packageName);
            }
            case 2: {
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              ((MediaBrowserServiceCompat) serviceBinder.service).x.runOrPost(new DisconnectTask(serviceBinder, callbacks, 0));
              break;
            }
            case 3: {
              Bundle options = data.getBundle("data_options");
              a0_2.x(options);
              String mediaId = data.getString("data_media_item_id");
              IBinder token = data.getBinder("data_callback_token");
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              ((MediaBrowserServiceCompat) serviceBinder.service).x.runOrPost(new RequestTask(serviceBinder, callbacks, mediaId, token, options, 3));
              break;
            }
            case 4: {
              String mediaId = data.getString("data_media_item_id");
              IBinder token = data.getBinder("data_callback_token");
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              ((MediaBrowserServiceCompat) serviceBinder.service).x.runOrPost(new UnsubscribeTask(serviceBinder, callbacks, mediaId, token, 25));
              break;
            }
            case 5: {
              String mediaId = data.getString("data_media_item_id");
              ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              // Requests with an empty media id or no result receiver are dropped without a reply.
              if (!TextUtils.isEmpty(mediaId) && resultReceiver != null) {
                ((MediaBrowserServiceCompat) serviceBinder.service).x.runOrPost(new ResultTask(serviceBinder, callbacks, mediaId, resultReceiver));
              }
              break;
            }
            case 6: {
              Bundle extras = data.getBundle("data_root_hints");
              a0_2.x(extras);
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              String packageName = data.getString("data_package_name");
              int callingPid = data.getInt("data_calling_pid");
              int callingUid = data.getInt("data_calling_uid");
              MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) serviceBinder.service;
              if (packageName != null) {
                String[] list = service.getPackageManager().getPackagesForUid(callingUid);
                int length = list.length;
                for (int i9 = 0; i9 < length; i9++) {
                  if (list[i9].equals(packageName)) {
                    // This is the same uid check as what 1, but the ConnectTask is built with the
                    // uid before the package name.
                    service.x.runOrPost(new ConnectTask(serviceBinder, callbacks, callingUid, packageName, callingPid, extras));
                    break dispatch;
                  }
                }
              }
              throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid + " package=" + packageName);
            }
            case 7: {
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              ((MediaBrowserServiceCompat) serviceBinder.service).x.runOrPost(new DisconnectTask(serviceBinder, callbacks, 1));
              break;
            }
            case 8: {
              Bundle searchExtras = data.getBundle("data_search_extras");
              a0_2.x(searchExtras);
              String query = data.getString("data_search_query");
              ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              // An empty query or a missing receiver drops the search silently, as it does for
              // item requests.
              if (!TextUtils.isEmpty(query) && resultReceiver != null) {
                ((MediaBrowserServiceCompat) serviceBinder.service).x.runOrPost(new ResultTask(serviceBinder, callbacks, query, searchExtras, resultReceiver));
              }
              break;
            }
            case 9: {
              Bundle actionExtras = data.getBundle("data_custom_action_extras");
              a0_2.x(actionExtras);
              String action = data.getString("data_custom_action");
              ResultReceiver resultReceiver = (ResultReceiver) data.getParcelable("data_result_receiver");
              MessengerCallbacks callbacks = new MessengerCallbacks(request.replyTo, 15);
              // Custom actions are forwarded only with a non-empty action name and a receiver.
              if (!TextUtils.isEmpty(action) && resultReceiver != null) {
                ((MediaBrowserServiceCompat) serviceBinder.service).x.runOrPost(new RequestTask(serviceBinder, callbacks, action, actionExtras, resultReceiver, 4));
              }
              break;
            }
            default: {
              StringBuilder b2 = new StringBuilder("Unhandled message: ");
              b2.append(request);
              b2.append("\n  Service version: ");
              // The log reports 2 as the service version and the client's arg1 as the client
              // version.
              b2.append(2);
              b2.append("\n  Client version: ");
              b2.append(request.arg1);
              Log.w("MBServiceCompat", b2.toString());
              break;
            }
          }
        } else {
          removeCallbacksAndMessages(null);
        }
        break;
      }
      case 10: {
        int what = request.what;
        // arg1 is the request id used to look up the pending callback. The callback is removed
        // before it runs, so a second reply with the same id only logs a warning.
        int recreateMessage2 = request.arg1;
        Object obj7 = request.obj;
        BaseBundle bundle = request.peekData();
        RouteProvider provider = (RouteProvider) owner;
        ControlRequestCallback callback = (ControlRequestCallback) provider.pendingCallbacks.get(recreateMessage2);
        if (callback == null) {
          Log.w("MR2Provider", "Pending callback not found for control request.");
        } else {
          provider.pendingCallbacks.remove(recreateMessage2);
          // what 3 delivers obj as the result, and what 4 delivers an error. peekData returns null
          // rather than creating a bundle, so the error text stays null when no data was attached.
          // Other what values remove the callback without calling it.
          if (what == 3) {
            callback.onResult((Bundle) obj7);
          } else if (what == 4) {
            String error = null;
            if (bundle != null) {
              error = bundle.getString("error");
            }
            callback.onError(error, (Bundle) obj7);
          }
        }
        break;
      }
      case 11: {
        ProviderController controller = (ProviderController) owner;
        // Each branch clears its pending flag and then reads the current descriptor or discovery
        // request, so the value delivered is the one present when the message is handled.
        if (request.what != 1) {
          if (request.what == 2) {
            controller.discoveryRequestPending = false;
            controller.onDiscoveryRequestChanged(controller.discoveryRequest);
          }
        } else {
          controller.descriptorPending = false;
          ProviderCallback callback = controller.callback;
          if (callback != null) {
            callback.onDescriptorChanged(controller, controller.descriptor);
          }
        }
        break;
      }
      default: {
        if (request.what == 1) {
          ClientRegistry registry = ((MediaRouteProviderService) owner).w;
          // The client is found by its Messenger. A negative index, for example when the client
          // was already removed, does nothing; otherwise the record is removed from the list
          // before dispose runs.
          int clientIndex = registry.indexOf((Messenger) request.obj);
          if (clientIndex >= 0) {
            ClientRecord client = (ClientRecord) ((ArrayList) registry.clients).remove(clientIndex);
            int x = MediaRouteProviderService.x;
            client.dispose();
          }
        }
        break;
      }

// lines 596-622
  @Override 
  public boolean sendMessageAtTime(Message request, long time) {
    // For kind 9 the caller's identity is written into the message data at send time, on the
    // sending thread, where Binder still reports the incoming call's uid and pid. The handling
    // branch later reads these values back.
    if(this.kind != 9)
      return super.sendMessageAtTime(request, time);
    Bundle extras = request.getData();
    // The class loader is set so that parcelables in the bundle can be rebuilt when the handler
    // reads them.
    extras.setClassLoader(android.support.v4.media.f_2.class.getClassLoader());
    extras.putInt("data_calling_uid", Binder.getCallingUid());
    int callingPid = Binder.getCallingPid();
    // A positive pid overwrites any pid already in the bundle. Otherwise an existing value is
    // kept, and only a missing one is set to -1. Example: pid 0 with a stored 1234 keeps 1234.
    if (callingPid > 0) {
      extras.putInt("data_calling_pid", callingPid);
    } else {
      if (!extras.containsKey("data_calling_pid")) {
        extras.putInt("data_calling_pid", -1);
      }
    }
    return super.sendMessageAtTime(request, time);
  }
