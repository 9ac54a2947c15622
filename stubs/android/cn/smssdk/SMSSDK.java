// Stand-in for Mob SMSSDK (replacement written for this build): no SMS is sent. getVerificationCode issues a random 4-digit
// code for the phone, keeps it in memory and logs it (tag "SMSSDK"); submitVerificationCode checks it. Results go to the
// registered EventHandlers on the main thread: EVENT_GET_VERIFICATION_CODE with data Boolean.FALSE (an SMS code, not smart
// verification), EVENT_SUBMIT_VERIFICATION_CODE with data a map of "country" and "phone"; errors carry a Throwable.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * No SMS is sent: a random 4-digit code is kept in memory and logged, and submit checks it against
 * that copy instead of the service. Handlers run on the main thread here, while the real SDK calls
 * afterEvent on a background thread.
 */
public final class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            post(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("phone number is empty"));
            return;
        }
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        CODES.put(key(phone), code);
        Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    /** Checks the code last issued for the phone; a code is good for one successful check. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String expected = phone == null ? null : CODES.get(key(phone));
        if (expected == null) {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new IllegalStateException("no verification code was requested for " + phone));
        } else if (code == null || !expected.equals(code.trim())) {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("wrong verification code"));
        } else {
            CODES.remove(key(phone));
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        }
    }

    private static String key(String phone) {
        return phone.trim();
    }

    private static void post(final int event, final int result, final Object data) {
        final List<EventHandler> handlers = new ArrayList<EventHandler>(HANDLERS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
