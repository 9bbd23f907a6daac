package xdja.com.simcoperate.bean.param;

/**
 * An int that a method fills in for its caller.
 */
public class IntInOutParam {
    private int param;

    public IntInOutParam(int param) {
        this.param = param;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }
}
