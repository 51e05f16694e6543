// Stand-in for the HTTP library's callback base: e when the request starts, c with the server's
// answer, g with a cached answer, b on failure; all on the main thread. convertResponse turns the
// body text into the callback's type.
package b.f.c.d;

import b.f.c.j.d;

public abstract class a<T> {

    public void e(b.f.c.k.c.d<T, ? extends b.f.c.k.c.d> request) {
    }

    public abstract void c(d<T> response);

    public void g(d<T> response) {
    }

    public void b(d<T> response) {
    }

    public abstract T convertResponse(String body) throws Exception;
}
