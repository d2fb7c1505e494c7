/*
 * A Map that forwards every standard operation to one inner HashMap and adds readyPercentage,
 * which reports what share of the stored values are ready trackers; the key, value and entry views
 * it returns are the HashMap's own live views.
 */
package app.balancer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CountingMap<K, V> implements Map<K, V> {
    public final HashMap<K, V> map = new HashMap<>();

    public double readyPercentage(){
        // An empty map returns 0.0 here; without this check the division below would be 0.0/0 and
        // give NaN.
        if (this.map.isEmpty()) {
            return 0.0;
        }

        int total = 0;
        int ready = 0;
        for (final Object child : map.values()) {
            ++total;
            // Each value is cast to AddressTracker, so a value of any other type makes this throw
            // ClassCastException.
            AddressTracker tracker = (AddressTracker) child;
            if (tracker.isReady()) {
                ++ready;
            }
        }
        // ready is widened to double before dividing, so 3 ready of 4 gives 0.75 * 100 = 75.0
        // rather than integer 0.
        return ((double) ready / total) * 100;
    }

    public void clear() {
        this.map.clear();
    }

    public boolean containsKey(Object key) {
        return this.map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return this.map.containsValue(value);
    }

    public Set<Map.Entry<K, V>> entrySet() {
        return this.map.entrySet();
    }

    @Override // java.util.Map
    public boolean equals(Object obj) {
        // Equal to any Map holding the same entries, as HashMap defines it, and hashCode below
        // stays consistent with that.
        return obj == this || this.map.equals(obj);
    }

    public V get(Object key) {
        return this.map.get(key);
    }

    public int hashCode() {
        return this.map.hashCode();
    }

    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.Map
    public Set<K> keySet() {
        return this.map.keySet();
    }

    public V put(K key, V value) {
        return this.map.put(key, value);
    }

    @Override // java.util.Map
    public void putAll(Map<? extends K, ? extends V> map) {
        this.map.putAll(map);
    }

    @Override // java.util.Map
    public V remove(Object key) {
        return this.map.remove(key);
    }

    public int size() {
        return this.map.size();
    }

    @Override // java.util.Map
    public String toString() {
        return this.map.toString();
    }

    @Override // java.util.Map
    public Collection<V> values() {
        return this.map.values();
    }
}
