/*
 * Keeps one AnalyticsEventSync per key, built from the shared factory the first time that key is
 * requested. getClient is synchronized, so concurrent callers asking for the same key get the same
 * instance. The context argument is not stored.
 */
package clientcache;

import android.content.Context;

import java.util.HashMap;

import factory.ClientFactory;

import app.analytics.AnalyticsEventSync;

public final class ClientCache
{
    public final HashMap clients = new HashMap();
    public final ClientFactory factory;
    
    public ClientCache(final Context context, final ClientFactory factory) {
        this.factory = factory;
    }
    
    public final synchronized AnalyticsEventSync getClient(final String key) {
        if (!this.clients.containsKey(key)) {
            this.clients.put(key, new AnalyticsEventSync(this.factory, key));
        }
        return (AnalyticsEventSync)this.clients.get(key);
    }
}
