// Stand-in for the advertising-id service of Google Play services, an ad service that is not
// rebuilt: only what googleAd uses. The id is a random UUID made once for the run.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final Info DEVICE_INFO = new Info(UUID.randomUUID().toString());

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        // The context is ignored and none of the declared exceptions is thrown, unlike Google Play
        // services, which throws them when its service is missing or must be repaired.
        return DEVICE_INFO;
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
