// Stands in for OkGo 2.x (com.lzy.okgo.request.PostRequest): a small stand-in written for this project.
package com.lzy.okgo.request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }
}
