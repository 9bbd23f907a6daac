package com.ralvalor.jxclient.workcircle.activity;

import com.ralvalor.jxclient.jingxin.activity.LocationDetailActivity;

/**
 * 工作圈动态的位置: the map at the topic's latitude and longitude (extras, as text), the
 * location screen of the chat under the name the topic views use.
 */
public class TopicMapActivity extends LocationDetailActivity {
}
