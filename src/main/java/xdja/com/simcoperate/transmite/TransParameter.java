package xdja.com.simcoperate.transmite;

/**
 * <p/>
 * 注释: 透传接口参数
 */
public class TransParameter {

    /**
     * A plain holder. Nothing checks that startOffset is not above endOffset. The no-argument
     * constructor leaves both offsets at 0 and both flags false.
     */
    private long startOffset;
    private long endOffset;
    private boolean isPrePkgValid;
    private boolean isCountinue;

    /**
     * 构造函数
     */
    public TransParameter() {
    }

    /**
     * 构造函数
     *
     * @param startOffset 开始偏移
     * @param endOffset   结束偏移
     * @param isValid     是否有效
     * @param isCountinue 是否覆盖启用
     */
    public TransParameter(long startOffset, long endOffset, boolean isValid, boolean isCountinue) {
        // The values are stored as given, with no range check or swap.
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        isPrePkgValid = isValid;
        this.isCountinue = isCountinue;
    }

    /**
     * 获取结束偏移
     *
     * @return 结束偏移
     */
    public long getEndOffset() {
        return endOffset;
    }

    /**
     * 获取开始偏移
     *
     * @return 开始偏移
     */
    public long getStartOffset() {
        return startOffset;
    }

    /**
     * 获取是否覆盖
     *
     * @return 是否覆盖
     */
    public boolean isCountinue() {
        return isCountinue;
    }

    /**
     * 获取是否有效
     *
     * @return 是否有效
     */
    public boolean isPrePkgValid() {
        return isPrePkgValid;
    }

    /**
     * 设置是否覆盖
     *
     * @param isCountinue 是否覆盖
     */
    public void setCountinue(boolean isCountinue) {
        this.isCountinue = isCountinue;
    }

    /**
     * 设置结束偏移
     *
     * @param endOffset 结束偏移
     */
    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    /**
     * 设置是否有效
     *
     * @param isValid 是否有效
     */
    public void setPrePkgValid(boolean isValid) {
        isPrePkgValid = isValid;
    }

    /**
     * 设置开始偏移
     *
     * @param startOffset 开始偏移
     */
    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }
}
