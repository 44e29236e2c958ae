/*
 * Stand-in for the ADSuyi ad SDK's error (cn.admobiletop.adsuyi.ad.error.ADSuyiError): a code and a message.
 */
package cn.admobiletop.adsuyi.ad.error;

public class ADSuyiError {

    private final int code;
    private final String error;

    public ADSuyiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ADSuyiError{code=" + code + ", error=" + error + "}";
    }
}
