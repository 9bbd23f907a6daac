/*
 * Base parameter that carries an Android Context for transfers.
 */
package xdja.com.simcoperate.http;

import android.content.Context;

/**
 * 基类实体
 */
public class SimcTransmiteParameter {
    private Context cxt;

    public Context getCxt() {
        return cxt;
    }

    public void setCxt(Context cxt) {
        this.cxt = cxt;
    }
}
