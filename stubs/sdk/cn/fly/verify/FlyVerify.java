package cn.fly.verify;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import cn.fly.FlySDK;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.UiSettings;
import cn.fly.verify.datatype.VerifyResult;

/**
 * Stand-in for cn.fly.verify.FlyVerify, the carrier one-click login of the Fly SDK (not served by
 * any registry). There is no carrier here: verify answers, asynchronously on the main thread like
 * the SDK's callbacks, with a carrier token for one fixed test phone number.
 *
 * Token format: "stub-carrier:" + 11-digit phone, i.e. "stub-carrier:13800000000"
 * (VerifyResult.getToken()). getOpToken() is a fresh random UUID per call, getOperator() is "CMCC".
 * The replacement server accepts "stub-carrier:<11 digits>" on /user/one-click-login as that phone.
 */
public class FlyVerify {
    public static final String TOKEN_PREFIX = "stub-carrier:";
    public static final String TEST_PHONE = "13800000000";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static UiSettings uiSettings;

    public static void preVerify(final PreVerifyCallback callback) {
        MAIN.post(() -> {
            if (FlySDK.isPolicyGranted()) {
                callback.onComplete(null);
            } else {
                callback.onFailure(new VerifyException("privacy policy not granted"));
            }
        });
    }

    /**
     * Never calls pageCallback, which the SDK uses for authorisation-page events, and always hands
     * back the same TEST_PHONE token with operator CMCC, whatever SIM the device holds.
     */
    public static void verify(final PageCallback pageCallback, final GetTokenCallback callback) {
        MAIN.post(() -> {
            if (!FlySDK.isPolicyGranted()) {
                callback.onFailure(new VerifyException("privacy policy not granted"));
                return;
            }
            callback.onComplete(new VerifyResult(UUID.randomUUID().toString(), TOKEN_PREFIX + TEST_PHONE, "CMCC"));
        });
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }
}
