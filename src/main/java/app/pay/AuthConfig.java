package app.pay;

/**
 * Which pay modes the pay pages offer.
 */
public final class AuthConfig {
    public static final AuthConfig INSTANCE = new AuthConfig();

    public boolean isAlipayEnabled() {
        return true;
    }

    public boolean isWechatEnabled() {
        return true;
    }
}
