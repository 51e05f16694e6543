// Stand-in for the HTTP library's cache modes (b.f.c.c.b_2): NO_CACHE always asks the server;
// IF_NONE_CACHE_REQUEST answers from the cache while its entry is fresh, else asks and stores.
package b.f.c.c;

public enum b_2 {
    NO_CACHE,
    IF_NONE_CACHE_REQUEST
}
