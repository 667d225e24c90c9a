/*
 * Keeps a persistent set of order numbers in SharedPreferences. Each change loads the comma list,
 * edits the set and writes it back. Both public methods are synchronized on the class, so their
 * read-modify-write steps cannot interleave.
 */
package pay;

import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The given-gift order numbers not yet reported as sent, kept as a comma list. */
public class GivenGiftOrders {
    private static final String KEY = "given_gift_order_nos";

    private static Set<String> load() {
        // LinkedHashSet drops duplicates but keeps the order of first insertion.
        Set<String> orderNos = new LinkedHashSet<>();
        String saved = SharedPreferencesUtil.getInstance().getString(KEY, "");
        // An empty saved string would split into one empty entry, so it is skipped.
        if (!TextUtils.isEmpty(saved))
            orderNos.addAll(Arrays.asList(saved.split(",")));
        return orderNos;
    }

    private static void save(Set<String> orderNos) {
        SharedPreferencesUtil.getInstance().setString(KEY, TextUtils.join(",", orderNos));
    }

    public static synchronized void addGivenGiftOrderNos(List<Map<String, String>> gifts) {
        Set<String> orderNos = load();
        for (Map<String, String> gift : gifts)
            orderNos.add(gift.get("orderNo"));
        save(orderNos);
    }

    /** orderNo: one order number or a comma list. */
    public static synchronized void filterOrderNoFromGivenGift(String orderNo) {
        Set<String> orderNos = load();
        // "A,B" removes both A and B; numbers that are not stored are ignored.
        orderNos.removeAll(Arrays.asList(orderNo.split(",")));
        save(orderNos);
    }
}
