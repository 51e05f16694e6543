// Stand-in for the HTTP library's string callback (b.f.c.d.c_2): the body as text.
package b.f.c.d;

public abstract class c_2 extends a<String> {

    @Override
    public String convertResponse(String body) {
        return body;
    }
}
