package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

/**
 * Stand-in for cn.fly.verify.PreVerifyCallback of the Fly one-click-login SDK.
 */
public abstract class PreVerifyCallback {
    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
