package Slm;

/**
 * A native return code other than SlmRetOk, raised by the wrappers. GetReturnCode gives the code
 * as a SlmReturn constant.
 */
public class SlmException extends Exception {

    private final SlmReturn code;

    public SlmException(int code) {
        // Unknown ints become whatever SlmReturn.toEnum yields, and the raw int is not kept.
        this(SlmReturn.toEnum(code));
    }

    public SlmException(SlmReturn code) {
        super(code.toString());
        this.code = code;
    }

    /**
     * message replaces the code's name as the exception text, while GetReturnCode still reports
     * the code.
     */
    public SlmException(SlmReturn code, String message) {
        super(message);
        this.code = code;
    }

    public SlmReturn GetReturnCode() {
        return code;
    }
}
