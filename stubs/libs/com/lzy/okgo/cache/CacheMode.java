// Stands in for OkGo 2.x (com.lzy.okgo.cache.CacheMode): a small stand-in written for this project.
// The stand-in keeps no cache store, so the mode is only remembered by the request.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE,
    IF_NONE_CACHE_REQUEST,
    FIRST_CACHE_THEN_REQUEST
}
