// Stand-in for the HTTP library's GET request (b.f.c.k.a_2).
package b.f.c.k;

public class a_2<T> extends b.f.c.k.c.d<T, a_2<T>> {

    public a_2(String url) {
        super(url, "GET");
    }
}
