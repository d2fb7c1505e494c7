/*
 * One-method interface whose j accepts a zzs value named adSize.
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zzs;

public interface o00 {
    void j(zzs adSize);
}
