package app.reactive;

import java.io.Serializable;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import rd.s_2;

import y8.e_2;

/**
 * Used in two ways: as an observer that stores its upstream in an atomic reference and
 * forwards events downstream, or as a handle that passes event names to a keyed listener.
 */
public final class FilteringSubscriber implements s_2, y8.a_2 {
    /**
     * The field types depend on which constructor was used; calling a method of the other mode
     * fails with ClassCastException.
     */
    public final Serializable key;
    public final Object target;

    public FilteringSubscriber(AtomicReference atomicReference, s_2 subscriber) {
        this.key = atomicReference;
        this.target = subscriber;
    }

    public FilteringSubscriber(e_2 registry, String name) {
        this.key = name;
        this.target = registry;
    }

    @Override
    public void a(HashSet hashSet) {
        e_2 registry = (e_2) this.target;
        registry.getClass();
        String name = (String) this.key;
        // An empty name never reaches any listener.
        if (!name.isEmpty()) {
            ConcurrentHashMap listeners = registry.b;
            // Only the "fiam" listener accepts event names, and only a non-empty set.
            if (listeners.containsKey(name) && listeners.get(name) != null && name.equals("fiam") && hashSet != null && !hashSet.isEmpty()) {
                ((z8.a_2) listeners.get(name)).a(hashSet);
            }
        }
    }

    @Override
    public void e(td.b_2 disposable) {
        wd.a_2.d((AtomicReference) this.key, disposable);
    }

    @Override
    public void f(Object obj) {
        ((s_2) this.target).f(obj);
    }

    @Override
    public void onError(Throwable th) {
        ((s_2) this.target).onError(th);
    }
}
