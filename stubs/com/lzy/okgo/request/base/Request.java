// Stand-in for OkGo's request type (com.lzy.net:okgo is not served here): the chat module's HTTP
// client hands one to TioCallback.onStart; it names the call and carries its cancel tag.
package com.lzy.okgo.request.base;

public class Request<T, R extends Request> {
    private final String method;
    private final String url;
    private final Object tag;

    public Request(String method, String url, Object tag) {
        this.method = method;
        this.url = url;
        this.tag = tag;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }
}
