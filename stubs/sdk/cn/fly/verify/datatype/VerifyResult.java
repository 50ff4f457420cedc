package cn.fly.verify.datatype;

/**
 * Stand-in for cn.fly.verify.datatype.VerifyResult of the Fly one-click-login SDK: the carrier
 * token handed to the server (format in cn.fly.verify.FlyVerify).
 */
public class VerifyResult {
    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
