// Stand-in for the HTTP library's response (b.f.c.j.d): the converted body, or the failure.
package b.f.c.j;

public class d<T> {
    private final T body;
    private final Throwable exception;

    public d(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    /** The body converted by the callback; null on failure. */
    public T a() {
        return body;
    }

    /** Why the request failed; null on success. */
    public Throwable f() {
        return exception;
    }

    @Override
    public String toString() {
        return exception == null ? String.valueOf(body) : exception.toString();
    }
}
