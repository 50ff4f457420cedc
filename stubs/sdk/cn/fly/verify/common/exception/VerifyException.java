package cn.fly.verify.common.exception;

/**
 * Stand-in for cn.fly.verify.common.exception.VerifyException of the Fly one-click-login SDK.
 */
public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
