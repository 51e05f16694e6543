// Stand-in for the HTTP library's POST request (b.f.c.k.b_2).
package b.f.c.k;

public class b_2<T> extends b.f.c.k.c.d<T, b_2<T>> {

    public b_2(String url) {
        super(url, "POST");
    }
}
