/*
 * Keeps a parameter store for subclasses and picks an engine mode from the global utility, whether
 * the MSC native library is loaded, the "engine_type" parameter and module availability. The key
 * "params" addresses the whole store instead of one entry.
 */
package com.iflytek.cloud.a.f;

import android.text.TextUtils;

import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.b.a;
import com.iflytek.msc.MSC;
import com.iflytek.speech.ISpeechModule;

public abstract class SpeechParams {
    protected a params = new a();

    public SpeechParams() {
    }

    /**
     * A global mode other than EngineMode.c wins outright; only mode c reaches the later checks,
     * and an unloaded native library forces EngineMode.b before engine_type is read.
     */
    protected EngineMode resolveEngineMode(String serviceType, ISpeechModule module) {
        SpeechUtility utility = SpeechUtility.getUtility();
        if(utility == null) {
            return EngineMode.a;
        } else if(utility.getEngineMode() != EngineMode.c) {
            return utility.getEngineMode();
        } else if(!MSC.isLoaded()) {
            return EngineMode.b;
        } else {
            String engineType = this.getParameter("engine_type");
            if("local".equals(engineType)) {
                return EngineMode.b;
            } else if("mix".equals(engineType)) {
                // Example: engine_type "mix" with an available module gives EngineMode.b; with a
                // null or unavailable module it gives EngineMode.a.
                return module != null && module.isAvailable()?EngineMode.b:EngineMode.a;
            } else {
                return "tts".equals(serviceType) && module != null && module.isAvailable()?EngineMode.b:EngineMode.a;
            }
        }
    }

    public String getParameter(String key) {
        return "params".equals(key)?this.params.toString():this.params.e(key);
    }

    public boolean setParameter(a params) {
        this.params = params.b();
        return true;
    }

    /**
     * An empty key is rejected with false, and an empty value for any other key returns the result
     * of a separate call on the store.
     */
    public boolean setParameter(String key, String value) {
        if(TextUtils.isEmpty(key)) {
            return false;
        } else if(key.equals("params")) {
            if(TextUtils.isEmpty(value)) {
                this.params.a();
                return true;
            } else {
                this.params.b(value);
                return true;
            }
        } else if(TextUtils.isEmpty(value)) {
            return this.params.c(key);
        } else {
            this.params.a(key, value);
            return true;
        }
    }
}
