// Stand-in for the reactive library's disposable handle (a subscription that can be cancelled),
// called under its obfuscated name: d() tells whether it is disposed, a() disposes it.
package c.a.j;

public interface b_2 {
    void a();

    boolean d();
}
