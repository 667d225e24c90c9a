package http;

import com.common.common.givengift.net.NetCallback;

import java.lang.reflect.Type;
import java.util.Map;

public class RequestHelper {
    // Every request of this module is a JSON POST; the method is kept for the callers' form.
    public static <T> void request(Map<String, Object> params, String url, int method, Type type, NetCallback<T> callback) {
        core.RequestHelper.postRequest(params, url, "", type, callback);
    }
}
