/*
 * Request body for releasing a topic: the text content plus a list of photo strings, on top of the
 * inherited base parameters. It is filled either through the two-argument constructor or through
 * the setters.
 */
package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

import java.util.List;

public class TopicReleaseRequest extends BaseParams {

    /**
     * Post text. It is null until it is set by the constructor or by setContent.
     */
    private String content;
    /**
     * The list is stored as the reference passed in, so later changes the caller makes to that
     * list show up here.
     */
    private List<String> photo;


    public TopicReleaseRequest() {
    }

    public TopicReleaseRequest(String content, List<String> photo) {
        this.content = content;
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }
}
