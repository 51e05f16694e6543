// Stand-in for the JSON callback of the HTTP library (b.f.a.b_2): converts the body with Gson to
// the type argument the subclass gives.
package b.f.a;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class b_2<T> extends b.f.c.d.a<T> {

    @Override
    public T convertResponse(String body) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body, type);
    }
}
