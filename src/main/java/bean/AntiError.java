/*
 * Carries the code of a failed heartbeat answer, or -1 when no answer could be read.
 */
package bean;

public class AntiError {
    private final int code;

    public AntiError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
