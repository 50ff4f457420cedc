package cn.fly;

/**
 * Stand-in for cn.fly.FlyCustomController of the Fly one-click-login SDK: the app subclasses it to
 * say which device data the SDK may collect. The stand-in collects nothing.
 */
public abstract class FlyCustomController {
    public boolean isAppListDataEnable() {
        return true;
    }

    public boolean isLocationDataEnable() {
        return true;
    }
}
