/*
 * Gson TypeToken subclass that captures TopicListData as a runtime type, so Gson can deserialize
 * JSON into that class through this token.
 */
package com.ralvalor.jxclient.workcircle.activity;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.workcircle.entity.TopicListData;

class OtherBaseTopicActivity$2 extends TypeToken<TopicListData> {
    final OtherBaseTopicActivity activity;

    OtherBaseTopicActivity$2(OtherBaseTopicActivity activity) {
        this.activity = activity;
    }
}
