package ad.helper.openbidding;

/**
 * Why a loaded ad could not be shown: the SDK's error code and message.
 */
public class AdActionError {
    private final int code;
    private final String message;

    public AdActionError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
