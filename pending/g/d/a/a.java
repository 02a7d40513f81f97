/*
 * Holds static factory methods. Each one creates a new instance, applies one inherited
 * configuration call and returns that instance.
 */
package g.d.a;

/**
 * The class passes itself as the first type argument, so the inherited calls return
 * a<TranscodeType> and the factories can return their result directly.
 */
public final class a<TranscodeType> extends j_2<a<TranscodeType>, TranscodeType> {
    public static <TranscodeType> a<TranscodeType> with(int id) {
        return new a<TranscodeType>().transition(id);
    }

    public static <TranscodeType> a<TranscodeType> withNoTransition() {
        return new a<TranscodeType>().dontTransition();
    }

    public static <TranscodeType> a<TranscodeType> with(g.d.a.q.m.f_2.a f) {
        return new a<TranscodeType>().transition(f);
    }

    public static <TranscodeType> a<TranscodeType> with(g.d.a.q.m.c<? super TranscodeType> f) {
        return new a<TranscodeType>().transition(f);
    }
}
