/*
 * Wraps the wallet endpoints as static blocking calls on CallalinApi, each turning its arguments
 * into a string map through params and, where a wallet comes back, reading the response data as
 * WalletInfo. Screens hand an AsyncApiRequest to request, whose request method makes one of these
 * calls and whose failure callback shows getErrorMessage.
 */
package cn.callalin.android.wallet.api;

import java.util.HashMap;
import java.util.Map;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.core.api.async.AsyncApiExecutor;
import cn.callalin.android.core.api.async.AsyncApiRequest;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.wallet.model.WalletInfo;

/**
 * The wallet requests. Each call blocks; screens run them through request.
 */
public class WalletApi {

    public static void request(AsyncApiRequest<?> request) {
        AsyncApiExecutor.execute(request);
    }

    /**
     * The text that tells the user why a request failed.
     */
    public static String getErrorMessage(Exception e) {
        // Only an ApiException has its own message shown; every other exception, an HttpException
        // included, gets the fixed network-failure text.
        return e instanceof ApiException ? e.getMessage() : "网络连接失败，请稍后重试";
    }

    public static WalletInfo getWalletInfo() throws HttpException, ApiException {
        return CallalinApi.get("/api/wallet/info", null).getData(WalletInfo.class);
    }

    public static void verifyPassword(String password) throws HttpException, ApiException {
        CallalinApi.post("/api/wallet/password/verify", params("password", password));
    }

    /**
     * Returns the wallet after the withdrawal.
     */
    public static WalletInfo withdraw(float amount, String password) throws HttpException, ApiException {
        // The amount is sent as String.valueOf of the float, so 12.5f goes as "12.5".
        return CallalinApi.post("/api/wallet/withdraw",
                params("amount", String.valueOf(amount), "password", password)).getData(WalletInfo.class);
    }

    public static void saveWithdrawAccount(String password, String name, String account)
            throws HttpException, ApiException {
        CallalinApi.post("/api/wallet/withdraw-account",
                params("password", password, "name", name, "account", account));
    }

    public static void sendCode(String phone) throws HttpException, ApiException {
        CallalinApi.post("/api/wallet/code", params("phone", phone));
    }

    /**
     * Reads its arguments as key, value, key, value: params("a", "1", "b", "2") gives {a=1, b=2},
     * and a repeated key keeps its last value. Callers must pass an even count, since the last key
     * of an odd count would read past the array.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }
}
