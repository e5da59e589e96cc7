package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The wallet API: one wallet per server instance, starting from data/wallet-info.json. Stand-in
 * for the SMS gateway: a code is kept for its phone and written to the log instead of being sent.
 */
final class WalletEndpoints {
    private static final Logger LOG = Logger.getLogger("wallet-sms");
    private static final SecureRandom RANDOM = new SecureRandom();

    private WalletEndpoints() {
    }

    static void register(StubServer server) {
        JSONObject wallet = (JSONObject) StubServer.data("wallet-info");
        Map<String, String> codes = new HashMap<>();

        server.route("/api/wallet/info", params -> info(wallet));
        server.route("/api/wallet/password/verify", params -> {
            checkPassword(wallet, params.get("password"));
            return null;
        });
        server.route("/api/wallet/withdraw", params -> {
            checkPassword(wallet, params.get("password"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(params.get("amount"));
            } catch (RuntimeException e) {
                throw new StubServer.ApiError(400, "提现金额不正确");
            }
            BigDecimal balance = wallet.getBigDecimal("balance");
            if (amount.signum() <= 0) {
                throw new StubServer.ApiError(400, "提现金额不正确");
            }
            if (amount.compareTo(balance) > 0) {
                throw new StubServer.ApiError(403, "余额不足");
            }
            wallet.put("balance", balance.subtract(amount));
            return info(wallet);
        });
        server.route("/api/wallet/withdraw-account", params -> {
            checkPassword(wallet, params.get("password"));
            if (isEmpty(params.get("name")) || isEmpty(params.get("account"))) {
                throw new StubServer.ApiError(400, "请填写姓名和提现账号");
            }
            wallet.put("withdrawAccountName", params.get("name"));
            wallet.put("withdrawAccount", params.get("account"));
            return info(wallet);
        });
        server.route("/api/wallet/code", params -> {
            String phone = params.get("phone");
            if (phone == null || !phone.matches("1[0-9]{10}")) {
                throw new StubServer.ApiError(400, "手机号格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(phone, code);
            LOG.info("SMS to " + phone + ": 验证码 " + code);
            return null;
        });
    }

    /** The wallet as the client sees it: everything but the password. */
    private static JSONObject info(JSONObject wallet) {
        JSONObject info = new JSONObject(new HashMap<>(wallet));
        info.remove("password");
        return info;
    }

    private static void checkPassword(JSONObject wallet, String password) throws StubServer.ApiError {
        if (password == null || !password.equals(wallet.getString("password"))) {
            throw new StubServer.ApiError(401, "交易密码错误");
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
