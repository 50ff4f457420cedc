/*
 * Works out the base URLs and endpoint URLs the app talks to. Each getter first checks
 * Config.serverRoot. If that is set, the getter returns it, either alone or with a fixed path
 * suffix appended. Otherwise it picks a fixed host for the current Config.networkEnvironment. Any
 * environment value without its own case falls to the release host. The methods share no state
 * beyond reading Config, so results follow any change to those two values at once.
 */
package com.brilalor.todo.core.common;

/**
 * 服务器配置
 */
@SuppressWarnings("ALL")
public class HttpServerConfig {


    /**
     * 系统接口
     */
    public static String getServerApi() {
        // An override root wins over every environment and is returned as-is. The suffixed getters
        // append paths such as "fcode/" directly, so the root is expected to end with a slash.
        if (Config.serverRoot != null) return Config.serverRoot;
        // TEST and DEVELOPMENT get their own hosts. RELEASE and any other value share the release
        // API host.
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://api-test.taskhub.example/";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/";
            case RELEASE:
            default:
                return "https://todo.taskhub.example/";
        }
    }

    public static String getResourceDownloadRoot() {
        // Uses the same override root as the API, with no resource-specific suffix.
        if (Config.serverRoot != null) return Config.serverRoot;

        switch (Config.networkEnvironment) {
            case TEST:
                return "http://r-test.taskhub.example/";
            // RELEASE and the default branch return the same resource host.
            case RELEASE:
                return "https://rtodo.taskhub.example/";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/";
            default:
                return "https://rtodo.taskhub.example/";
        }

    }

    public static String getFcodeUrlPrefix() {
        // The override root plus "fcode/". For example, a root "X/" gives "X/fcode/".
        if (Config.serverRoot != null) return Config.serverRoot + "fcode/";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://web-test.taskhub.example/fcode/";
            case DEVELOPMENT:
                // Development web pages use a different port from the development API.
                return "http://192.168.3.4:8080/fcode/";
            case RELEASE:
            default:
                return "https://www.taskhub.example/fcode/";
        }
    }

    public static String getCouponUrlPrefix() {
        if (Config.serverRoot != null) return Config.serverRoot + "coupon/";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://web-test.taskhub.example/coupon/";
            case DEVELOPMENT:
                return "http://192.168.3.4:8080/coupon/";
            case RELEASE:
            default:
                return "https://www.taskhub.example/coupon/";
        }
    }

    public static String getLoginCodePrefix() {
        // Never consults Config.serverRoot, so an override root does not change the login code
        // prefix.
        switch (Config.networkEnvironment) {
            case TEST:
                return "ysmind://web-test.taskhub.example/redirect/qrcode-login/";
            case DEVELOPMENT:
                return "ysmind://192.168.3.4:8081/redirect/qrcode-login/";
            case RELEASE:
            default:
                return "ysmind://www.taskhub.example/redirect/qrcode-login/";
        }
    }

    public static String getCrispsUrlPrefix() {
        // The release host here differs from the release host used by the fcode and coupon
        // prefixes.
        if (Config.serverRoot != null) return Config.serverRoot + "c/";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://web-test.taskhub.example/c/";
            case DEVELOPMENT:
                return "http://192.168.3.4:8080/c/";
            case RELEASE:
            default:
                return "https://web.taskhub.example/c/";
        }
    }

    public static String getUploadImageUrl() {
        // Upload endpoints are paths under the API root, so each one follows the same host as
        // getServerApi for every environment.
        if (Config.serverRoot != null) return Config.serverRoot + "user/upload-image";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://api-test.taskhub.example/user/upload-image";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/user/upload-image";
            case RELEASE:
            default:
                return "https://todo.taskhub.example/user/upload-image";
        }
    }

    public static String getUploadUrl() {
        if (Config.serverRoot != null) return Config.serverRoot + "user/upload-file";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://api-test.taskhub.example/user/upload-file";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/user/upload-file";
            case RELEASE:
            default:
                return "https://todo.taskhub.example/user/upload-file";
        }
    }

    public static String getUploadAudioUrl() {
        // Audio uploads use a mindmap path rather than the user path used for image and file
        // uploads.
        if (Config.serverRoot != null) return Config.serverRoot + "mindmap/upload-audio";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://api-test.taskhub.example/mindmap/upload-audio";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/mindmap/upload-audio";
            case RELEASE:
            default:
                return "https://todo.taskhub.example/mindmap/upload-audio";
        }
    }

    public static String getUploadShareGroupMeans() {
        // Group file uploads use the group path under the API root.
        if (Config.serverRoot != null) return Config.serverRoot + "group/upload-gfile";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://api-test.taskhub.example/group/upload-gfile";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/group/upload-gfile";
            case RELEASE:
            default:
                return "https://todo.taskhub.example/group/upload-gfile";
        }
    }

    public static String getUploadVideoUrl() {
        // Returns exactly the same URLs as getUploadMindmapAttachment for every environment, so
        // video uploads reach the attachment endpoint.
        if (Config.serverRoot != null) return Config.serverRoot + "mindmap/upload-attachment";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://api-test.taskhub.example/mindmap/upload-attachment";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/mindmap/upload-attachment";
            case RELEASE:
            default:
                return "https://todo.taskhub.example/mindmap/upload-attachment";
        }
    }

    public static String getUploadMindmapAttachment() {
        if (Config.serverRoot != null) return Config.serverRoot + "mindmap/upload-attachment";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://api-test.taskhub.example/mindmap/upload-attachment";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/mindmap/upload-attachment";
            case RELEASE:
            default:
                return "https://todo.taskhub.example/mindmap/upload-attachment";
        }
    }

    public static String getOcrScanApi() {
        // OCR scan requests are sent to a mindmap path under the API root.
        if (Config.serverRoot != null) return Config.serverRoot + "mindmap/ocr-scan";
        switch (Config.networkEnvironment) {
            case TEST:
                return "https://api-test.taskhub.example/mindmap/ocr-scan";
            case DEVELOPMENT:
                return "http://192.168.3.4:12300/mindmap/ocr-scan";
            case RELEASE:
            default:
                return "https://todo.taskhub.example/mindmap/ocr-scan";
        }
    }
}
