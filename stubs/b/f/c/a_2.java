// Stand-in for the HTTP library the app calls under the name b.f.c.a_2 (an OkGo-style client,
// not served by the registries here): the entry point that makes GET and POST requests.
package b.f.c;

public class a_2 {

    /** A GET request of the URL. */
    public static <T> b.f.c.k.a_2<T> c(String url) {
        return new b.f.c.k.a_2<>(url);
    }

    /** A POST request of the URL. */
    public static <T> b.f.c.k.b_2<T> n(String url) {
        return new b.f.c.k.b_2<>(url);
    }
}
