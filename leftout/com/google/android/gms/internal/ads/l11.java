/*
 * Holds a message with a p11 config, a p31 payload and an int, built around one shared instance
 * zzb that the static block registers with h41. Static helpers return that instance, a k11 builder
 * obtained through g(), a parser through s(7) and copies parsed by h41.k, while C and D write
 * fields straight into a given message.
 */
package com.google.android.gms.internal.ads;

public final class l11 extends h41 {
    private static volatile m51 zzd;
    private static final l11 zzb = new l11();

    /**
     * Read through z(), which returns p11.y() while this field is still null.
     */
    private p11 zzg;
    private int zzf;
    private p31 zzh = p31.t;
    private int zze;

    static {
        h41.o(l11.class, zzb);
    }

    public static m51 B() {
        return (m51) zzb.s(7, null);
    }

    public static void C(l11 message, p11 config) {
        message.zzg = config;
        // Sets bit 1 of zze when the config is stored; D stores the payload without setting any
        // bit.
        message.zze |= 1;
    }

    public static void D(l11 message, n31 payload) {
        message.zzh = payload;
    }

    public static k11 w() {
        return (k11) zzb.g();
    }

    public static l11 x() {
        return zzb;
    }

    public static l11 y(p31 justsToParse, y31 extensionRegistryLite) {
        return (l11) h41.k(zzb, justsToParse, extensionRegistryLite);
    }

    public final p31 A() {
        return zzh;
    }

    // Dispatches the generated message operations by their method id.
    @Override
    public final Object s(int methodToInvoke, h41 arg1) {
        // The id is shifted down by 1, so s(7) from B() lands on case 6, and an id of 2 falls to
        // default and returns null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", ""};
                l11 instance = zzb;
                return new q51(instance, "", objects);
            case 3:
                return new l11();
            case 4:
                return new k11(zzb);
            case 5:
                return zzb;
            case 6:
                // Double-checked lazy creation: zzd is volatile and is read again under the class
                // lock, so only one g41 is ever stored.
                m51 parser = zzd;
                if (parser == null) {
                    synchronized (l11.class) {
                        parser = zzd;
                        if (parser == null) {
                            parser = new g41();
                            zzd = parser;
                        }
                    }
                }
                return parser;
            default:
                return null;
        }
    }

    public final int v() {
        return zzf;
    }

    public final p11 z() {
        return zzg == null ? p11.y() : zzg;
    }
}
