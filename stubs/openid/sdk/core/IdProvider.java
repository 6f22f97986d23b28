// Stand-in for the device-ID service SDK's ID provider: each ID is generated once per device and kept
// in the app's SharedPreferences.
package openid.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class IdProvider {

    private static final IdProvider INSTANCE = new IdProvider();

    public boolean available = false;

    public static IdProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getId(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("device_ids", Context.MODE_PRIVATE);
        String id = sp.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(name, id).apply();
        }
        return id;
    }
}
