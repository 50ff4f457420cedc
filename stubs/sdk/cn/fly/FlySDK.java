package cn.fly;

/**
 * Stand-in for the Fly (MobTech) one-click-login SDK entry point cn.fly.FlySDK, which is not served
 * by any package registry. Records the privacy-policy grant that the verify calls need.
 */
public class FlySDK {
    private static volatile boolean policyGranted = false;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
