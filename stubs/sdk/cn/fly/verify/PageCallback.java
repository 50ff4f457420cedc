package cn.fly.verify;

/**
 * Stand-in for cn.fly.verify.PageCallback of the Fly one-click-login SDK (authorisation page
 * events; the stand-in shows no page, so it sends none).
 */
public abstract class PageCallback {
    public abstract void pageCallback(int code, String data);
}
